/*
 * Holder for a district id and name, filled either by the two-argument constructor or by the
 * setters after the empty one.
 */
package com.garverio.wcbb.modal;

public class District {
	int nDistId;
	String cDistName;
	
	
	public District()
	{
		
	}
	public District(int nDistId,String cDistName)
	{
		this.nDistId=nDistId;
		this.cDistName=cDistName;
	}
	
	public int getnDistId() {
		return nDistId;
	}
	public void setnDistId(int nDistId) {
		this.nDistId = nDistId;
	}
	public String getcDistName() {
		return cDistName;
	}
	public void setcDistName(String cDistName) {
		this.cDistName = cDistName;
	}
	

}
