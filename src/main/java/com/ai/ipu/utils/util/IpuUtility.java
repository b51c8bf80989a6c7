/*
 * Static helpers that follow a throwable's cause chain to its innermost exception, and that throw
 * IpuBaseException or a chosen RuntimeException subtype built from a message, a wrapped throwable
 * or a message code. Every error and errorCode method ends by throwing.
 */
package com.ai.ipu.utils.util;

import com.ai.ipu.utils.reflect.ReflectUtil;

/**
 * IPU工具类
 *
 */
public class IpuUtility {

	/**
	 * 获取最底层的异常信息
	 */
	public static String getBottomMessage(Throwable exception) {
		Throwable throwable = getBottomException(exception);
		if (throwable != null) {
			return throwable.getMessage();
		}
		// Only a null argument reaches here; the innermost exception's own message may still be
		// null.
		return "";
	}

	/**
	 * 获取最底层的异常
	 */
	public static Throwable getBottomException(Throwable exception) {
		if (exception == null) {
			return null;
		}
		if (exception.getCause() != null) {
			return getBottomException(exception.getCause());
		}
		else {
			return exception;
		}
	}

	/**
	 * 抛出异常
	 */
	public static void error(Throwable throwable) {
		if (throwable instanceof IpuBaseException) {
			// Rethrown as is, keeping any code and matcher, instead of being wrapped again.
			throw (IpuBaseException) throwable;
		}
		throw new IpuBaseException(throwable);
	}

	/**
	 * 抛出异常
	 */
	public static void error(String message, Throwable throwable) {
		throw new IpuBaseException(message, throwable);
	}

	/**
	 * 抛出异常
	 */
	public static void error(String message) {
		throw new IpuBaseException(message);
	}

	/**
	 * 抛出异常
	 */
	public static void errorCode(String code) {
		IpuBaseException e = new IpuBaseException();
		e.setCode(code);
		throw e;
	}

	/**
	 * 抛出异常
	 */
	public static void errorCode(String code, String... matcher) {
		IpuBaseException e = new IpuBaseException();
		e.setCode(code, matcher);
		throw e;
	}

	/**
	 * 根据编码message，抛出异常
	 */
	public static void errorCode(Class<? extends RuntimeException> clazz, String code) {
		RuntimeException excep = null;
		try {
			// Needs a constructor on clazz that takes the code; if construction fails, an
			// IpuBaseException with the failure message is thrown instead.
			excep = (RuntimeException) ReflectUtil.newInstance(clazz, new Object[] { code });
		}
		catch (Exception e) {
			IpuUtility.error(e.getMessage());
		}
		throw excep;
	}

	/**
	 * 根据编码message，抛出异常
	 */
	public static void errorCode(Class<? extends RuntimeException> clazz, String code,
			String... matcher) {
		RuntimeException excep = null;
		try {
			// The code and the whole matcher array go in as two arguments, not as spread varargs.
			excep = (RuntimeException) ReflectUtil.newInstance(clazz,
					new Object[] { code, matcher });
		}
		catch (Exception e) {
			IpuUtility.error(e.getMessage());
		}
		throw excep;
	}

	/**
	 * 加载客户端定义错误编码配置文件
	 */
	public static void registerCode(String messagesConfig) {
		IpuBaseException.registerCode(messagesConfig);
	}

}
