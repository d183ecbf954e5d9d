/*
 * A service result for one page: total size, page size and page number as boxed Integers that stay
 * null until set, plus the page's list of messages.
 */
package com.car.result;

import java.util.ArrayList;
import java.util.List;

import com.mibevik.entity.CircleMessageDTO;

/** One page of circle messages; the list is empty, not null, when the service gave none. */
public class MessagePageResult extends WSResult {
	private Integer size;
	private Integer pageSize;
	private Integer pageNo;
	/**
	 * setDataList replaces this default with the given list, null included.
	 */
	private List<CircleMessageDTO> dataList = new ArrayList<CircleMessageDTO>();

	public void setSize(Integer size) {
		this.size = size;
	}

	public void setPageSize(Integer pageSize) {
		this.pageSize = pageSize;
	}

	public void setPageNo(Integer pageNo) {
		this.pageNo = pageNo;
	}

	public List<CircleMessageDTO> getDataList() {
		return dataList;
	}

	public void setDataList(List<CircleMessageDTO> dataList) {
		this.dataList = dataList;
	}
}
