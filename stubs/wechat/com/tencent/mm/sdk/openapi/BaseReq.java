/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a request to the WeChat app.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public abstract class BaseReq {
	public String transaction;

	void toBundle(Bundle bundle) {
		bundle.putString("transaction", transaction);
	}
}
