/*
 * Builds ILogger instances by reflectively constructing the class named in defauleLogger with the
 * given class or name, and falls back to BasicLogger when that construction throws; getLogger just
 * delegates to createLogger.
 */
package com.ai.ipu.utils.log;

import com.ai.ipu.utils.log.impl.BasicLogger;
import com.ai.ipu.utils.reflect.ReflectUtil;

/**
 * 平台日志工厂类(默认日志实现创建失败时，使用BasicLogger)
 *
 */
public class IpuLoggerFactory {

	/**
	 * Non-final and package-visible, so same-package code can point the factory at another ILogger
	 * class with matching constructors.
	 */
	static String defauleLogger = "com.ai.ipu.utils.log.Log4j2Logger";

	/**
	 * 创建 com.ai.ipu.utils.log.ILogger
	 */
	public static ILogger createLogger(Class<?> clazz) {
		try {
			return (ILogger) ReflectUtil.newInstance(defauleLogger, new Object[] { clazz });
		}
		catch (Exception e) {
			return new BasicLogger(clazz);
		}
	}

	/**
	 * 创建 com.ai.ipu.utils.log.ILogger
	 */
	public static ILogger createLogger(String name) {
		try {
			return (ILogger) ReflectUtil.newInstance(defauleLogger, new Object[] { name });
		}
		catch (Exception e) {
			return new BasicLogger(name);
		}
	}

	/**
	 * 创建 com.ai.ipu.utils.log.ILogger
	 */
	public static ILogger getLogger(Class<?> clazz) {
		return createLogger(clazz);
	}

	/**
	 * 创建 com.ai.ipu.utils.log.ILogger
	 */
	public static ILogger getLogger(String name) {
		return createLogger(name);
	}
}
