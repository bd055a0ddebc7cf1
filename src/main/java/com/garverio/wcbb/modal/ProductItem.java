/*
 * Mutable holder for one product or cart line: title, prices, pv, quantities and image path as
 * strings, plus an Android Bitmap and int ids. Prices such as mrp, dp and cal_price are stored as
 * given; nothing here computes cal_price or disc from the others.
 */
package com.garverio.wcbb.modal;

import android.graphics.Bitmap;

public class ProductItem {

	private String title, mrp,  ord_qty, imagePath;

	public String getPv() {
		return pv;
	}

	public void setPv(String pv) {
		this.pv = pv;
	}

	public int getIs_distributor() {
		return is_distributor;
	}

	public void setIs_distributor(int is_distributor) {
		this.is_distributor = is_distributor;
	}

	private String pv;
	/**
	 * cartId and is_distributor read as 0 until set.
	 */
	private int  cartId,is_distributor;
	public String getDp() {
		return dp;
	}

	public void setDp(String dp) {
		this.dp = dp;
	}

	private String dp;
	public int getCartId() {
		return cartId;
	}

	public void setCartId(int cartId) {
		this.cartId = cartId;
	}

	public String getOrd_qty() {
		return ord_qty;
	}

	public void setOrd_qty(String ord_qty) {
		this.ord_qty = ord_qty;
	}

	/**
	 * The Bitmap is held by reference alongside imagePath; setting one does not load or update the
	 * other.
	 */
	private Bitmap image;

	public Bitmap getImage() {
		return image;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setImage(Bitmap image) {
		this.image = image;
	}

	private String cal_price;

	private String disc;

	private int nItemId;

	/**
	 * min_ord and ord_qty are strings, so compare them only after parsing.
	 */
	private String min_ord;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getMrp() {
		return mrp;
	}

	public void setMrp(String mrp) {
		this.mrp = mrp;
	}

	public String getCal_price() {
		return cal_price;
	}

	public void setCal_price(String cal_price) {
		this.cal_price = cal_price;
	}

	public String getDisc() {
		return disc;
	}

	public void setDisc(String disc) {
		this.disc = disc;
	}

	public int getnItemId() {
		return nItemId;
	}

	public void setnItemId(int nItemId) {
		this.nItemId = nItemId;
	}

	public String getMin_ord() {
		return min_ord;
	}

	public void setMin_ord(String min_ord) {
		this.min_ord = min_ord;
	}
}
