/*
 * Unchecked exception that can carry a message code. getMessage looks the code up in a static
 * table filled by registerCode from resource bundles, binds matcher arguments through
 * StringUtil.bind when they are present, and otherwise falls back to the plain message.
 * getStackTraceMessage renders a throwable and its cause chain as text shaped like
 * printStackTrace, trimming the frames a cause shares with the trace above it. Both tables are
 * static, so registrations are shared by every instance.
 */
package com.ai.ipu.utils.util;

import com.ai.ipu.utils.string.StringUtil;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * 基础异常类
 *
 */
public class IpuBaseException extends RuntimeException {
	private static final long serialVersionUID = -6785077853905531741L;

	private static final String LINE_SEPARATOR = IpuBasicConstant.LINE_SEPARATOR;

	/**
	 * Maps each code to its message text; a code resolves only after registerCode has loaded it.
	 */
	protected static Map<String, String> messages = new HashMap<String, String>();
	protected static Set<String> messagesConfigs = new HashSet<String>();

	protected String code;

	protected String[] matcher;

	public IpuBaseException() {
		super();
	}

	public IpuBaseException(String detailMessage) {
		super(detailMessage);
	}

	public IpuBaseException(Throwable throwable) {
		super(throwable);
	}

	public IpuBaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	@Override
	public String getMessage() {
		if (this.getCode() != null) {
			String msg = messages.get(this.code);
			if (msg != null) {
				if (matcher != null) {
					return StringUtil.bind(msg, matcher);
				}
				return msg;
			}
		}
		return super.getMessage();
	}

	public static String getStackTraceMessage(Throwable throwable) {
		return appentStackTrace(throwable);
	}

	private static String appentStackTrace(Throwable thr) {
		StringBuilder msg = new StringBuilder();
		msg.append(getToString(thr)).append(LINE_SEPARATOR);
		StackTraceElement[] trace = thr.getStackTrace();
		for (int i = 0; i < trace.length; i++)
			msg.append("\tat " + trace[i]).append(LINE_SEPARATOR);

		Throwable ourCause = thr.getCause();
		if (ourCause != null)
			appentStackTraceAsCause(ourCause, msg, trace);
		return msg.toString();
	}

	private static void appentStackTraceAsCause(Throwable cause, StringBuilder msg,
			StackTraceElement[] causedTrace) {
		StackTraceElement[] trace = cause.getStackTrace();
		// Walks both traces from the end while frames match. For example, a 5-frame cause whose
		// last 3 frames equal the enclosing trace leaves m=1, so frames 0 and 1 print, followed by
		// ... 3 more.
		int m = trace.length - 1, n = causedTrace.length - 1;
		while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
			m--;
			n--;
		}
		int framesInCommon = trace.length - 1 - m;
		msg.append("Caused by: " + getToString(cause)).append(LINE_SEPARATOR);
		for (int i = 0; i <= m; i++)
			msg.append("\tat " + trace[i]).append(LINE_SEPARATOR);
		if (framesInCommon != 0)
			msg.append("\t... " + framesInCommon + " more").append(LINE_SEPARATOR);

		Throwable ourCause = cause.getCause();
		if (ourCause != null)
			appentStackTraceAsCause(ourCause, msg, trace);
	}

	private static String getToString(Throwable thr) {
		String s = thr.getClass().getName();
		String message = thr.getLocalizedMessage();
		// getLocalizedMessage defaults to getMessage, so a coded IpuBaseException shows its
		// resolved text here.
		return (message != null) ? (s + ": " + message) : s;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setCode(String code, String... matcher) {
		this.code = code;
		this.matcher = matcher;
	}

	public static void registerCode(String messagesConfig) {
		if (messagesConfigs.contains(messagesConfig)) {
			IpuUtility.error("[" + messagesConfig + "]已经注册");
		}
		ResourceBundle messageBundle = ResourceBundle.getBundle(messagesConfig,
				new Locale("zh", "CN"));
		Iterator<String> it = messageBundle.keySet().iterator();
		String code;
		while (it.hasNext()) {
			code = it.next();
			// A key already present throws through IpuUtility.error outside the try, so loading
			// stops there: earlier keys from this bundle stay stored and the config isn't
			// recorded. A repeated config is rejected the same way before anything is loaded.
			if (messages.containsKey(code)) {
				IpuUtility.error("[" + code + "]编码已经存在");
			}
			try {
				// Re-decoding the Latin-1 bytes as UTF-8 recovers UTF-8 text that was read in as
				// one byte per character.
				messages.put(code,
						new String(messageBundle.getString(code).getBytes("ISO-8859-1"), "UTF-8"));
			}
			catch (Exception e) {
				IpuUtility.error(e);
			}
		}
		messagesConfigs.add(messagesConfig);
	}
}
