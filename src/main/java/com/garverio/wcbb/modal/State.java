/*
 * Holds a state's id and name; the name has a setter but no getter.
 */
package com.garverio.wcbb.modal;

public class State {
	int stateId;
	String stateName;

	public int getStateId() {
		return stateId;
	}
	public void setStateId(int stateId) {
		this.stateId = stateId;
	}
	public void setStateName(String stateName) {
		this.stateName = stateName;
	}
}
