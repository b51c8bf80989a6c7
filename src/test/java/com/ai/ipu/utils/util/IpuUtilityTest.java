/*
 * Tests IpuUtility error codes against the ipu_test code file, which register() loads once for the
 * whole class. The thrown helper runs a call and returns the RuntimeException it throws, failing
 * the test when nothing is thrown. The cases cover message binding, duplicate registration and
 * throwing a caller's exception class. They also cover walking a cause chain to its bottom
 * exception and its printed stack trace.
 */
package com.ai.ipu.utils.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.IOException;

import org.junit.BeforeClass;
import org.junit.Test;

public class IpuUtilityTest {

	/** 调用方自己的异常类 */
	public static class MyException extends RuntimeException {
		String code;
		String[] values;

		public MyException(String code, String... values) {
			this.code = code;
			this.values = values;
		}
	}

	@BeforeClass
	public static void register() {
		IpuUtility.registerCode("ipu_test");
	}

	private static RuntimeException thrown(Runnable call) {
		try {
			call.run();
		}
		catch (RuntimeException e) {
			return e;
		}
		fail("nothing thrown");
		// fail throws AssertionError, so this return is only there to satisfy the compiler.
		return null;
	}

	@Test
	public void registeredCodeGivesBoundMessage() {
		assertEquals("用户alice不存在", thrown(new Runnable() {
			public void run() {
				IpuUtility.errorCode("E001", "alice");
			}
		}).getMessage());
		// E002 with no values yields its message with nothing to bind.
		assertEquals("系统繁忙", thrown(new Runnable() {
			public void run() {
				IpuUtility.errorCode("E002");
			}
		}).getMessage());
	}

	@Test
	public void sameFileRegisteredTwiceFails() {
		RuntimeException e = thrown(new Runnable() {
			public void run() {
				// This is a second registration after the @BeforeClass call, so it must fail.
				IpuUtility.registerCode("ipu_test");
			}
		});
		assertTrue(e instanceof IpuBaseException);
		assertEquals("[ipu_test]已经注册", e.getMessage());
	}

	@Test
	public void errorCodeThrowsCallersClass() {
		MyException e = (MyException) thrown(new Runnable() {
			public void run() {
				IpuUtility.errorCode(MyException.class, "E001", "bob", "x");
			}
		});
		assertEquals("E001", e.code);
		assertArrayEquals(new String[] { "bob", "x" }, e.values);
		// With only the code and no values, the result is an IpuBaseException rather than the
		// caller's MyException.
		assertTrue(thrown(new Runnable() {
			public void run() {
				IpuUtility.errorCode(MyException.class, "E001");
			}
		}) instanceof IpuBaseException);
	}

	@Test
	public void bottomMessageAndStackTrace() {
		IOException bottom = new IOException("disk");
		// The cause chain runs top, then mid, then bottom, and getBottomException must reach the
		// IOException at the end.
		IllegalStateException top = new IllegalStateException("top", new RuntimeException("mid", bottom));
		assertEquals(bottom, IpuUtility.getBottomException(top));
		assertEquals("disk", IpuUtility.getBottomMessage(top));
		String trace = IpuBaseException.getStackTraceMessage(top);
		assertTrue(trace, trace.startsWith("java.lang.IllegalStateException: top" + IpuBasicConstant.LINE_SEPARATOR + "\tat "));
		assertTrue(trace, trace.contains("Caused by: java.io.IOException: disk" + IpuBasicConstant.LINE_SEPARATOR));
		// The "... N more" line shows the cause section leaves out frames shared with the
		// enclosing trace, as Throwable.printStackTrace does.
		assertTrue(trace, trace.matches("(?s).*\t\\.\\.\\. \\d+ more.*"));
	}
}
