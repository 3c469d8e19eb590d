/*
 * Wraps a single SubjectBean in a package-private field that stays null until setSubject is
 * called.
 */
package com.valtevel.bean.protocol;

import com.valtevel.bean.SubjectBean;

public class FD1Bean {
	SubjectBean subject;
	public SubjectBean getSubject() {
		return subject;
	}
	public void setSubject(SubjectBean subject) {
		this.subject = subject;
	}
}
