/*
 * Wires the inherited main screen to this package's classes: its factories return intents for
 * MainActivity, SoftInfoActivity and DownloadCentreActivity and a new BaseDiagAdapter. onCreate
 * runs super.onCreate first and then its set-up steps one after another, ending with
 * checkIfFirstCome.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

import com.mibevik.autolaunch.adapter.BaseDiagAdapter;
import com.mibevik.expeditionphone.SpaceOrderLayout;
import com.mibevik.expeditionphone.inteface.IMainActivityInterface;

import java.util.HashMap;
import java.util.List;

public class MainActivity extends com.mibevik.expeditionphone.MainActivity implements IMainActivityInterface {
    private BaseDiagAdapter baseDiagAdapter = null;
        
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Built after super.onCreate from the inherited carList and language fields.
        baseDiagAdapter = new BaseDiagAdapter(this, carList, language);
        
        initLeftBtnNew(this, 0);
        
        mainView();
        
        SetAutoLaunchMainActivity();
        // Taken from the factory below, so the stored intent targets this package's
        // DownloadCentreActivity.
        mDownloadCentreIntent = createDownloadCenterIntent();
        
        checkIfFirstCome();
    }
    
    @Override
    public void createMainActivity() {
        mMainActivityIntent = new Intent(this, MainActivity.class);
    }
    
    @Override
    public BaseDiagAdapter createBaseDiagAdapter(List<HashMap<String, Object>> carList) {
        // Replaces the adapter built in onCreate with a new one for the given car list.
        baseDiagAdapter = new BaseDiagAdapter(this, carList, language);
        return baseDiagAdapter;
    }
    
    @Override
    public Intent createSoftInfoIntent() {
        Intent intent = new Intent(this, SoftInfoActivity.class);
        return intent;
    }
    
    @Override
    public Intent createDownloadCenterIntent() {
        Intent intent = new Intent(this, DownloadCentreActivity.class);
        return intent;
    }
    
    public static void setSpaceOrder() {
        mSpaceOrderLayoutView = new SpaceOrderLayout(contexts);
    }
    
    @Override
    public void mainView() {
        super.mainView();
    }
}
