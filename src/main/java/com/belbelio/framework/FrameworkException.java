/*
 * Checked exception that pairs a message with the underlying failure that caused it.
 */
package com.belbelio.framework;

public class FrameworkException extends Exception {

	private static final long serialVersionUID = 1L;

	public FrameworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
