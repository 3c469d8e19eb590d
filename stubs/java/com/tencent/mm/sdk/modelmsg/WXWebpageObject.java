package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXWebpageObject (the SDK is not served).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
