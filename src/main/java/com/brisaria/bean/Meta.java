/*
 * Device and location metadata sent with each request. ServiceClient.prepare fills every field
 * from string settings. lot is parsed with LocationType.valueOf, so a setting other than P or G
 * throws IllegalArgumentException there.
 */
package com.brisaria.bean;

/**
 * Device and location metadata of the request.
 */
public class Meta {
	private String udc;
	private String fdc;
	private String idc;
	private String pip;
	private LocationType lot;
	private String lov;

	public String getUdc() {
		return udc;
	}

	public void setUdc(String udc) {
		this.udc = udc;
	}

	public String getFdc() {
		return fdc;
	}

	public void setFdc(String fdc) {
		this.fdc = fdc;
	}

	public String getIdc() {
		return idc;
	}

	public void setIdc(String idc) {
		this.idc = idc;
	}

	public String getPip() {
		return pip;
	}

	public void setPip(String pip) {
		this.pip = pip;
	}

	public LocationType getLot() {
		return lot;
	}

	public void setLot(LocationType lot) {
		this.lot = lot;
	}

	public String getLov() {
		return lov;
	}

	public void setLov(String lov) {
		this.lov = lov;
	}
}
