package com.eltevan.fruitsshop.citylist.widget;

import java.util.Comparator;

public class ContactItemComparator implements Comparator<ContactItemInterface> {
	@Override
	public int compare(ContactItemInterface contactItem1, ContactItemInterface contactItem2) {
		// Keys are compared in String natural order, which is case-sensitive, but only when both
		// are non-null. Items without a key go last.
		if ((contactItem1.getItemForIndex() != null) && (contactItem2.getItemForIndex() != null))
		{
			return contactItem1.getItemForIndex().compareTo(contactItem2.getItemForIndex());
		}
		
		return contactItem1.getItemForIndex() == null ? (contactItem2.getItemForIndex() == null ? 0 : 1) : -1;
	}
}
