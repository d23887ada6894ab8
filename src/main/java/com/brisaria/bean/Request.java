/*
 * Fields shared by both request kinds. ServiceClient.prepare sets each of them: uid from the
 * caller, tid, ac, sa and lk from settings, ver as "1.6", txn from a random UUID, and then Skey,
 * Data and Hmac from the encrypted data block. Subclasses add their own parts, such as the Uses
 * flags of an Auth.
 */
package com.brisaria.bean;

/**
 * Header, session key, encrypted data and Hmac that an Auth and a Bfd request share.
 */
public class Request {
	private String uid;
	private String tid;
	private String ac;
	private String sa;
	private String ver;
	private String txn;
	private String lk;
	private Meta meta;
	private Skey skey;
	private Data data;
	/**
	 * Base64 text, as bytes, of the SHA-256 digest of the plain data block after encryption with
	 * the same session key as the data.
	 */
	private byte[] hmac;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getTid() {
		return tid;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	public String getAc() {
		return ac;
	}

	public void setAc(String ac) {
		this.ac = ac;
	}

	public String getSa() {
		return sa;
	}

	public void setSa(String sa) {
		this.sa = sa;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver;
	}

	public String getTxn() {
		return txn;
	}

	public void setTxn(String txn) {
		this.txn = txn;
	}

	public String getLk() {
		return lk;
	}

	public void setLk(String lk) {
		this.lk = lk;
	}

	public Meta getMeta() {
		return meta;
	}

	public void setMeta(Meta meta) {
		this.meta = meta;
	}

	public Skey getSkey() {
		return skey;
	}

	public void setSkey(Skey skey) {
		this.skey = skey;
	}

	public Data getData() {
		return data;
	}

	public void setData(Data data) {
		this.data = data;
	}

	public byte[] getHmac() {
		return hmac;
	}

	public void setHmac(byte[] hmac) {
		this.hmac = hmac;
	}

	/**
	 * The encrypted Pid or Rbd block, base64 text as bytes.
	 */
	public static class Data {
		/**
		 * prepare always sets X here.
		 */
		private DataType type;
		/**
		 * Base64 text, as bytes, of the data block XML after AES encryption with the session key.
		 */
		private byte[] value;

		public DataType getType() {
			return type;
		}

		public void setType(DataType type) {
			this.type = type;
		}

		public byte[] getValue() {
			return value;
		}

		public void setValue(byte[] value) {
			this.value = value;
		}
	}
}
