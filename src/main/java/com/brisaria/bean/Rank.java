package com.brisaria.bean;

/**
 * Rank of one finger in a best finger detection answer.
 */
public class Rank {
	private FingerPosition pos;
	private Integer val;

	public FingerPosition getPos() {
		return pos;
	}

	public void setPos(FingerPosition pos) {
		this.pos = pos;
	}

	public Integer getVal() {
		return val;
	}

	public void setVal(Integer val) {
		this.val = val;
	}
}
