/*
 * Builds Command objects; the one-argument form leaves both paths null, so the command line runs
 * as written.
 */
package org.weldevex.php.framework.ui.commands;

import org.weldevex.php.framework.session.Command;

public class CommandFactory {

	public static Command getCommand(String commandLine) {
		return new Command(commandLine, null, null);
	}

	public static Command getCommand(String commandLine, String includePath, String binaryPath) {
		return new Command(commandLine, includePath, binaryPath);
	}
}
