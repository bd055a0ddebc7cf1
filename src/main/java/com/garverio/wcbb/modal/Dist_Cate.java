/*
 * Minimal holder pairing a category name with its int id; an unset id reads as 0 and an unset name
 * as null.
 */
package com.garverio.wcbb.modal;

public class Dist_Cate {
	String cateName;
	int ncateId;
	public int getNcateId() {
		return ncateId;
	}
	public void setNcateId(int ncateId) {
		this.ncateId = ncateId;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	

}
