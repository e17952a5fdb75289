/*
 * Reports a failed command run and keeps its underlying cause.
 */
package org.weldevex.php.framework.session;

public class SessionException extends Exception {

	public SessionException(String message, Throwable cause) {
		super(message, cause);
	}
}
