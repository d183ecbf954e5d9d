/*
 * Hosts a SpaceOrderLayout inside the orderLay container and routes the layout's row adapter back
 * through this activity, so the details screen a row opens comes from createSoftInfoIntent. The
 * order list reloads on every onRestart. Back clears the stack down to the main screen instead of
 * popping one activity. The factory methods are public and non-final, so a subclass can swap the
 * adapter, the details target or the main screen.
 */
package com.mibevik.expeditionphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cnlaunch.x431frame.R;
import com.mibevik.adapter.SpaceOrderAdapter;
import com.mibevik.entity.UserOrder;
import com.mibevik.util.MyApplication;
import com.mibevik.util.MySharedPreferences;

import java.util.List;

/**
 * The user's order list, opened after ordering (ACTION_CREATEORDER, ACTION_SOFTPACKAGE) and from
 * the software info (ACTION_CHECKORDERS). Pay opens the order details, cancel cancels the order.
 */
public class SoftOrderActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Kept so onRestart can reload the same layout instead of building a new one.
	 */
	private SpaceOrderLayout orderLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.soft_order);
		// Registered so MyApplication.exit() finishes this screen too.
		MyApplication.getInstance().addActivity(this);
		initLeftBtnNew(this, 0);
		TextView show_name = (TextView) findViewById(R.id.show_name);
		show_name.setVisibility(View.VISIBLE);
		String name = MySharedPreferences.getStringValue(this, "usernames");
		// An unset or empty name leaves the layout's own text in place.
		if (name != null && !"".equals(name)) {
			show_name.setText(name);
		}
		Button backBtn = (Button) findViewById(R.id.backBtn);
		backBtn.setOnClickListener(this);
		// The anonymous subclass sends SpaceOrderLayout's adapter factory to this activity's
		// method, so an override here changes the rows.
		orderLayout = new SpaceOrderLayout(this) {
			@Override
			protected SpaceOrderAdapter createSpaceOrderAdapter(List<UserOrder> orders, Handler handler) {
				return SoftOrderActivity.this.createSpaceOrderAdapter(orders, handler);
			}
		};
		LinearLayout orderLay = (LinearLayout) findViewById(R.id.orderLay);
		orderLay.addView(orderLayout);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the order details, where the order may have been paid.
		orderLayout.loadOrders();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.backBtn) {
			// The order is made: back leads to the main screen, not through the shop screens.
			Intent intent = createMainActivityIntent();
			// CLEAR_TOP with SINGLE_TOP reuses a running main screen and finishes every activity
			// above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			finish();
			// Zero enter and exit animations make the switch instant.
			overridePendingTransition(0, 0);
		}
	}

	/** The rows, which open this screen's order details; a flavour gives its own rows. */
	public SpaceOrderAdapter createSpaceOrderAdapter(List<UserOrder> orders, Handler handler) {
		// Each row asks this activity for the intent it opens, so overriding createSoftInfoIntent
		// alone changes the target.
		return new SpaceOrderAdapter(this, orders, handler) {
			@Override
			public Intent createSoftInfoIntent() {
				return SoftOrderActivity.this.createSoftInfoIntent();
			}
		};
	}

	public Intent createSoftInfoIntent() {
		return new Intent(this, SoftOrderInfoActivity.class);
	}

	public Intent createMainActivityIntent() {
		return new Intent(this, MainActivity.class);
	}
}
