// Stand-in for DLTK's environments: the local one alone.
package org.eclipse.dltk.core.environment;

public class EnvironmentManager {

	public static IEnvironment getEnvironmentById(String id) {
		return id.equals("org.eclipse.dltk.core.environment.localEnvironment") ? location -> location.toFile().toURI() : null; //$NON-NLS-1$
	}
}
