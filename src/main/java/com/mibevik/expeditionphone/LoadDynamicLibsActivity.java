package com.mibevik.expeditionphone;

import android.app.Activity;

import com.mibevik.expeditionphone.inteface.ILoadDynamicLibsActivityInterface;

/**
 * Base of the AutoLaunch LoadDynamicLibsActivity. Nothing in the tree starts it or calls a member
 * of it, so it is a plain activity.
 */
public class LoadDynamicLibsActivity extends Activity implements ILoadDynamicLibsActivityInterface {
}
