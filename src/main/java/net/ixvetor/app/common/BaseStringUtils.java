/*
 * Static helpers that turn loose text into ints, dates and yes/no checks, giving 0, null or false
 * where parsing would otherwise throw.
 */
package net.ixvetor.app.common;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 字符串工具类
 */
public class BaseStringUtils {

	/**
	 * 转为整数，null或转换失败返回0
	 */
	public static int toInt(Object obj) {
		if (obj == null)
			return 0;
		try {
			// Trimming lets " 42 " give 42, while "4.2" or a value beyond int range throws and
			// falls back to 0.
			return Integer.parseInt(obj.toString().trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * null、空串或只有空白字符时返回true
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}

	/**
	 * 是否为手机号（1开头的11位数字）
	 */
	public static boolean checkPhoneNum(String phone) {
		return phone != null && phone.matches("^1\\d{10}$");
	}

	/**
	 * 日期文本"yyyy-MM-dd HH:mm:ss"或"yyyy-MM-dd"转为日期，失败返回null
	 */
	public static Date toDate(String sdate) {
		// The longer pattern is tried first. Text with only the date part fails it and is parsed
		// by the second pattern, and null input makes parse throw, so the method returns null.
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(pattern).parse(sdate);
			} catch (Exception e) {
			}
		}
		return null;
	}
}
