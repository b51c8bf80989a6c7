/*
 * Small string helpers, where bind fills numbered {n} placeholders by a regex scan and
 * append-replace.
 */
package com.ai.ipu.utils.string;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具类
 *
 */
public class StringUtil {

	private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\d+)\\}");

	/**
	 * 判断字符串是否为null或空串
	 */
	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	/**
	 * 用values依次替换message中的{0}、{1}……，没有对应值的占位符保持原样
	 */
	public static String bind(String message, String... values) {
		Matcher m = PLACEHOLDER.matcher(message);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			int index = Integer.parseInt(m.group(1));
			// For example, bind("{0}-{2}", "a") gives "a-{2}". A null value becomes "null" through
			// String.valueOf.
			String value = index < values.length ? String.valueOf(values[index]) : m.group();
			// quoteReplacement keeps $ and \ in values from being read as group references.
			m.appendReplacement(sb, Matcher.quoteReplacement(value));
		}
		m.appendTail(sb);
		return sb.toString();
	}

}
