/*
 * Serializable holder of gid, url and drgid plus a list of DubSrt entries that starts empty.
 */
package com.priverix.lovelearn.tea.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DubHotSrt implements Serializable {

	private static final long serialVersionUID = 1L;
	public String gid,url,drgid;
	public List<DubSrt> DubUserList= new ArrayList<DubSrt>();
}
