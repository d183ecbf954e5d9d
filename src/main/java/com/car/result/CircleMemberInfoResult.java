/*
 * A service result carrying a boxed admin flag, null until set.
 */
package com.car.result;

public class CircleMemberInfoResult extends WSResult {
	private Integer isAdmin;

	public void setIsAdmin(Integer isAdmin) {
		this.isAdmin = isAdmin;
	}
}
