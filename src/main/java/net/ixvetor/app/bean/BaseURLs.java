/*
 * Holds a set of cloud resource URL strings as public fields, each starting out empty.
 */
package net.ixvetor.app.bean;

/**
 * 资源链接集合
 * 
 */
public class BaseURLs {
	// 云端URL开始
	public String wordurl="";
	public String userurl="";
	public String duburl="";
	public String dialogurl="";
	public String drurl="";
	public String uniturl="";
	public String turl="";
	public String chaturl="";
}
