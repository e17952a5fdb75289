/*
 * Helpers around Zend Framework 1's zf tool: finding its bin folder from a registered library, and
 * after a run, refreshing the project and setting its formatter preferences.
 */
package org.weldevex.php.framework.internal.core.project;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.osgi.service.prefs.BackingStoreException;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.php.framework.ZendFrameworkPlugin;

public class ZendProjectUtils {

	/**
	 * Zend Framework 1 keeps bin/ beside the library's folder.
	 */
	public static IPath getZFBinaryPath(String libraryName) {
		// Throws NullPointerException if no library has that name; a library at /opt/ZF/library
		// gives /opt/ZF/bin.
		return ZendFrameworkLib.getLibrary(libraryName).getPath().removeLastSegments(1).append("bin"); //$NON-NLS-1$
	}

	/**
	 * Shows what zf wrote; the PHP formatter takes Zend Framework's coding standard.
	 */
	public static void updateLocalFormatter(IProject project, IProgressMonitor monitor) throws CoreException {
		// Refreshes the whole tree so files written outside Eclipse become workspace resources.
		project.refreshLocal(IProject.DEPTH_INFINITE, monitor);
		IEclipsePreferences preferences = new ProjectScope(project).getNode("org.eclipse.php.core"); //$NON-NLS-1$
		preferences.putBoolean("phpFormatterUseTabs", false); //$NON-NLS-1$
		preferences.putInt("phpFormatterIndentationSize", 4); //$NON-NLS-1$
		try {
			// Writes the node to the project's .settings; a failure is only logged, not thrown.
			preferences.flush();
		} catch (BackingStoreException e) {
			ZendFrameworkPlugin.log(e);
		}
	}
}
