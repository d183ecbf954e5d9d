/*
 * Shows the signed-in user's XMPP roster as CircleFriend rows and routes taps to chat, removal or
 * profile screens in the shared panel. getFridList walks the roster groups once when the view is
 * built, then starts GetFriendIcon. That task loads vCard avatars one friend at a time: each task,
 * when it finishes, sets its friend's icon, advances iconPosition and starts the next. list,
 * iconPosition and longClickPosition are shared by the list listeners, the dialog and the tasks,
 * and are all changed on the UI thread.
 */
package com.mibevik.expeditionphone;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.CircleFriendAdapter;
import com.mibevik.entity.CircleFriend;
import com.mibevik.util.MySharedPreferences;
import com.mibevik.util.XmppTool;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jivesoftware.smack.Connection;
import org.jivesoftware.smack.Roster;
import org.jivesoftware.smack.RosterEntry;
import org.jivesoftware.smack.RosterGroup;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smackx.packet.VCard;

public class CircleBookActivity extends RelativeLayout implements
		View.OnClickListener {

	private TextView cirTitle;
	private RelativeLayout circleTab;
	private ImageView backBtn;
	private ListView listView;
	private List<CircleFriend> list;
	private CircleFriendAdapter adapter = null;
	private View recordView;
	private Context context;
	private LayoutInflater inflater = null;
	/**
	 * Field initializers run after super(context) returns, so getResources already has a context
	 * here. The label order matches the switch in showEditFriend: 0 chat, 1 delete, 2 info.
	 */
	private String[] dialogItem = {
			getResources().getString(R.string.circleFriendChat),
			getResources().getString(R.string.circleFriendDet),
			getResources().getString(R.string.circleFriendInfo) };
	/**
	 * Row of the last long press; the dialog callback reads it later to know which friend was
	 * chosen.
	 */
	private int longClickPosition = 0;
	/**
	 * Index of the friend whose avatar loads next. It starts at 0, only grows, and is never reset.
	 */
	int iconPosition = 0;
	/**
	 * Set by GetFriendIcon.onPreExecute; the local variable of the same name in getFridList does
	 * not touch it.
	 */
	Connection xmppConnection;
	public CircleBookActivity(Context context) {
		super(context);
		this.context = context;
		this.inflater = LayoutInflater.from(this.context);
		createView();
	}

	private void createView() {
		recordView = inflater.inflate(R.layout.circle_book, null);
		recordView.setBackgroundResource(MySharedPreferences.bgID);
		addView(recordView, new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		listView = (ListView) recordView.findViewById(R.id.circle_listview);
		backBtn = (ImageView) recordView.findViewById(R.id.cir_return);
		backBtn.setOnClickListener(this);
		circleTab = (RelativeLayout) recordView
				.findViewById(R.id.circle_right_sub);
		circleTab.setVisibility(View.GONE);
		cirTitle = (TextView) recordView.findViewById(R.id.circle_title);
		cirTitle.setText(R.string.circleFriendList);
		// Must run before the adapter is made, since it builds the list the adapter is given.
		getFridList();
		adapter = new CircleFriendAdapter(list, context);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View row, int position,
					long id) {
				MainActivity.panel.removePanelContainer();
				View view = new CirclePrivateChatActivity(context, list
						.get(position));
				MainActivity.panel.fillPanelContainer(view);
				MainActivity.panel.openthreePanelContainer();
			}
		});
		// Returning true consumes the long press, so the item click does not also fire.
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View row,
					int position, long id) {
				longClickPosition = position;
				showEditFriend();
				return true;
			}
		});
	}

	private void getFridList() {
		Roster roster = null;
		try {
			XMPPConnection xmppConnection = XmppTool.getConnection();
			roster = xmppConnection.getRoster();
		} catch (XMPPException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (roster != null) {
			// Only groups are walked, so an entry in no group gets no row, and an entry in two
			// groups gets two rows.
			Collection<RosterGroup> entriesGroup = roster.getGroups();
			list = null;
			list = new ArrayList<CircleFriend>();
			for (RosterGroup group : entriesGroup) {
				Collection<RosterEntry> entries = group.getEntries();
				Log.i("---", group.getName());
				Drawable icon = null;
				for (RosterEntry entry : entries) {
					Presence presence = roster.getPresence(entry.getUser());
					String name = entry.getName();
					System.out.println(" presence.getStatus()=="
							+ presence.getStatus());
					Log.i("---", "user: " + entry.getUser());
					Log.i("---", "name: " + name);
					Log.i("---", "tyep: " + entry.getType());
					Log.i("---", "status: " + entry.getStatus());
					CircleFriend friend = new CircleFriend();
					friend.setName(name);
					friend.setCc(StringUtils.parseName(entry.getUser()));
					friend.setGroupName(group.getName());
					// Still null here; GetFriendIcon fills icons in later.
					friend.setIcon(icon);
					icon = null;

					list.add(friend);
				}
			}
			// The chain starts only for a non-empty list, because onPreExecute reads
			// list.get(iconPosition).
			if (list.size() > 0) {
				GetFriendIcon getIconTask = new GetFriendIcon();
				getIconTask.execute();
			}

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.cir_return) {
			MainActivity.panel.removePanelContainer();
			View view = new CircleActivity(context);
			MainActivity.panel.fillPanelContainer(view);
			MainActivity.panel.openthreePanelContainer();
		}
	}

	private void showEditFriend() {
		new AlertDialog.Builder(context).setItems(dialogItem,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch (which) {
						case 0:
							MainActivity.panel.removePanelContainer();
							View view = new CirclePrivateChatActivity(context, list.get(longClickPosition));
							MainActivity.panel.fillPanelContainer(view);
							MainActivity.panel.openthreePanelContainer();
							break;
						case 1:
							deleteFriend(list.get(longClickPosition).getCc());
							break;
						case 2:
							MainActivity.panel.removePanelContainer();
							View view2 = new CirclePepActivity(context, list.get(longClickPosition).getCc(),
									list.get(longClickPosition).getName(), null);
							MainActivity.panel.fillPanelContainer(view2);
							MainActivity.panel.openthreePanelContainer();
						}
					}
				}).setNegativeButton(R.string.cancel, null).show();
	}

	private void deleteFriend(String userName) {
		Roster roster = null;
		try {
			roster = XmppTool.getConnection().getRoster();
		} catch (XMPPException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
		if (roster != null) {
			// The JID is built from the friend's cc. For example, "20130002" becomes
			// 20130002@xmpp.example. getEntry returns null when nothing matches: the friend is
			// no longer on the roster, so only the row goes.
			RosterEntry entry = roster.getEntry(userName+ "@" +  "xmpp.example");
			try {
				if (entry != null) {
					roster.removeEntry(entry);
				}
				// The row is removed and the toast shown only after removeEntry returns. If it
				// throws XMPPException, the row stays and only a stack trace is printed.
				list.remove(longClickPosition);
				adapter.notifyDataSetChanged();
				Toast.makeText(context, R.string.circleFriendDetSuccess,
						Toast.LENGTH_SHORT).show();
			} catch (XMPPException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Loads one friend's avatar per run. The friend is fixed on the UI thread before the load, and
	 * the icon is set on the UI thread after it.
	 */
	class GetFriendIcon extends AsyncTask<String, String, String> {
		CircleFriend iconFriend;
		String friendName;
		Drawable friendIcon;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			try {
				xmppConnection = XmppTool.getConnection();
			} catch (XMPPException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			// Taken on the UI thread before the background step; friendName is the friend's cc,
			// not the display name.
			iconFriend = list.get(iconPosition);
			friendName = iconFriend.getCc();
		}

		@Override
		protected String doInBackground(String... arg0) {
			VCard vcard = new VCard();
			if (xmppConnection != null) {
				try {
					System.out.println(" 1111111");
					vcard.load(xmppConnection, friendName + "@"
							+  "xmpp.example");
					byte[] image = vcard.getAvatar();
					if (image != null && image.length > 0) {
						ByteArrayInputStream bais = new ByteArrayInputStream(
								image);
						friendIcon = new BitmapDrawable(bais);
					}
				} catch (XMPPException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On the UI thread, like the list's other changes and the next task's start.
			iconFriend.setIcon(friendIcon);
			// With 3 friends, tasks run for positions 0, 1 and 2. After the third, iconPosition is
			// 3 and no new task starts. The adapter refreshes after each task, so icons appear one
			// by one.
			iconPosition++;
			if (iconPosition < list.size()) {
				GetFriendIcon getIconTask = new GetFriendIcon();
				getIconTask.execute();
			}
			adapter.notifyDataSetChanged();
		}

	}
}
