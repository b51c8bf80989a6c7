/*
 * Writes each log call as one line, "LEVEL name - message". INFO and DEBUG go to System.out, WARN
 * and ERROR go to System.err, and a non-null throwable's stack trace follows on the same stream.
 * Each one-argument method forwards with a null throwable, so print holds all the formatting.
 */
package com.ai.ipu.utils.log.impl;

import com.ai.ipu.utils.log.ILogger;

import java.io.PrintStream;

/**
 * 控制台日志实现（默认日志实现创建失败时使用）
 *
 */
public class BasicLogger implements ILogger {

	private String name;

	public BasicLogger(Class<?> clazz) {
		this(clazz.getName());
	}

	public BasicLogger(String name) {
		this.name = name;
	}

	@Override
	public void info(String message) {
		info(message, null);
	}

	@Override
	public void info(String message, Throwable tr) {
		print(System.out, "INFO", message, tr);
	}

	@Override
	public void debug(String message) {
		debug(message, null);
	}

	@Override
	public void debug(String message, Throwable tr) {
		print(System.out, "DEBUG", message, tr);
	}

	@Override
	public void warn(String message) {
		warn(message, null);
	}

	@Override
	public void warn(String message, Throwable tr) {
		print(System.err, "WARN", message, tr);
	}

	@Override
	public void error(String message) {
		error(message, null);
	}

	@Override
	public void error(String message, Throwable tr) {
		print(System.err, "ERROR", message, tr);
	}

	/**
	 * The stream is read at call time, so a System.out replaced through System.setOut is picked
	 * up, which the console fallback test relies on.
	 */
	private void print(PrintStream out, String level, String message, Throwable tr) {
		out.println(level + " " + name + " - " + message);
		if (tr != null) {
			tr.printStackTrace(out);
		}
	}

}
