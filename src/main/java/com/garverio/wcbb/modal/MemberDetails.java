/*
 * Mutable holder for member data: two mobile fields, a pv total, a name, and both a string and an
 * int id.
 */
package com.garverio.wcbb.modal;

public class MemberDetails {

	/**
	 * MobileNo and mem_mbile are separate fields; setting one never updates the other.
	 */
	String MobileNo,tot_pv;
	public String getMobileNo() {
		return MobileNo;
	}
	public void setMobileNo(String mobileNo) {
		MobileNo = mobileNo;
	}
	public String getTot_pv() {
		return tot_pv;
	}
	public void setTot_pv(String tot_pv) {
		this.tot_pv = tot_pv;
	}
	/**
	 * memId is a string while nmemId is an int; the two are stored independently.
	 */
	String memId,mem_mbile,mem_name;
	int nmemId;
	public int getNmemId() {
		return nmemId;
	}
	public void setNmemId(int nmemId) {
		this.nmemId = nmemId;
	}
	public String getMem_name() {
		return mem_name;
	}
	public void setMem_name(String mem_name) {
		this.mem_name = mem_name;
	}
	
	public String getMemId() {
		return memId;
	}
	public void setMemId(String memId) {
		this.memId = memId;
	}
	public String getMem_mbile() {
		return mem_mbile;
	}
	public void setMem_mbile(String mem_mbile) {
		this.mem_mbile = mem_mbile;
	}
	
}
