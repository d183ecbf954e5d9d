/*
 * Holds a static instance and a list of the activities screens register; exit finishes every one
 * and empties the list.
 */
package com.mibevik.util;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

/** Keeps the activities opened so far, so that exit() can close them all. */
public class MyApplication extends Application {
	private static MyApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	/**
	 * The system constructs the application, so the static instance is set here.
	 */
	public MyApplication() {
		instance = this;
	}

	public static synchronized MyApplication getInstance() {
		if (instance == null) {
			instance = new MyApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		// Activities are finished in the order they were added.
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
