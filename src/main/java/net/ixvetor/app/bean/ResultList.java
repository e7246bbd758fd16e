/*
 * Holds one page of T items and a page size, which BasePullGridActivity compares with 20 to decide
 * whether more pages remain.
 */
package net.ixvetor.app.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultList<T> implements Serializable {
	private int pageSize;
	private List<T> list = new ArrayList<T>();

	public int getPageSize() {
		return pageSize;
	}

	public List<T> getList() {
		return list;
	}

	/**
	 * Parses a JSON array with fastjson and sets pageSize to the item count, so 20 parsed items
	 * gives 20.
	 */
	public void parse(String result,Class<T> clazz) {
		this.list = JSON.parseArray(result, clazz);
		this.pageSize = list.size();
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}
}
