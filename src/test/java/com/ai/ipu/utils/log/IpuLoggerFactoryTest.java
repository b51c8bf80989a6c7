/*
 * Tests the logger factory and the snowflake id generator. Received attaches to a named log4j2
 * logger and records "LEVEL message" for each event. With it, the tests check the prefix added
 * before each message, the level check on debug, and the console fallback when the configured
 * logger class cannot be created. A last test checks that ids rise across many calls.
 */
package com.ai.ipu.utils.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ai.ipu.utils.algo.snowflake.SnowflakeManager;
import com.ai.ipu.utils.log.impl.BasicLogger;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.Logger;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Configurator;
import org.apache.logging.log4j.core.config.Property;
import org.junit.Test;

public class IpuLoggerFactoryTest {

	/** 记录log4j2收到的日志 */
	static class Received extends AbstractAppender {
		/**
		 * Each entry is the level plus the formatted message, with no layout applied.
		 */
		List<String> lines = new ArrayList<String>();

		Received(String loggerName) {
			// The appender has no filter and no layout, and it is started before being attached,
			// since log4j2 does not deliver events to an appender that has not started.
			super("received", null, null, true, Property.EMPTY_ARRAY);
			start();
			((Logger) LogManager.getLogger(loggerName)).addAppender(this);
		}

		@Override
		public void append(LogEvent event) {
			lines.add(event.getLevel() + " " + event.getMessage().getFormattedMessage());
		}
	}

	@Test
	public void logsThroughLog4j2WithCachedProcessIdPrefix() {
		Received received = new Received("factory");
		ILogger log = IpuLoggerFactory.getLogger("factory");
		assertTrue(log instanceof Log4j2Logger);
		log.info("hello");
		log.error("broken", new IllegalStateException());
		assertEquals(2, received.lines.size());
		String first = received.lines.get(0);
		// The pattern requires digits@text@digits@ before the message. For "INFO 123@h@45@hello",
		// the prefix taken below is "123@h@45@", and it must reappear unchanged on the error line.
		assertTrue(first, first.matches("INFO \\d+@[^@]+@\\d+@hello"));
		String prefix = first.substring("INFO ".length(), first.length() - "hello".length());
		assertEquals("ERROR " + prefix + "broken", received.lines.get(1));
	}

	@Test
	public void debugOnlyOnceLevelIsDebug() {
		Received received = new Received("debugging");
		ILogger log = IpuLoggerFactory.getLogger("debugging");
		log.debug("hidden");
		// After the log4j2 level is raised at runtime, the same ILogger emits debug, so the level
		// is checked on each call, not when the logger is created.
		Configurator.setLevel("debugging", Level.DEBUG);
		log.debug("shown");
		assertEquals(1, received.lines.size());
		assertTrue(received.lines.get(0).endsWith("@shown"));
	}

	@Test
	public void fallsBackToBasicLoggerOnConsole() {
		// defauleLogger and System.out are saved here and restored in finally, so a failure cannot
		// leak into other tests.
		String defaultLogger = IpuLoggerFactory.defauleLogger;
		PrintStream out = System.out;
		ByteArrayOutputStream console = new ByteArrayOutputStream();
		// A class name that cannot be loaded forces createLogger to fall back to BasicLogger.
		IpuLoggerFactory.defauleLogger = "com.ai.ipu.utils.log.MissingLogger";
		System.setOut(new PrintStream(console, true));
		try {
			ILogger log = IpuLoggerFactory.createLogger(IpuLoggerFactoryTest.class);
			assertTrue(log instanceof BasicLogger);
			log.info("still here");
		}
		finally {
			System.setOut(out);
			IpuLoggerFactory.defauleLogger = defaultLogger;
		}
		assertTrue(console.toString().contains("INFO " + IpuLoggerFactoryTest.class.getName() + " - still here"));
	}

	@Test
	public void snowflakeIdsKeepIncreasing() {
		long last = SnowflakeManager.takeIncrementId("ipu", "127.0.0.1", 0);
		// 20000 calls is more than the 4096 sequence values of one millisecond, so fast enough
		// calls exercise the wraparound and the wait for the next millisecond.
		for (int i = 0; i < 20000; i++) {
			long id = SnowflakeManager.takeIncrementId("ipu", "127.0.0.1", 0);
			assertTrue(id > last);
			last = id;
		}
	}
}
