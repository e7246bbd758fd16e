/*
 * Parses a reply envelope into res, then parses its data string into t only when the status is
 * 200; otherwise t is left as it was.
 */
package net.ixvetor.app.bean;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;

public class ResultOne<T> implements Serializable {
	public Result res = new Result();
	public T t;

	public void parse(String result, Class<T> clazz) {
		this.res = JSON.parseObject(result, Result.class);
		if (res.OK()) {
			t = JSON.parseObject(res.data, clazz);
		}
	}
}
