/*
 * Serializable holder for one comic entry: an int id plus name, content, URL, layout and colour
 * values, all kept as raw strings with no parsing.
 */
package com.valtevel.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape; adding,
 * removing or retyping a field changes it, and copies serialized earlier then fail to deserialize.
 */
public class HumorComicBean implements Serializable {

	private String comicBgColor;
	private String comicContent;
	private String comicGgUrl;
	private int comicId;
	private String comicLayoutFlag;
	private String comicName;
	private String comicTextColor;

	public String getComicTextColor() {
		return comicTextColor;
	}

	public void setComicTextColor(String comicTextColor) {
		this.comicTextColor = comicTextColor;
	}

	public String getComicContent() {
		return comicContent;
	}

	public void setComicContent(String comicContent) {
		this.comicContent = comicContent;
	}

	public int getComicId() {
		return comicId;
	}

	public void setComicId(int comicId) {
		this.comicId = comicId;
	}

	public String getComicName() {
		return comicName;
	}

	public void setComicName(String comicName) {
		this.comicName = comicName;
	}

	public String getComicGgUrl() {
		return comicGgUrl;
	}

	public void setComicGgUrl(String comicGgUrl) {
		this.comicGgUrl = comicGgUrl;
	}

	public String getComicLayoutFlag() {
		return comicLayoutFlag;
	}

	public void setComicLayoutFlag(String comicLayoutFlag) {
		this.comicLayoutFlag = comicLayoutFlag;
	}

	public String getComicBgColor() {
		return comicBgColor;
	}

	public void setComicBgColor(String comicBgColor) {
		this.comicBgColor = comicBgColor;
	}
	
}
