/*
 * Setter-only holder that pairs the shared text with the name of its target platform.
 */
package com.lanmeno.net.request;

/**
 * SHARE: the text to share and the platform it goes to.
 */
public class ShareRequestBean {
	private String content;
	private String platform;

	public void setContent(String content) {
		this.content = content;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}
}
