/*
 * Opens the courier status screen with srStatus "1001" and checks it shows the approval message,
 * the 500.00 deposit and the unpaid state.
 */
package com.eltevan.fruitsshop;

import static com.eltevan.fruitsshop.Device.until;
import static org.junit.Assert.assertTrue;

import com.eltevan.fruitsshop.mazai.ActMazaiStatus;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(ShopTestRunner.class)
public class ActMazaiStatusTest {
	@Test
	public void approvedCourierSeesUnpaidDeposit() {
		AppFruitsShop.getInstance().srStatus = "1001";
		Device d = new Device().start(ActMazaiStatus.class);
		String s = until(d, "500.00");
		assertTrue(s, s.contains("审核已通过，缴纳押金后即可抢单") && s.contains("押金金额：500.00元") && s.contains("未缴纳"));
	}
}
