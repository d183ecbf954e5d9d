/*
 * A service result holding a list of CC numbers as Integers.
 */
package com.car.result;

import java.util.ArrayList;
import java.util.List;

/** CC numbers of circle members (or of those online); empty, not null, when the service gave none. */
public class CircleUserResult extends WSResult {
	/**
	 * setCclist stores the given list itself in place of this empty default.
	 */
	private List<Integer> cclist = new ArrayList<Integer>();

	public List<Integer> getCclist() {
		return cclist;
	}

	public void setCclist(List<Integer> cclist) {
		this.cclist = cclist;
	}
}
