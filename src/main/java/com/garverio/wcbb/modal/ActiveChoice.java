/*
 * Mutable holder pairing a choice name with a numeric id, read and written through plain getters
 * and setters.
 */
package com.garverio.wcbb.modal;

public class ActiveChoice {
	String choiceName;
	int nchoiceId;
	
	
	public int getNchoiceId() {
		return nchoiceId;
	}
	public void setNchoiceId(int nchoiceId) {
		this.nchoiceId = nchoiceId;
	}
	public String getChoiceName() {
		return choiceName;
	}
	public void setChoiceName(String choiceName) {
		this.choiceName = choiceName;
	}
	

}
