/*
 * Holds one advertisement image's server path, exposed through a read-only getter.
 */
package com.fenmevio.bean;

/**
 * 广告图片，img_url为图片服务器上的路径
 */
public class Image {
	String img_url;

	public String getImg_url() {
		return img_url;
	}
}
