/*
 * Holds one recharge entry: an int transaction id plus amount and date kept as unparsed strings,
 * accessed through getters and setters.
 */
package com.garverio.wcbb.modal;

public class Recharge_History {
	int ntransId;
	
	
	String pv_amt, trans_date;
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
}
