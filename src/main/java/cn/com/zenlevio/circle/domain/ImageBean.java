package cn.com.zenlevio.circle.domain;

import java.io.Serializable;

/**
 * One picture: its URL (or local path, or drawable id as text) and its size in pixels.
 */
public class ImageBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String Url;
	private int Width;
	private int Height;

	public ImageBean(String url) {
		this.Url = url;
	}

	public ImageBean(String url, int width, int height) {
		this.Url = url;
		this.Width = width;
		this.Height = height;
	}

	public String getUrl() {
		return Url;
	}

	public int getWidth() {
		return Width;
	}

	public int getHeight() {
		return Height;
	}
}
