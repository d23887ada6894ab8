/*
 * Identity data block that AuthRequest turns into XML before ServiceClient encrypts it. It gathers
 * the timestamp, version, demographic part, captured fingers and pin value, and any of demo, bios
 * and pv may be null.
 */
package com.brisaria.bean;

import java.util.List;

/**
 * Personal identity data block; ts is the wire timestamp.
 */
public class Pid {
	private String ts;
	private String ver;
	private Demo demo;
	private List<Bio> bios;
	private Pv pv;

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

	public Demo getDemo() {
		return demo;
	}

	public void setDemo(Demo demo) {
		this.demo = demo;
	}

	public List<Bio> getBios() {
		return bios;
	}

	public void setBios(List<Bio> bios) {
		this.bios = bios;
	}

	public Pv getPv() {
		return pv;
	}

	public void setPv(Pv pv) {
		this.pv = pv;
	}
}
