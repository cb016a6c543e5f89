/*
 * Setter-only holder for the password change. Besides the two passwords it carries userNm, userId
 * and type, whose values are not fixed here.
 */
package com.lanmeno.net.request;

/**
 * MODIFYPASSWORD: the old and the new password of the account.
 */
public class ModifyPasswordRequestBean {
	private String userNm;
	private String oldPwd;
	private String newPwd;
	private String userId;
	private String type;

	public void setUserNm(String userNm) {
		this.userNm = userNm;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}
}
