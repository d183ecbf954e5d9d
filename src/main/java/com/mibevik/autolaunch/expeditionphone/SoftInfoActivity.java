/*
 * Reuses the superclass screen and, once it is set up, changes which controls are shown. Its
 * factory intents go to SoftOrderActivity, SoftShoppCarActivity and SoftPackActivity.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cnlaunch.AutoLaunch.R;

import com.mibevik.image.AsyncImageView;

public class SoftInfoActivity extends com.mibevik.expeditionphone.SoftInfoActivity {
    private AsyncImageView softImage;
    private TextView mCarName;
    private TextView softPrice;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Views are looked up after super.onCreate, so they come from whatever layout the
        // superclass has shown.
        softImage = (AsyncImageView)findViewById(R.id.softFalg);
        softImage.setVisibility(View.GONE);
        
        mCarName = (TextView)findViewById(R.id.carName);
        mCarName.setVisibility(View.VISIBLE);
        
        softPrice = (TextView)findViewById(R.id.softPrice);
        // INVISIBLE keeps the price's space in the layout, unlike the GONE used for the image and
        // buttons.
        softPrice.setVisibility(View.INVISIBLE);
        
        Button addSppCarBtn = (Button)findViewById(R.id.toSppCar);
        addSppCarBtn.setVisibility(View.GONE);
        
        Button checkDownload = (Button)findViewById(R.id.checkDownload);
        checkDownload.setVisibility(View.VISIBLE);
        
        Button toSoftBtn = (Button)findViewById(R.id.softShow);
        // The softShow button still gets this activity as click listener, but it is GONE and so
        // receives no taps.
        toSoftBtn.setOnClickListener(this);
        toSoftBtn.setVisibility(View.GONE);
    }
    
    @Override
    public Intent createSoftInfoIntent() {
        Intent intent = new Intent(this, SoftOrderActivity.class);
        return intent;
    }
    
    @Override
    public Intent createSoftCarIntent() {
        Intent intent = new Intent(this, SoftShoppCarActivity.class);
        return intent;
    }

    @Override
    public Intent createSoftPackIntent() {
        Intent intent = new Intent(this, SoftPackActivity.class);
        return intent;
    }
}
