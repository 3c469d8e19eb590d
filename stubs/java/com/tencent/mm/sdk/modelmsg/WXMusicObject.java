package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for the WeChat SDK's WXMusicObject (the SDK is not served).
 */
public class WXMusicObject implements WXMediaMessage.IMediaObject {
	public String musicUrl;
	public String musicDataUrl;
}
