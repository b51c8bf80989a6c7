/*
 * Checked counterpart to IpuBaseException that exposes the standard Exception constructors,
 * including the protected one controlling suppression and writable stack traces, each passing
 * straight to the superclass.
 */
package com.ai.ipu.utils.util;

/**
 * IPU受检异常类
 * 
 *
 */
public class IpuException extends Exception {
	private static final long serialVersionUID = 4173673581094101833L;

	public IpuException() {
		super();
	}

	public IpuException(String message) {
		super(message);
	}

	public IpuException(String message, Throwable cause) {
		super(message, cause);
	}

	public IpuException(Throwable cause) {
		super(cause);
	}

	protected IpuException(String message, Throwable cause, boolean enableSuppression,
			boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
