/*
 * Sample mail entry with an address and a location; toString prints both so tests can compare
 * whole objects after XML conversion.
 */
package com.melnovio.test;

public class Email {
	
	private String emailAddress;
	
	private String location;

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	@Override
	public String toString() {
		return "Email [emailAddress=" + emailAddress + ", location=" + location + "]";
	}

}
