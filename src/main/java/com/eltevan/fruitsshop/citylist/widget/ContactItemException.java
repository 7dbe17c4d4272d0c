/*
 * A checked exception with a no-argument and a message constructor.
 */
package com.eltevan.fruitsshop.citylist.widget;

public class ContactItemException extends Exception {
	public ContactItemException() {
		super();
	}

	public ContactItemException(String message) {
		super(message);
	}
}
