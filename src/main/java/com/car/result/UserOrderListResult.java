/*
 * A service result holding a list of user orders, null until set and replaced whole by the setter.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.UserOrder;

public class UserOrderListResult extends WSResult {
	private List<UserOrder> userOrderList;

	public List<UserOrder> getUserOrderList() {
		return userOrderList;
	}

	public void setUserOrderList(List<UserOrder> userOrderList) {
		this.userOrderList = userOrderList;
	}
}
