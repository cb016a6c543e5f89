/*
 * Setter-only holder with a single content field.
 */
package com.lanmeno.net.request;

/**
 * OPTION: the text of a new consultation.
 */
public class OptionRequestBean {
	private String content;

	public void setContent(String content) {
		this.content = content;
	}
}
