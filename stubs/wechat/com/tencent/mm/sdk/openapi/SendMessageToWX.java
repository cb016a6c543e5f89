/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): sending a message to a chat.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class SendMessageToWX {

	public static class Req extends BaseReq {
		public WXMediaMessage message;

		@Override
		void toBundle(Bundle bundle) {
			super.toBundle(bundle);
			bundle.putString("description", message.description);
			message.mediaObject.toBundle(bundle);
		}
	}
}
