/*
 * Keeps the inherited screen unchanged except that its createSoftOrderIntent factory returns an
 * intent for this package's SoftOrderActivity.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

public class SoftSelectActivity extends com.mibevik.expeditionphone.SoftSelectActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public Intent createSoftOrderIntent() {
        Intent intent = new Intent(this, SoftOrderActivity.class);
        return intent;
    }
}
