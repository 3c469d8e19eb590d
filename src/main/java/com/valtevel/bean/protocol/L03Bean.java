/*
 * Holds one welcomeUrl string, which is null until setWelcomeUrl stores a value.
 */
package com.valtevel.bean.protocol;

public class L03Bean {
	private String  welcomeUrl;

	public String getWelcomeUrl() {
		return welcomeUrl;
	}

	public void setWelcomeUrl(String welcomeUrl) {
		this.welcomeUrl = welcomeUrl;
	}

}
