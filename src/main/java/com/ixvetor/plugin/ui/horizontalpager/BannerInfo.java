package com.ixvetor.plugin.ui.horizontalpager;

import java.io.Serializable;

/**
 * Base of the banner entries a horizontal pager shows; the app's banner adds its own fields.
 */
public class BannerInfo implements Serializable {

	/**
	 * Kept fixed so serialized banners stay readable when fields are added.
	 */
	private static final long serialVersionUID = 1L;

	public BannerInfo() {
	}
}
