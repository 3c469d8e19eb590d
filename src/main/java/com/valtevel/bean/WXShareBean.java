package com.valtevel.bean;

/**
 * Public fields with no accessors; any code can write them directly.
 */
public class WXShareBean {

	public String dataUrl ; // 音频地址url
	public int id ; // 数据id
	public String message;
	public String url ; // 数据html地址
	public int scene ; // 分享对象
	public String title ;
	public int type ; // 分享类型

}
