/*
 * Records each library in a process-wide map under its name as it is built, so later code finds it
 * by name alone.
 */
package org.weldevex.php.framework;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IPath;

/**
 * A library and the folder that holds Zend/, kept by name.
 */
public class ZendFrameworkLib {

	private static final Map<String, ZendFrameworkLib> libraries = new HashMap<String, ZendFrameworkLib>();

	private final String name;
	private final IPath path;

	public ZendFrameworkLib(String name, IPath path) {
		this.name = name;
		this.path = path;
		// A later library with the same name replaces the earlier one in the map.
		libraries.put(name, this);
	}

	public static ZendFrameworkLib getLibrary(String name) {
		// Gives null for a name no library was built with.
		return libraries.get(name);
	}

	public String getName() {
		return name;
	}

	public IPath getPath() {
		return path;
	}
}
