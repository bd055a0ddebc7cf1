/*
 * Holder pairing a menu id with its title, both read and written through plain accessors.
 */
package com.garverio.wcbb.modal;

public class SubMenu_Item {
	int mnuId;
	String mnu_title;
	public int getMnuId() {
		return mnuId;
	}
	public void setMnuId(int mnuId) {
		this.mnuId = mnuId;
	}
	public String getMnu_title() {
		return mnu_title;
	}
	public void setMnu_title(String mnu_title) {
		this.mnu_title = mnu_title;
	}
	
}
