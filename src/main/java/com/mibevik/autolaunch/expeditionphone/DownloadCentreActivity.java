/*
 * Keeps the inherited download centre behaviour and supplies this package's BaseDiagAdapter and
 * SoftInfoActivity through factory overrides. The static setSpaceOrder replaces the shared
 * mSpaceOrderLayoutView with a new SpaceOrderLayout built on the static contexts.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

import com.mibevik.autolaunch.adapter.BaseDiagAdapter;
import com.mibevik.expeditionphone.SpaceOrderLayout;
import com.mibevik.expeditionphone.inteface.IMainActivityInterface;

import java.util.HashMap;
import java.util.List;

public class DownloadCentreActivity extends com.mibevik.expeditionphone.DownloadCentreActivity implements IMainActivityInterface {
    private BaseDiagAdapter baseDiagAdapter = null;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseDiagAdapter createBaseDiagAdapter(List<HashMap<String, Object>> carList) {
        // Each call builds a new adapter with the inherited language, and only the latest one is
        // kept.
        baseDiagAdapter = new BaseDiagAdapter(this, carList, language);
        return baseDiagAdapter;
    }
    
    @Override
    public Intent createSoftInfoIntent() {
        // The intent is built on MainActivity.contexts rather than on this activity.
        Intent intent = new Intent(MainActivity.contexts, SoftInfoActivity.class);
        return intent;
    }
    
    public static void setSpaceOrder() {
        mSpaceOrderLayoutView = new SpaceOrderLayout(contexts);
    }
    
    @Override
    public void mainView() {
        super.mainView();
    }
    
    @Override
    public void checkIfFirstCome() {
        super.checkIfFirstCome();
    }
    
    @Override
    public void initPopupWindow() {
        super.initPopupWindow();
    }

    @Override
    public void initToastPopupWindow() {
        super.initToastPopupWindow();
    }
}
