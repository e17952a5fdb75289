/*
 * Integration tests that start the OSGi host once for the class on a temp workspace. They cover
 * project detection, images, logging and messages, skeleton creation through zf, and module
 * creation. All tests share that workspace, so each test creates its projects under its own names.
 */
package org.weldevex.php.framework;

import static org.junit.Assert.*;
import static org.weldevex.php.framework.ZendFrameworkPlugin.*;
import static org.weldevex.php.framework.internal.core.project.ZendFramework1.*;

import java.nio.file.*;
import java.nio.file.Path;
import java.util.*;

import org.eclipse.core.resources.*;
import org.eclipse.core.runtime.*;
import org.eclipse.swt.widgets.Display;
import org.junit.*;
import org.osgi.framework.launch.Framework;
import org.weldevex.php.common.callout.Messages;

/**
 * The plug-in's jobs, in the host that {@link Host} starts.
 */
public class ZendFrameworkPluginTest {

	static final NullProgressMonitor monitor = new NullProgressMonitor();
	static Path workspace;
	static IPath location;
	static Framework framework;

	@BeforeClass
	public static void startHost() throws Exception {
		// The workspace is a fresh temp folder, and location is the same folder as an IPath, used
		// as the parent for each skeleton.
		workspace = Files.createTempDirectory("workspace");
		location = IPath.fromPath(workspace);
		framework = Host.start(workspace.toFile());
	}

	@AfterClass
	public static void stopHost() throws Exception {
		framework.stop();
		// waitForStop(0) waits without a time limit, so the plug-in has stopped before the check
		// expects getDefault to give null.
		framework.waitForStop(0);
		assertNull(getDefault());
	}

	/**
	 * Creating a project whose name already exists throws CoreException, so each name may be used
	 * once across all tests.
	 */
	static IProject project(String name) throws CoreException {
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject(name);
		project.create(monitor);
		project.open(monitor);
		return project;
	}

	/**
	 * Runs zf with no library given, so the skeleton lands in the folder of the same name under
	 * location.
	 */
	static IProject skeleton(String name) throws Exception {
		IProject project = project(name);
		createProjectSkeleton(name, null, location, monitor);
		return project;
	}

	static String read(String file) throws Exception {
		// Reads from the blog project only, so only the module test can use it.
		return Files.readString(workspace.resolve("blog/application/" + file));
	}

	@Test
	public void isFrameworkProjectReadsNatureAndProperty() throws Exception {
		IProject nature = project("nature");
		IProjectDescription description = nature.getDescription();
		// Either the nature id or the framework/PLUGIN_ID persistent property makes a project
		// count.
		description.setNatureIds(new String[] { PLUGIN_ID + ".ZendFrameworkNature" });
		nature.setDescription(description, monitor);
		IProject property = project("property");
		property.setPersistentProperty(new QualifiedName("framework", PLUGIN_ID), "1");
		assertTrue(isFrameworkProject(nature));
		assertTrue(isFrameworkProject(property));
		assertFalse(isFrameworkProject(project("plain")));
		// A handle for a project that was never created must give false rather than throw.
		assertFalse(isFrameworkProject(ResourcesPlugin.getWorkspace().getRoot().getProject("missing")));
	}

	@Test
	public void wizardBanner() {
		// A Display is made before the image registry is used and disposed once the checks are
		// done.
		Display display = new Display();
		assertNotNull(getImageDescriptor(WIZARD_IMAGE_PATH));
		assertNotNull(getDefault().getImageRegistry().get(WIZARD_IMAGE_PATH));
		display.dispose();
	}

	@Test
	public void runsLogsAndHasItsMessages() throws Exception {
		assertEquals(PLUGIN_ID, getDefault().getID());
		// A logged exception's own message becomes the log entry's message, and an exception with
		// no message is logged as Internal error, as the reads of .metadata/.log below check.
		log(new Exception("logged message"));
		log(IStatus.WARNING, new Exception());
		String log = Files.readString(workspace.resolve(".metadata/.log"));
		assertTrue(log.contains("!MESSAGE logged message"));
		assertTrue(log.contains("!MESSAGE Internal error"));
		assertEquals(IStatus.ERROR, createError("failed").getSeverity());
		assertEquals("failed", createError("failed").getMessage());
		// Checks that a message from the shared callout bundle loads with its {0} placeholder left
		// intact.
		assertEquals("{0} See <a>Help</a>.", Messages.MessageWithHelpBody_0);
	}

	@Test
	public void createProjectSkeletonRunsZf() throws Exception {
		List<String> lines = new ArrayList<String>();
		// Each line zf prints reaches this list through the plug-in's console listener.
		getDefault().addConsoleListener(lines::add);
		IProject project = skeleton("skeleton");
		assertTrue(project.getFile("application/bootstrap.php").exists());
		// updateLocalFormatter writes phpFormatterUseTabs=false into the project's .settings.
		assertTrue(Files.readString(workspace.resolve("skeleton/.settings/org.eclipse.php.core.prefs")).contains("phpFormatterUseTabs=false"));
		assertTrue(lines.contains("Created skeleton/application/bootstrap.php"));
		// A second run on the same project must fail with ErrorCreateProjectSkeleton as its
		// message.
		assertEquals(FrameworkMessages.ZendFramework1_ErrorCreateProjectSkeleton,
				assertThrows(CoreException.class, () -> createProjectSkeleton("skeleton", null, location, monitor)).getMessage());

		project("bundled");
		// For the library named Zend Framework 1 at /zf, the console reports /zf itself as the
		// include path.
		createProjectSkeleton("bundled", new ZendFrameworkLib("Zend Framework 1", IPath.fromOSString("/zf")), location, monitor);
		assertTrue(lines.contains("Include path: /zf"));
		// a user library whose bin/ holds the stand-in
		project("user");
		IPath library = IPath.fromPath(Path.of("stubs/resource/resources/ZendFramework-1/library").toAbsolutePath());
		// A php# prefix makes the include path name the user library, here
		// org.eclipse.dltk.USER_LIBRARY/MyZF, rather than a folder.
		createProjectSkeleton("user", new ZendFrameworkLib("php#MyZF", library), location, monitor);
		assertTrue(lines.contains("Include path: org.eclipse.dltk.USER_LIBRARY/MyZF"));
		// An empty bin folder beside the library must make the run throw CoreException.
		Files.createDirectories(workspace.resolve("Empty/bin"));
		assertThrows(CoreException.class, () -> createProjectSkeleton("empty",
				new ZendFrameworkLib("php#Empty", location.append("Empty/library")), location, monitor));
	}

	@Test
	public void createModuleMakesFoldersAndEditsTheFrontController() throws Exception {
		IProject project = skeleton("blog");
		// The last argument, true, asks for the front controller to be edited.
		createModule("blog", project, monitor, true);
		for (String folder : new String[] { "models", "controllers", "views/helpers", "views/filters", "views/scripts" }) {
			assertTrue(folder, project.getFolder("application/blog/" + folder).exists());
		}
		String bootstrap = read("bootstrap.php");
		// The new line goes just before the first dispatch call, reusing that call's dispatcher
		// text $front and followed by the platform line separator.
		assertTrue(bootstrap.contains("\n$front->addControllerDirectory('../application/blog/controllers', 'blog');"
				+ System.lineSeparator() + "$front->dispatch();"));

		// Initializer.php first; no edit unless asked and a call is found
		project.getFile("application/Initializer.php").create("<?php\n$this->_front->dispatch();\n$front->dispatch();\n".getBytes(), true, false, monitor);
		createModule("shop", project, monitor, true);
		// When Initializer.php exists, bootstrap.php stays unchanged.
		assertEquals(bootstrap, read("bootstrap.php"));
		String initializer = read("Initializer.php");
		// The first call's dispatcher is $this->_front, so the inserted line starts with that
		// text.
		assertTrue(initializer.contains("$this->_front->addControllerDirectory('../application/shop/controllers', 'shop');"));
		createModule("first", project, monitor, false);
		// Passing false leaves the file exactly as it was.
		assertEquals(initializer, read("Initializer.php"));
		project.getFile("application/Initializer.php").setContents("<?php\n$front->run();\n".getBytes(), true, false, monitor);
		createModule("second", project, monitor, true);
		// With neither addControllerDirectory nor dispatch in the file, nothing is inserted, yet
		// the folders below are still made.
		assertEquals("<?php\n$front->run();\n", read("Initializer.php"));
		assertTrue(project.getFolder("application/second/views/scripts").exists());
		// The module first already exists from the earlier run, so creating it again must throw.
		assertThrows(CoreException.class, () -> createModule("first", project, monitor, true));
	}
}
