/*
 * Eclipse plug-in activator that keeps the running instance in a static field for getDefault and
 * the static log methods. On start it copies the bundled framework files from the resource
 * fragment into that fragment's state location. The project-skeleton code later runs the
 * framework's command-line tool from that location. It also decides whether a workspace project
 * counts as a framework project, and offers image, error-status and console-listener helpers that
 * other classes call.
 */
package org.weldevex.php.framework;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.weldevex.php.framework.console.ConsoleListeners;
import org.weldevex.php.framework.console.IConsoleListener;

/**
 * The activator class controls the plug-in life cycle.
 */
public class ZendFrameworkPlugin extends AbstractUIPlugin {

	// The plug-in ID
	public static final String PLUGIN_ID = "org.weldevex.php.framework"; //$NON-NLS-1$
	/**
	 * Bundle ID of the fragment that ships the framework files; start and createProjectSkeleton
	 * both resolve its state location.
	 */
	public static final String FRAMEWORK_FRAGMENT_ID = PLUGIN_ID + ".resource"; //$NON-NLS-1$
	public static final String WIZARD_IMAGE_PATH = "icons/wizban/add_ZF_lib_wiz.png"; //$NON-NLS-1$

	// The shared instance
	private static ZendFrameworkPlugin plugin;

	/**
	 * The constructor
	 */
	public ZendFrameworkPlugin() {
		// The static log methods dereference this field, so they rely on an instance having been
		// constructed and not yet stopped.
		plugin = this;
	}

	/*
	 * (non-Javadoc)
	 * @see org.eclipse.core.runtime.Plugin#start(org.osgi.framework.BundleContext)
	 */
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// Puts the bundled framework where createProjectSkeleton runs it.
		Bundle fragment = Platform.getBundle(FRAMEWORK_FRAGMENT_ID);
		// Without the fragment there is no state location and nothing is extracted.
		IPath state = fragment == null ? null : Platform.getStateLocation(fragment);
		// Extraction happens only when the resources folder is absent, so later starts reuse the
		// copy already on disk.
		if (state != null && !state.append("resources").toFile().exists()) { //$NON-NLS-1$
			// The search is recursive, and each entry path is mirrored under the state location;
			// for example "/resources/a/b.php" becomes "<state>/resources/a/b.php".
			for (URL entry : Collections.list(fragment.findEntries("resources", "*", true))) { //$NON-NLS-1$ //$NON-NLS-2$
				File file = state.append(entry.getPath()).toFile();
				file.getParentFile().mkdirs();
				// Directory entries end with "/" and need only the mkdirs call above; file entries
				// are copied.
				if (!entry.getPath().endsWith("/")) { //$NON-NLS-1$
					try (InputStream in = entry.openStream()) {
						Files.copy(in, file.toPath());
					}
					// Files are marked executable so that the scripts under the extracted bin
					// folder can be launched.
					file.setExecutable(true);
				}
			}
		}
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * org.eclipse.core.runtime.Plugin#stop(org.osgi.framework.BundleContext
	 * )
	 */
	public void stop(BundleContext context) throws Exception {
		super.stop(context);
		plugin = null;
	}

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static ZendFrameworkPlugin getDefault() {
		return plugin;
	}

	/**
	 * A project counts when it has the framework nature or a persistent property with qualifier
	 * "framework" and the plug-in ID as local name; a missing project or a CoreException gives
	 * false.
	 */
	public static boolean isFrameworkProject(IProject project) {
		if (!project.exists()) {
			return false;
		}
		try {
			if (project.hasNature("org.weldevex.php.framework.ZendFrameworkNature") //$NON-NLS-1$
					|| project.getPersistentProperty(new QualifiedName("framework", PLUGIN_ID)) != null) { //$NON-NLS-1$
				return true;
			}
		} catch (CoreException e) {
			log(e);
		}
		return false;
	}

	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	public String getID() {
		return PLUGIN_ID;
	}

	public static void log(Exception e) {
		log(IStatus.ERROR, e);
	}

	/**
	 * The status message falls back to a fixed text when the exception or its message is null.
	 */
	public static void log(int status, Exception e) {
		String message = (e != null && e.getMessage() != null) ? e.getMessage()
				: "Internal error"; //$NON-NLS-1$
		plugin.getLog().log(new Status(status, PLUGIN_ID, message));
	}

	public void addConsoleListener(IConsoleListener consoleListener) {
		ConsoleListeners.getInstance().addListener(consoleListener);
	}

	public static final IStatus createError(String message) {
		return new Status(IStatus.ERROR, PLUGIN_ID, message);
	}
	
	/**
	 * The wizard banner is registered under its own path, so it is looked up with
	 * WIZARD_IMAGE_PATH as the key.
	 */
	@Override
	protected void initializeImageRegistry(ImageRegistry reg) {
		reg.put(WIZARD_IMAGE_PATH, imageDescriptorFromPlugin(PLUGIN_ID, WIZARD_IMAGE_PATH));
	}
}
