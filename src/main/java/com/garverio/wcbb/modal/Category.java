/*
 * Mutable holder for one category: name, image location, like total and pv stored as strings, plus
 * an id and two int fields.
 */
package com.garverio.wcbb.modal;

public class Category {

	/**
	 * tot_likes and pv are strings, so callers must parse them before doing any arithmetic.
	 */
	String cateName,imageLoc,tot_likes,pv;
	/**
	 * is_like and is_shopkeeper read as 0 when never set, since Java zero-initialises int fields.
	 */
	int nCateId,is_like,is_shopkeeper;
	public int getIs_shopkeeper() {
		return is_shopkeeper;
	}
	public void setIs_shopkeeper(int is_shopkeeper) {
		this.is_shopkeeper = is_shopkeeper;
	}
	public int getIs_like() {
		return is_like;
	}
	public void setIs_like(int is_like) {
		this.is_like = is_like;
	}
	public String getTot_likes() {
		return tot_likes;
	}
	public void setTot_likes(String tot_likes) {
		this.tot_likes = tot_likes;
	}
	public String getPv() {
		return pv;
	}
	public void setPv(String pv) {
		this.pv = pv;
	}
	public int getnCateId() {
		return nCateId;
	}
	public void setnCateId(int nCateId) {
		this.nCateId = nCateId;
	}
	public String getCateName() {
		return cateName;
	}
	public void setCateName(String cateName) {
		this.cateName = cateName;
	}
	public String getImageLoc() {
		return imageLoc;
	}
	public void setImageLoc(String imageLoc) {
		this.imageLoc = imageLoc;
	}
	
	
}
