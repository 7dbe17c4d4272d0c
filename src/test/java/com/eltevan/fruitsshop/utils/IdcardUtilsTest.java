/*
 * Checks the ID validators: 18-character numbers with either case of X, a 15-digit number through
 * validateCard, and input with surrounding spaces all pass, while a wrong check character, a bad
 * region code, an impossible or future date, the wrong length, month 13, a too-short number and
 * null all fail.
 */
package com.eltevan.fruitsshop.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class IdcardUtilsTest {
	@Test
	public void checksId18And15() {
		assertTrue(IdcardUtils.validateIdCard18("11010519491231002X"));
		assertTrue(IdcardUtils.validateIdCard18("11010519491231002x"));
		assertTrue(IdcardUtils.validateIdCard18("440524188001010014"));
		assertTrue(IdcardUtils.validateCard("110105491231002"));
		assertTrue(IdcardUtils.validateCard(" 440524188001010014 "));
		assertFalse(IdcardUtils.validateIdCard18("110105194912310021")); // 校验码错
		assertFalse(IdcardUtils.validateIdCard18("990105194912310023")); // 省份代码错
		assertFalse(IdcardUtils.validateIdCard18("110105194902300020")); // 2月30日
		assertFalse(IdcardUtils.validateIdCard18("110105209912310029")); // 未来日期
		assertFalse(IdcardUtils.validateIdCard18("110105491231002")); // 15位不是18位
		assertFalse(IdcardUtils.validateCard("110105491331002")); // 13月
		assertFalse(IdcardUtils.validateCard("1101054912310"));
		assertFalse(IdcardUtils.validateCard(null));
	}
}
