/*
 * Plain bean in which groupName has a setter but no getter, so it is stored but never read back
 * through this class.
 */
package com.mibevik.entity;

import android.graphics.drawable.Drawable;

/** A roster contact: its name, cc (its chat account), roster group and avatar (null until loaded). */
public class CircleFriend {
	private String name;
	private String cc;
	private String groupName;
	/**
	 * Null until set, so code that shows it must handle a missing avatar.
	 */
	private Drawable icon;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCc() {
		return cc;
	}

	public void setCc(String cc) {
		this.cc = cc;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}
}
