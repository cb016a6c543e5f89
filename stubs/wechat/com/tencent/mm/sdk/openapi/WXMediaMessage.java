/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi): the content of a message.
 */
package com.tencent.mm.sdk.openapi;

import android.os.Bundle;

public class WXMediaMessage {

	public interface IMediaObject {
		void toBundle(Bundle bundle);
	}

	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
