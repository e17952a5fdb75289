package org.weldevex.php.framework.ui.commands;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.console.ConsoleListeners;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.SessionException;

/**
 * Runs commands one at a time in the folder of its context.
 */
public class SequentialSession {

	private static final SequentialSession session = new SequentialSession();

	private File context;

	public static SequentialSession getSession() {
		return session;
	}

	public void changeContext(URI uri) {
		context = new File(uri);
	}

	/**
	 * Runs zf.sh of the binary path, else zf from the PATH; exit code 0 gives an OK status.
	 */
	public synchronized IStatus queCommand(Command command, IProgressMonitor monitor)
			throws SessionException {
		// A quoted word stays one argument.
		List<String> arguments = new ArrayList<String>(Pattern.compile("\"[^\"]*\"|\\S+").matcher(command.commandLine) //$NON-NLS-1$
				.results().map(word -> word.group().replace("\"", "")).toList()); //$NON-NLS-1$ //$NON-NLS-2$
		if (command.binaryPath != null) {
			arguments.set(0, command.binaryPath + "/zf.sh"); //$NON-NLS-1$
		}
		ProcessBuilder builder = new ProcessBuilder(arguments).directory(context).redirectErrorStream(true);
		if (command.includePath != null) {
			builder.environment().put("ZEND_TOOL_INCLUDE_PATH_PREPEND", command.includePath); //$NON-NLS-1$
		}
		StringBuilder output = new StringBuilder();
		try {
			Process process = builder.start();
			process.inputReader().lines().forEach(line -> {
				ConsoleListeners.getInstance().write(line);
				output.append(line).append('\n');
			});
			return new Status(process.waitFor() == 0 ? IStatus.OK : IStatus.ERROR, ZendFrameworkPlugin.PLUGIN_ID, output.toString());
		} catch (IOException | InterruptedException e) {
			throw new SessionException(e.getMessage(), e);
		}
	}
}
