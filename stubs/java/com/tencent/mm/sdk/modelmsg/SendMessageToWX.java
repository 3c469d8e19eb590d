package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's SendMessageToWX (the SDK is not served): only the request fields
 * the app sets.
 */
public class SendMessageToWX {

	public static class Req {
		public String transaction;
		public WXMediaMessage message;
		/** 0 a chat, 1 Moments */
		public int scene;
	}
}
