/*
 * Keeps the inherited order screen and supplies this package's order-info activity, main activity
 * and order adapter.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.mibevik.autolaunch.adapter.SpaceOrderAdapter;
import com.mibevik.entity.UserOrder;

import java.util.List;

public class SoftOrderActivity extends com.mibevik.expeditionphone.SoftOrderActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public Intent createSoftInfoIntent() {
        Intent intent = new Intent(this, SoftOrderInfoActivity.class);
        return intent;
    }
    
    @Override
    public com.mibevik.adapter.SpaceOrderAdapter createSpaceOrderAdapter(List<UserOrder> orders, Handler handler) {
        // Returns the subclass adapter, which sorts the given orders newest first in place, typed
        // as the base adapter the superclass expects.
        return new SpaceOrderAdapter(this, orders, handler);
    }

    @Override
    public Intent createMainActivityIntent() {
        Intent intent = new Intent(this, MainActivity.class);
        return intent;
    }
}
