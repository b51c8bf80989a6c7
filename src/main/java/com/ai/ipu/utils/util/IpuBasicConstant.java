package com.ai.ipu.utils.util;

/**
 * IPU基础常量
 *
 */
public class IpuBasicConstant {

	/** 系统换行符 */
	public static final String LINE_SEPARATOR = System.getProperty("line.separator");

}
