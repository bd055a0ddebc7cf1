/*
 * Holds one spin result as five strings. play_count has a getter but no setter, so only code in
 * this package can fill it.
 */
package com.garverio.wcbb.modal;

public class SpinResult {
	String wcbbId,name,position,amount,play_count;

	public String getWcbbId() {
		return wcbbId;
	}
	public void setWcbbId(String wcbbId) {
		this.wcbbId = wcbbId;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPosition() {
		return position;
	}
	public void setPosition(String position) {
		this.position = position;
	}
	public String getAmount() {
		return amount;
	}
	public void setAmount(String amount) {
		this.amount = amount;
	}
	public String getPlay_count() {
		return play_count;
	}
}
