/*
 * Adds nothing to its superclass except declaring ILoadDynamicLibsActivityInterface.
 */
package com.mibevik.autolaunch.expeditionphone;

import com.mibevik.expeditionphone.inteface.ILoadDynamicLibsActivityInterface;

public class LoadDynamicLibsActivity extends com.mibevik.expeditionphone.LoadDynamicLibsActivity
                                        implements ILoadDynamicLibsActivityInterface{

}
