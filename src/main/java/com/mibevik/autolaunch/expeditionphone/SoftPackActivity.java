/*
 * Keeps the inherited screen unchanged except that its createSoftSelectIntent factory returns an
 * intent for this package's SoftSelectActivity.
 */
package com.mibevik.autolaunch.expeditionphone;

import android.content.Intent;
import android.os.Bundle;

public class SoftPackActivity extends com.mibevik.expeditionphone.SoftPackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public Intent createSoftSelectIntent() {
        Intent intent = new Intent(this, SoftSelectActivity.class);
        return intent;
    }
}
