/*
 * Converts Chinese text to lower-case pinyin without tones using pinyin4j. If the format is
 * rejected, the input is returned unchanged.
 */
package com.eltevan.fruitsshop.pinyin;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/** 汉字转拼音(小写, 不带声调), 由 pinyin4j 完成 */
public class PinYin {
	public static String getPinYin(String input) {
		HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v, so 绿 becomes lv.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
		try {
			// The empty separator joins syllables with nothing between them; true keeps characters
			// that have no pinyin as they are.
			return PinyinHelper.toHanYuPinyinString(input, format, "", true);
		} catch (BadHanyuPinyinOutputFormatCombination e) {
			return input;
		}
	}
}
