/*
 * Converts a BD-09 point to GCJ-02 and checks the result to 1e-9, and checks bd_encrypt on the
 * original point the same way. It then encrypts the converted point back to BD-09 and expects the
 * starting point within 1e-5 degrees, about a metre, which shows the two conversions nearly undo
 * each other.
 */
package com.eltevan.fruitsshop.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PositionUtilTest {
	@Test
	public void convertsBetweenGcj02AndBd09() {
		// 天安门: BD-09 (39.915, 116.404) <-> GCJ-02 (39.908657, 116.397627)
		Gps gcj = PositionUtil.bd09_To_Gcj02(39.915, 116.404);
		assertEquals(39.90865673957631, gcj.getWgLat(), 1e-9);
		assertEquals(116.39762729119315, gcj.getWgLon(), 1e-9);
		double[] bd = PositionUtil.bd_encrypt(39.915, 116.404);
		assertEquals(39.92133699351021, bd[0], 1e-9);
		assertEquals(116.41036949371029, bd[1], 1e-9);
		bd = PositionUtil.bd_encrypt(gcj.getWgLat(), gcj.getWgLon());
		assertEquals(39.915, bd[0], 1e-5);
		assertEquals(116.404, bd[1], 1e-5);
	}
}
