/*
 * A service result holding the detail lines of orders as a list, null until set.
 */
package com.car.result;

import java.util.List;

import com.mibevik.entity.OrderDetail;

public class OrderDetailInfoResult extends WSResult {
	private List<OrderDetail> orderDetailList;

	public List<OrderDetail> getOrderDetailList() {
		return orderDetailList;
	}

	public void setOrderDetailList(List<OrderDetail> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}
}
