/*
 * Keeps the inherited screen unchanged except that its createSoftInfoIntent factory returns an
 * intent for this package's SoftOrderActivity.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

public class SoftShoppCarActivity extends com.mibevik.expeditionphone.SoftShoppCarActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public Intent createSoftInfoIntent() {
        Intent intent = new Intent(this, SoftOrderActivity.class);
        return intent;
    }
}
