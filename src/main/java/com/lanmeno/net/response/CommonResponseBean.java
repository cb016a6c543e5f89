/*
 * Base of every answer bean. Only errorDesc has a getter, and CMap shows it to the user when a
 * request fails.
 */
package com.lanmeno.net.response;

/**
 * The part every answer has: errorCode ("0" is success) and errorDesc.
 */
public class CommonResponseBean {
	private String errorCode;
	private String errorDesc;

	public String getErrorDesc() {
		return errorDesc;
	}
}
