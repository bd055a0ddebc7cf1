/*
 * Holds one payout entry: customer name, pv amount, date and description as strings, and an int
 * transaction id.
 */
package com.garverio.wcbb.modal;

public class Payout_History {
	/**
	 * pv_amt is text, so any sum over several entries needs parsing first; trans_date is also a
	 * raw string with no format enforced.
	 */
	String cust_name,  pv_amt, trans_date, descr;
	int ntransId;
	public String getCust_name() {
		return cust_name;
	}
	public void setCust_name(String cust_name) {
		this.cust_name = cust_name;
	}
	public int getNtransId() {
		return ntransId;
	}
	public void setNtransId(int ntransId) {
		this.ntransId = ntransId;
	}
	public String getPv_amt() {
		return pv_amt;
	}
	public void setPv_amt(String pv_amt) {
		this.pv_amt = pv_amt;
	}
	public String getTrans_date() {
		return trans_date;
	}
	public void setTrans_date(String trans_date) {
		this.trans_date = trans_date;
	}
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	
}
