/*
 * Serializable update-check record: an update flag, an internal version number, two URLs and
 * content text.
 */
package net.ixvetor.app.bean;

import java.io.Serializable;

/**
 * 更新实体类
 * 
 */
public class Update implements Serializable {
	private static final long serialVersionUID = 1L;
	public int is_update;// 是否需要更新
	public int interior_version;// 版本号
	public String down_url;
	public String url;
	public String content;
}
