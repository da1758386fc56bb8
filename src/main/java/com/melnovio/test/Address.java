/*
 * Sample address with a mail and a phone, written only through setters and read back only through
 * toString in round-trip comparisons.
 */
package com.melnovio.test;

public class Address {
	
	private String mail;
	
	private String phone;

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	@Override
	public String toString() {
		return "Address [mail=" + mail + ", phone=" + phone + "]";
	}

}
