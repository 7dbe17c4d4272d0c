package com.eltevan.fruitsshop.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/** 居民身份证号码校验 */
public class IdcardUtils {
	/** 省级行政区代码 */
	private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,50,51,52,53,54,61,62,63,64,65,71,81,82,91,";
	private static final int[] POWER = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };

	/** 15位或18位身份证号 */
	public static boolean validateCard(String idCard) {
		if (idCard == null)
			return false;
		idCard = idCard.trim();
		return validateIdCard18(idCard) || validateIdCard15(idCard);
	}

	/** 18位: 省份、出生日期、校验码 */
	public static boolean validateIdCard18(String idCard) {
		if (idCard == null || !idCard.matches("\\d{17}[0-9xX]") || !valid(idCard, idCard.substring(6, 14)))
			return false;
		int sum = 0;
		for (int i = 0; i < 17; i++)
			sum += (idCard.charAt(i) - '0') * POWER[i];
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
	}

	/** 15位: 省份、出生日期(19yyMMdd) */
	public static boolean validateIdCard15(String idCard) {
		return idCard != null && idCard.matches("\\d{15}") && valid(idCard, "19" + idCard.substring(6, 12));
	}

	private static boolean valid(String idCard, String birth) {
		if (!PROVINCES.contains("," + idCard.substring(0, 2) + ","))
			return false;
		SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd");
		f.setLenient(false);
		try {
			Date d = f.parse(birth);
			return !d.after(new Date());
		} catch (ParseException e) {
			return false;
		}
	}
}
