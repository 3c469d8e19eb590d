package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Stand-in for the WeChat SDK's WXAPIFactory (the SDK is not served). The API it makes behaves as
 * if WeChat were not installed: nothing is registered or sent and every call answers false.
 */
public class WXAPIFactory {

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			// The id is ignored here, unlike the SDK, which registers it with WeChat.
			public boolean registerApp(String id) {
				return false;
			}

			public boolean sendReq(SendMessageToWX.Req req) {
				Log.i("WXAPI", "WeChat not installed, not sent: " + req.transaction);
				return false;
			}
		};
	}
}
