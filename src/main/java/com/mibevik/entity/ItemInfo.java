/*
 * Immutable: both fields are set only by the constructor and there are no setters, so an entry
 * keeps its index for as long as it exists.
 */
package com.mibevik.entity;

/** One name in a letter group of QuickSearchExapndableListView, with its row index in the map list. */
public class ItemInfo {
	private String name;
	private int index;

	public ItemInfo(String name, int index) {
		this.name = name;
		this.index = index;
	}

	public String getName() {
		return name;
	}

	public int getIndex() {
		return index;
	}
}
