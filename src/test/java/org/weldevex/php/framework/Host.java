/*
 * Test launcher that boots an OSGi framework through Atomos from the class path's bundles, with
 * the instance area set to a given workspace folder. start returns the running framework. main
 * then creates and opens a project, runs zf to make the project skeleton in the workspace, adds a
 * module, prints the resulting bootstrap.php and stops the framework.
 */
package org.weldevex.php.framework;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.apache.felix.atomos.Atomos;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.osgi.framework.launch.Framework;
import org.weldevex.php.framework.internal.core.project.ZendFramework1;

/**
 * Does the IDE's part: starts Equinox with the class path's bundles on a workspace, and
 * main(workspace, project, module) does what the new project and module wizards do.
 */
public class Host {

	public static Framework start(File workspace) throws Exception {
		// batik-css has no OSGi headers
		Framework framework = Atomos.newAtomos((location, headers) -> {
			// The headers are copied and given a symbolic name and version so the jar can be
			// installed as a bundle.
			Map<String, String> batik = new HashMap<String, String>(headers);
			batik.put("Bundle-SymbolicName", "org.apache.batik.css");
			batik.put("Bundle-Version", "1.19.0");
			// Only the batik-css location gets the patched headers; any other location gets an
			// empty Optional.
			return Optional.of(batik).filter(h -> location.contains("batik-css"));
		}).newFramework(Map.of("org.osgi.framework.system.capabilities.extra", "eclipse.swt;image.format=svg",
				"org.osgi.framework.system.packages.extra", "org.w3c.css.sac;org.w3c.css.sac.helpers;version=1.3.0",
				"osgi.instance.area", workspace.toURI().toString(),
				"org.osgi.framework.storage", Files.createTempDirectory("osgi").toString()));
		// The extra system packages export the CSS SAC packages from the class path, and storage
		// is a fresh temp folder, so no bundle state is kept between runs.
		framework.start();
		return framework;
	}

	public static void main(String[] args) throws Exception {
		// The arguments are the workspace folder, the project name and the module name, in that
		// order.
		File workspace = new File(args[0]).getAbsoluteFile();
		Framework framework = start(workspace);
		NullProgressMonitor monitor = new NullProgressMonitor();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(args[1]);
		project.create(monitor);
		project.open(monitor);
		ZendFramework1.createProjectSkeleton(args[1], null, IPath.fromFile(workspace), monitor);
		ZendFramework1.createModule(args[2], project, monitor, true);
		System.out.print(Files.readString(project.getFile("application/bootstrap.php").getLocation().toPath()));
		framework.stop();
	}
}
