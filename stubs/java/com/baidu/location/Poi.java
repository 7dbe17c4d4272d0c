// Stand-in for the Baidu location SDK's Poi (not served by any registry): a named place near a fix.
package com.baidu.location;

public class Poi {
	private String name;

	public String getName() {
		return name;
	}
}
