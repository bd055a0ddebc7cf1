/*
 * Mutable holder for one event: id, entry counts, win amount, price_1, registration amount and
 * event type as ints, plus start time and completed text. Fields are set one by one with no checks
 * between them.
 */
package com.garverio.wcbb.modal;

public class SpinModel {
	/**
	 * filled_users is never checked against total_entries here, so a value above that limit is
	 * stored as given.
	 */
	int nEventId, total_entries, filled_users, total_win_amt, price_1,	reg_amt,eventType;

	public int getEventType() {
		return eventType;
	}
	public void setEventType(int eventType) {
		this.eventType = eventType;
	}
	public String getStartInTime() {
		return startInTime;
	}
	public void setStartInTime(String startInTime) {
		this.startInTime = startInTime;
	}

	/**
	 * completed is a string, not a boolean, so callers compare its text.
	 */
	String 	startInTime, completed;

	public String getCompleted() {
		return completed;
	}

	public void setCompleted(String completed) {
		this.completed = completed;
	}

	public int getnEventId() {
		return nEventId;
	}

	public void setnEventId(int nEventId) {
		this.nEventId = nEventId;
	}

	public int getTotal_entries() {
		return total_entries;
	}

	public void setTotal_entries(int total_entries) {
		this.total_entries = total_entries;
	}

	public int getFilled_users() {
		return filled_users;
	}

	public void setFilled_users(int filled_users) {
		this.filled_users = filled_users;
	}

	public int getTotal_win_amt() {
		return total_win_amt;
	}

	public void setTotal_win_amt(int total_win_amt) {
		this.total_win_amt = total_win_amt;
	}

	public int getPrice_1() {
		return price_1;
	}

	public void setPrice_1(int price_1) {
		this.price_1 = price_1;
	}

	public int getReg_amt() {
		return reg_amt;
	}

	public void setReg_amt(int reg_amt) {
		this.reg_amt = reg_amt;
	}
	
	
}
