// Stand-in for DLTK's execution environment.
package org.eclipse.dltk.core.environment;

import java.net.URI;

import org.eclipse.core.runtime.IPath;

public interface IEnvironment {

	URI getURI(IPath location);
}
