package com.mibevik.autolaunch.expeditionphone;

/**
 * Order details and payment. The base offers no factory method to override, so this class only
 * gives this package its own order-details activity.
 */
public class SoftOrderInfoActivity extends com.mibevik.expeditionphone.SoftOrderInfoActivity {

}
