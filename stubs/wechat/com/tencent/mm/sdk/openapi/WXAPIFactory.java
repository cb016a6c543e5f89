/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): a request goes to the WeChat app
 * (package com.tencent.mm) as an ACTION_SEND intent carrying its fields; sending fails while WeChat is not
 * there to take it.
 */
package com.tencent.mm.sdk.openapi;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class WXAPIFactory {

	/**
	 * Ignores checkSignature, which the WeChat SDK uses to verify WeChat's signature, and skips
	 * its checkArgs before sending.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				Bundle bundle = new Bundle();
				req.toBundle(bundle);
				bundle.putString("appId", registered != null ? registered : appId);
				Intent intent = new Intent(Intent.ACTION_SEND).setPackage("com.tencent.mm")
						.putExtras(bundle).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				try {
					context.startActivity(intent);
					return true;
				} catch (ActivityNotFoundException e) {
					return false;
				}
			}
		};
	}
}
