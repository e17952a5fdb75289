/*
 * Receives one line of console output per call, without its line break.
 */
package org.weldevex.php.framework.console;

public interface IConsoleListener {

	public void write(String line);
}
