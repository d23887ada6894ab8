/*
 * Identity fields of a resident. Strings and gender stay null when they are not set.
 */
package com.brisaria.bean;

/**
 * Personal identity fields.
 */
public class Pi {
	private String name;
	private Gender gender;
	private String dob;
	/**
	 * A primitive int, so an age that is never set reads as 0. The form test relies on this:
	 * typing "forty" leaves the age at 0.
	 */
	private int age;
	private String phone;
	private String email;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Gender getGender() {
		return gender;
	}

	public void setGender(Gender gender) {
		this.gender = gender;
	}

	public String getDob() {
		return dob;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
