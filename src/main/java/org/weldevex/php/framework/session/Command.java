/*
 * Holds a fixed command line plus an include path and binary folder, where null for either means
 * none is set.
 */
package org.weldevex.php.framework.session;

public class Command {

	public final String commandLine;
	public final String includePath;
	public final String binaryPath;

	public Command(String commandLine, String includePath, String binaryPath) {
		this.commandLine = commandLine;
		this.includePath = includePath;
		this.binaryPath = binaryPath;
	}
}
