/*
 * Logging contract with info, debug, warn and error levels, each taking either a message alone or
 * a message together with a throwable.
 */
package com.ai.ipu.utils.log;

/**
 * 平台日志输出接口
 * 
 */
public interface ILogger {

	public void info(String message);

	public void info(String message, Throwable tr);

	public void debug(String message);

	public void debug(String message, Throwable tr);

	public void warn(String message);

	public void warn(String message, Throwable tr);

	public void error(String message);

	public void error(String message, Throwable tr);

}
