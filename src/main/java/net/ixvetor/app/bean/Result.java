/*
 * Basic network reply: a status code that defaults to -1 and a data string; OK() is true only for
 * exactly 200.
 */
package net.ixvetor.app.bean;

import java.io.Serializable;

/**
 * 网络请求返回基础信息
 * 
 */
public class Result implements Serializable {
	public int result = -1;
	public String data="";

	public boolean OK() {
		return result == 200;
	}
}
