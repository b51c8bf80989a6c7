/*
 * Adapts ILogger onto an SLF4J Logger and prefixes each message with a process identifier and @.
 * Info and debug check the level first, so the prefix isn't built when that level is disabled;
 * warn and error always build it. The identifier joins the JVM runtime name with an id from
 * SnowflakeManager and is cached in processId.
 */
package com.ai.ipu.utils.log;

import com.ai.ipu.utils.algo.snowflake.SnowflakeManager;
import com.ai.ipu.utils.string.StringUtil;

import java.lang.management.ManagementFactory;
import java.lang.management.RuntimeMXBean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * log4j2日志实现
 * 
 * 
 */
public class Log4j2Logger implements ILogger {

	private Logger logger;

	/**
	 * Null until genProcessId runs; getProcessId regenerates it whenever it is still empty.
	 */
	private String processId;

	public Log4j2Logger(Class<?> clazz) {
		logger = LoggerFactory.getLogger(clazz);
	}

	public Log4j2Logger(String name) {
		logger = LoggerFactory.getLogger(name);
	}

	@Override
	public void info(String message) {
		if (logger.isInfoEnabled()) {
			logger.info(getProcessId() + "@" + message);
		}
	}

	@Override
	public void info(String message, Throwable tr) {
		if (logger.isInfoEnabled()) {
			logger.info(getProcessId() + "@" + message, tr);
		}
	}

	@Override
	public void debug(String message) {
		if (logger.isDebugEnabled()) {
			logger.debug(getProcessId() + "@" + message);
		}
	}

	@Override
	public void debug(String message, Throwable tr) {
		if (logger.isDebugEnabled()) {
			logger.debug(getProcessId() + "@" + message, tr);
		}
	}

	@Override
	public void warn(String message) {
		logger.warn(getProcessId() + "@" + message);
	}

	@Override
	public void warn(String message, Throwable tr) {
		logger.warn(getProcessId() + "@" + message, tr);
	}

	@Override
	public void error(String message) {
		logger.error(getProcessId() + "@" + message);
	}

	@Override
	public void error(String message, Throwable tr) {
		logger.error(getProcessId() + "@" + message, tr);
	}

	/**
	 * 获取进程编号，首次调用时生成并缓存
	 */
	public String getProcessId() {
		return StringUtil.isEmpty(processId) ? genProcessId() : processId;
	}

	/**
	 * 生成进程编号
	 */
	public String genProcessId() {
		RuntimeMXBean runtimeMXBean = ManagementFactory.getRuntimeMXBean();
		String appName = System.getProperty("plumelog_name", "ipu");
		String host = System.getProperty("host", "127.0.0.1");
		// A non-numeric port property makes parseInt throw NumberFormatException out of the
		// logging call.
		int port = Integer.parseInt(System.getProperty("port", "0"));
		// On HotSpot, getName() returns pid@hostname, so the cached value looks like 1234@myhost@
		// followed by the snowflake id.
		processId = runtimeMXBean.getName() + "@" + SnowflakeManager.takeIncrementId(appName,host,port);
		return processId;
	}
}
