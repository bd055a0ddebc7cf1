/*
 * Holds one pv transaction line: customer name, date, text description and amount, plus an int id
 * and earned, redeemed and balance counts.
 */
package com.garverio.wcbb.modal;

public class PVEarning_History {
	String cust_name, trans_date;
	
	/**
	 * Earn, redeem and balance are separate ints; nothing here derives pv_bal from the other two,
	 * so each is stored exactly as given.
	 */
	int ntransId,  pv_earn,  pv_redeem, pv_bal;
	
	public String getDescr() {
		return descr;
	}
	public void setDescr(String descr) {
		this.descr = descr;
	}
	public int getPv_earn() {
		return pv_earn;
	}
	public void setPv_earn(int pv_earn) {
		this.pv_earn = pv_earn;
	}
	public int getPv_redeem() {
		return pv_redeem;
	}
	public void setPv_redeem(int pv_redeem) {
		this.pv_redeem = pv_redeem;
	}
	public int getPv_bal() {
		return pv_bal;
	}
	public void setPv_bal(int pv_bal) {
		this.pv_bal = pv_bal;
	}
	/**
	 * pv_amt is a string, unlike the int pv counts above.
	 */
	String pv_amt;
	String descr;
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
	
}
