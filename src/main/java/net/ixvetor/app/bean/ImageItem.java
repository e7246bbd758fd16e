/*
 * Pairs an image path with the public isLocal flag that tells callers how to read that path.
 */
package net.ixvetor.app.bean;

/**
 * 图片：本地文件路径或网络地址
 */
public class ImageItem {
	public boolean isLocal;
	private String path;

	public ImageItem(boolean isLocal, String path) {
		this.isLocal = isLocal;
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}
