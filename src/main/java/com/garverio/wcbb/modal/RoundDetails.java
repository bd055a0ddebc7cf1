/*
 * Holds one round: an int id and is_active value, plus caption and start and end times as strings.
 */
package com.garverio.wcbb.modal;

public class RoundDetails {

	int nroundId,is_active;
	public int getIs_active() {
		return is_active;
	}
	public void setIs_active(int is_active) {
		this.is_active = is_active;
	}
	/**
	 * roundStartOn and roundEndOn are raw strings, so this class does not check that the start
	 * comes before the end.
	 */
	String roundCaption,roundStartOn,roundEndOn;
	public int getNroundId() {
		return nroundId;
	}
	public void setNroundId(int nroundId) {
		this.nroundId = nroundId;
	}
	public String getRoundCaption() {
		return roundCaption;
	}
	public void setRoundCaption(String roundCaption) {
		this.roundCaption = roundCaption;
	}
	public String getRoundStartOn() {
		return roundStartOn;
	}
	public void setRoundStartOn(String roundStartOn) {
		this.roundStartOn = roundStartOn;
	}
	public String getRoundEndOn() {
		return roundEndOn;
	}
	public void setRoundEndOn(String roundEndOn) {
		this.roundEndOn = roundEndOn;
	}
}
