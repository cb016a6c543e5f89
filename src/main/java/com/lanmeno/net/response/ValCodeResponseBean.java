/*
 * Three requests share this one-field bean; the code stays text, so leading zeros survive.
 */
package com.lanmeno.net.response;

/**
 * GETSAFEVALCODE, GETTRACKVALCODE and GET_VALCODE_BY_PHONE: the code the service issued.
 */
public class ValCodeResponseBean extends CommonResponseBean {
	private String valCode;

	public String getValCode() {
		return valCode;
	}
}
