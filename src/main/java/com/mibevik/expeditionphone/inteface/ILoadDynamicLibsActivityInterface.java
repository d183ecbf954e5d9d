package com.mibevik.expeditionphone.inteface;

/** Marks the activity that loads the diagnostic libraries. Nothing in the tree calls into it. */
public interface ILoadDynamicLibsActivityInterface {
}
