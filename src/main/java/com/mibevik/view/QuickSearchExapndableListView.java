/*
 * Lists names under letter headers. setListData puts each name into its letter's bucket, refreshes
 * the adapter and expands every group, so all names show at once. The adapter reads the shared
 * letter map live. Its counts and views therefore always follow the last setListData call.
 * setMapList has to be called before setListData for the softPackageId fallback to apply. Header
 * and name clicks are passed on to one optional listener.
 */
package com.mibevik.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.mibevik.entity.ItemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Brand names grouped by first letter. Group g is the letter 'A' + g, always all 26 letters
 * (empty letters take no room), so a group position maps back to its key. Each ItemInfo keeps
 * the index of its row in the list given to setMapList.
 */
public class QuickSearchExapndableListView extends ExpandableListView {

	public interface OnExpandableListViewClicked {
		void onGroupItemClicked();

		void onChildItemClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id);
	}

	/**
	 * The keys A to Z are put in once by the constructor and never removed; setListData only
	 * empties and refills the lists, so getItemInfoListMap hands out the live buckets.
	 */
	private Map<String, ArrayList<ItemInfo>> itemInfoListMap = new LinkedHashMap<String, ArrayList<ItemInfo>>();
	/**
	 * Starts empty, so until setMapList is called every name without a Latin first letter falls to
	 * Z.
	 */
	private List<HashMap<String, Object>> mapList = new ArrayList<HashMap<String, Object>>();
	private OnExpandableListViewClicked onExpandableListViewClicked;
	private LetterAdapter adapter = new LetterAdapter();

	public QuickSearchExapndableListView(Context context) {
		this(context, null);
	}

	public QuickSearchExapndableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		for (char c = 'A'; c <= 'Z'; c++) {
			itemInfoListMap.put(String.valueOf(c), new ArrayList<ItemInfo>());
		}
		setGroupIndicator(null);
		// Empty letters are zero-high rows; dividers would still show between them.
		setDivider(null);
		setAdapter(adapter);
		// Returns false so ExpandableListView still expands or collapses the group after the
		// listener runs.
		setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				if (onExpandableListViewClicked != null) {
					onExpandableListViewClicked.onGroupItemClicked();
				}
				return false;
			}
		});
		// Returns true, marking the click handled whether or not a listener is set.
		setOnChildClickListener(new OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				if (onExpandableListViewClicked != null) {
					onExpandableListViewClicked.onChildItemClicked(parent, v, groupPosition, childPosition, id);
				}
				return true;
			}
		});
	}

	public void setOnExpandableListViewClicked(OnExpandableListViewClicked listener) {
		onExpandableListViewClicked = listener;
	}

	public Map<String, ArrayList<ItemInfo>> getItemInfoListMap() {
		return itemInfoListMap;
	}

	/** The rows the names belong to; name i is row i. */
	public void setMapList(List<HashMap<String, Object>> mapList) {
		this.mapList = mapList;
	}

	/**
	 * Rebuilds from scratch. All 26 lists are emptied first, so names from an earlier call never
	 * linger, and input order is kept within a letter. Example: ["alpha", "beta", "apex"] gives A
	 * = alpha(0), apex(2) and B = beta(1).
	 */
	public void setListData(List<String> names) {
		for (ArrayList<ItemInfo> group : itemInfoListMap.values()) {
			group.clear();
		}
		for (int i = 0; i < names.size(); i++) {
			itemInfoListMap.get(letterOf(names.get(i), i)).add(new ItemInfo(names.get(i), i));
		}
		adapter.notifyDataSetChanged();
		// Expanding after the data change shows every name; empty letters are expanded too but
		// render as nothing.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			expandGroup(g);
		}
	}

	/** First letter of the name; a name without one (e.g. Chinese) goes by its row's softPackageId. */
	private String letterOf(String name, int index) {
		String letter = firstLetter(name);
		// The fallback is tried only when row index exists and has a softPackageId, read through
		// toString. Example: a name with no Latin first letter whose row has softPackageId "q100"
		// goes under Q.
		if (letter == null && index < mapList.size() && mapList.get(index).get("softPackageId") != null) {
			letter = firstLetter(mapList.get(index).get("softPackageId").toString());
		}
		return letter == null ? "Z" : letter;
	}

	/**
	 * Returns null for null or blank input and whenever the first non-space character,
	 * upper-cased, is outside A to Z; " xyz" gives X, "9x" gives null.
	 */
	private static String firstLetter(String s) {
		if (s == null || s.trim().length() == 0) {
			return null;
		}
		char c = Character.toUpperCase(s.trim().charAt(0));
		return (c >= 'A' && c <= 'Z') ? String.valueOf(c) : null;
	}

	private ArrayList<ItemInfo> group(int groupPosition) {
		return itemInfoListMap.get(String.valueOf((char) ('A' + groupPosition)));
	}

	/**
	 * The left padding is twice the others: paddingDp 4 on a density 2 screen gives 8px top, right
	 * and bottom and 16px left.
	 */
	private TextView newText(int sizeSp, int paddingDp) {
		TextView text = new TextView(getContext());
		int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, paddingDp,
				getResources().getDisplayMetrics());
		text.setPadding(pad * 2, pad, pad, pad);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
		return text;
	}

	private class LetterAdapter extends BaseExpandableListAdapter {
		@Override
		public int getGroupCount() {
			return itemInfoListMap.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return group(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return group(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return group(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// The child id is the name's row index from setListData, not its position within its
			// letter.
			return group(groupPosition).get(childPosition).getIndex();
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// A recycled header may have been an empty, zero-high, GONE one, so height and
			// visibility are reset on every call, not only for new views.
			TextView text = convertView instanceof TextView ? (TextView) convertView : newText(14, 4);
			text.setTypeface(Typeface.DEFAULT_BOLD);
			text.setText(String.valueOf((char) ('A' + groupPosition)));
			boolean empty = group(groupPosition).isEmpty();
			text.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					empty ? 0 : AbsListView.LayoutParams.WRAP_CONTENT));
			text.setVisibility(empty ? View.GONE : View.VISIBLE);
			return text;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			TextView text = convertView instanceof TextView ? (TextView) convertView : newText(16, 10);
			text.setText(group(groupPosition).get(childPosition).getName());
			return text;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
}
