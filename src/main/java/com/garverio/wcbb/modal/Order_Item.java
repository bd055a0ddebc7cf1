/*
 * Mutable holder for one order: order number, timestamp text, item count, order id and amount,
 * with getters and setters.
 */
package com.garverio.wcbb.modal;

public class Order_Item {
	private String order_no, dateTime;
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public int getNorderId() {
		return norderId;
	}
	public void setNorderId(int norderId) {
		this.norderId = norderId;
	}
	/**
	 * Item count and id are ints that read as 0 until set; amount stays a string and must be
	 * parsed for arithmetic.
	 */
	private int nos_item, norderId;
	private String amount;
	public String getDateTime() {
		return dateTime;
	}
	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}
	public int getNos_item() {
		return nos_item;
	}
	public void setNos_item(int nos_item) {
		this.nos_item = nos_item;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
}
