/*
 * Sends each console line to every registered listener through one shared instance, which is
 * itself a listener. The copy-on-write list lets listeners be added while a write is going through
 * them.
 */
package org.weldevex.php.framework.console;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConsoleListeners implements IConsoleListener {

	private static final ConsoleListeners instance = new ConsoleListeners();

	private final List<IConsoleListener> listeners = new CopyOnWriteArrayList<IConsoleListener>();

	public static ConsoleListeners getInstance() {
		return instance;
	}

	public void addListener(IConsoleListener listener) {
		listeners.add(listener);
	}

	public void write(String line) {
		for (IConsoleListener listener : listeners) {
			listener.write(line);
		}
	}
}
