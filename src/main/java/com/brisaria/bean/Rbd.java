package com.brisaria.bean;

import java.util.List;

/**
 * Resident biometric data block of the best finger detection request.
 */
public class Rbd {
	private String ts;
	private String ver;
	private List<BfdBio> bios;

	public String getTs() {
		return ts;
	}

	public void setTs(String ts) {
		this.ts = ts;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public List<BfdBio> getBios() {
		return bios;
	}

	public void setBios(List<BfdBio> bios) {
		this.bios = bios;
	}
}
