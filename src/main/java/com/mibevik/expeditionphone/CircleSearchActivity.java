/*
 * A RelativeLayout whose constructor only passes the context to super. None of its fields is ever
 * assigned, so it adds no children and shows as an empty layout.
 */
package com.mibevik.expeditionphone;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.mibevik.view.MenuHorizontalScrollView;

/******
 * 查询信息
 *********/
public class CircleSearchActivity extends RelativeLayout {
	private LayoutInflater inflater = null;
	private LinearLayout mySpaceLay,userLay,dataLay,circleLay,inforLay,car_maintain,moreLay;
	private RelativeLayout menu;
	private MenuHorizontalScrollView scrollView;
	public CircleSearchActivity(Context context) {
		super(context);

	}

	
}
