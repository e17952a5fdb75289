/*
 * Creates framework projects and modules. createProjectSkeleton builds a "zf create project"
 * command, runs it through the sequential session from the target location, and then updates the
 * project's formatter. createModule creates a module's folder tree. When asked, it also inserts an
 * addControllerDirectory call into the project's bootstrap file. ModuleLocationSearcher supplies
 * the offsets for that insertion, getDispatcher reads the receiver text found there, and
 * buildCommand assembles the new line. The edit is applied only after checkProjectSaved confirms
 * that no editor for the project holds unsaved changes.
 */
package org.weldevex.php.framework.internal.core.project;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.dltk.core.environment.EnvironmentManager;
import org.eclipse.dltk.core.environment.IEnvironment;
import org.eclipse.ltk.core.refactoring.TextFileChange;
import org.eclipse.php.internal.core.ast.nodes.ASTParser;
import org.eclipse.php.internal.core.ast.nodes.Program;
import org.eclipse.php.internal.ui.dialogs.saveFiles.SaveFilesHandler;
import org.eclipse.text.edits.InsertEdit;
import org.osgi.framework.Bundle;
import org.weldevex.php.framework.FrameworkMessages;
import org.weldevex.php.framework.ZendFrameworkLib;
import org.weldevex.php.framework.ZendFrameworkPlugin;
import org.weldevex.php.framework.session.Command;
import org.weldevex.php.framework.session.SessionException;
import org.weldevex.php.framework.ui.commands.CommandFactory;
import org.weldevex.php.framework.ui.commands.SequentialSession;

@SuppressWarnings("restriction")
public class ZendFramework1 {

	/**
	 * Ends the inserted PHP line so that it matches the platform's line endings.
	 */
	private static final String lineDelimiter = System.getProperty("line.separator"); //$NON-NLS-1$

	public static void createProjectSkeleton(String projectName, ZendFrameworkLib lib,
			IPath location, IProgressMonitor monitor)
			throws CoreException {
		SequentialSession session = SequentialSession.getSession();		
		// The project name is quoted so that names containing spaces reach the tool as one
		// argument.
		String fullCommandString = "zf create project \"" + projectName + "\"";		 //$NON-NLS-1$ //$NON-NLS-2$
		Command command = null;
		if (lib != null) {			
			String name = lib.getName();
			IPath path;
			// A library other than the bundled one is referenced by its user-library path, using
			// only the part of its name after "#".
			if (name !=null && !name.equals("Zend Framework 1")) { //$NON-NLS-1$
				path = new Path("org.eclipse.dltk.USER_LIBRARY").append( //$NON-NLS-1$
						getLibraryName(lib.getName()));						
			} else {
				path = lib.getPath();
			}			
			String binarypath = null;			
			// The bundled library runs zf from the bin folder that the plug-in's start method
			// extracted into the fragment's state location.
			if(name.equals("Zend Framework 1")){ //$NON-NLS-1$
				Bundle bundle = Platform.getBundle(ZendFrameworkPlugin.FRAMEWORK_FRAGMENT_ID);				
				IPath stateLocation = Platform.getStateLocation(bundle);
				binarypath = stateLocation.append("resources/ZendFramework-1/bin").toOSString(); //$NON-NLS-1$
			} else {
				binarypath =ZendProjectUtils.getZFBinaryPath(lib.getName()).toOSString();
			}		
			command = CommandFactory.getCommand(fullCommandString, path.toOSString(),binarypath);
		} else {
			// With no library, the command carries no library or binary path.
			command = CommandFactory.getCommand(fullCommandString);
		}
		
		IEnvironment environment = EnvironmentManager
		.getEnvironmentById("org.eclipse.dltk.core.environment.localEnvironment"); //$NON-NLS-1$
		
		// The location is turned into a local-environment URI so that the session runs the command
		// from the target directory.
		URI uri = environment.getURI(location);
		session.changeContext(uri);
		
		try {
			IStatus status = session.queCommand(command, monitor);
			// Only ERROR severity aborts; the tool's message is wrapped as the cause under a fixed
			// error text.
			if (status.getSeverity() == IStatus.ERROR) {
				throw new CoreException(
						new Status(
								IStatus.ERROR,
								ZendFrameworkPlugin.PLUGIN_ID,
								FrameworkMessages.ZendFramework1_ErrorCreateProjectSkeleton,
								new Exception(status.getMessage())));
			}
		} catch (SessionException e) {
			throw new CoreException(new Status(IStatus.ERROR,
					ZendFrameworkPlugin.PLUGIN_ID, e.getMessage(), e));
		}
		
		// Runs only after the command succeeds, and applies to the workspace project that has the
		// given name.
		ZendProjectUtils.updateLocalFormatter(ResourcesPlugin.getWorkspace().getRoot().getProject(projectName), monitor);
	}

	public static void createModule(String moduleName, IProject project,
			IProgressMonitor monitor, boolean updateFrontController)
			throws CoreException, Exception {

		// Initializer.php is preferred, with bootstrap.php as the fallback; if neither exists,
		// file stays null and only the folders are created.
		IFile file = project.getFile(new Path(
			"/application/Initializer.php")); //$NON-NLS-1$
		
		if (file == null || !file.exists()){
			file = project.getFile(new Path(
					"/application/bootstrap.php")); //$NON-NLS-1$
			if (file == null || !file.exists()){
				file = null;
			}
		}
				
		monitor.worked(1);
		String baseModulePath = "application/" + moduleName; //$NON-NLS-1$
		// Parents are created before their children because folder creation needs an existing
		// parent; module "blog" yields application/blog, then application/blog/models, and so on.
		createFolder(project, monitor, baseModulePath);
		createFolder(project, monitor, baseModulePath + "/models"); //$NON-NLS-1$
		createFolder(project, monitor, baseModulePath + "/controllers"); //$NON-NLS-1$
		String views = baseModulePath + "/views"; //$NON-NLS-1$
		createFolder(project, monitor, views);
		createFolder(project, monitor, views + "/helpers"); //$NON-NLS-1$
		createFolder(project, monitor, views + "/filters"); //$NON-NLS-1$
		createFolder(project, monitor, views + "/scripts"); //$NON-NLS-1$

		monitor.worked(1);

		if (file != null) {
			Program program;
			try (InputStreamReader reader = new InputStreamReader(file
					.getContents())) {
				program = ASTParser.parse(reader);
			}
			ModuleLocationSearcher locationSearcher = new ModuleLocationSearcher();
			program.accept(locationSearcher);
			// A start of -1 means the searcher found no insertion point, so the bootstrap file is
			// left unchanged.
			if (updateFrontController && locationSearcher.start != -1) {
				try {
					boolean saved = checkProjectSaved(project);
					if (saved) {
						checkProjectSaved(project);
						TextFileChange change = new TextFileChange("name", file); //$NON-NLS-1$

						String command = buildCommand(file, moduleName,
								locationSearcher);
						// The new statement goes in at the start offset, ahead of the existing
						// code found there.
						InsertEdit insertEdit = new InsertEdit(
								locationSearcher.start, command);
						change.setEdit(insertEdit);
						change.perform(monitor);
					}
				} catch (Exception e) {
					// Edit failures are only logged, so the module folders remain even if the
					// bootstrap file was not updated.
					ZendFrameworkPlugin.log(e);
				}

				monitor.worked(1);
			}
		}
	}

	/**
	 * Prefixes the receiver text found in the bootstrap file; for module "blog" and receiver
	 * "$front" the result is "$front->addControllerDirectory('../application/blog/controllers',
	 * 'blog');" followed by the line delimiter.
	 */
	private static String buildCommand(IFile file, String moduleName,
			ModuleLocationSearcher locationSearcher) {
		String dispatcher = getDispatcher(file, locationSearcher.start,
				locationSearcher.end);

		StringBuffer buffer = new StringBuffer();
		buffer.append(dispatcher);
		buffer.append("->addControllerDirectory('../application/"); //$NON-NLS-1$
		buffer.append(moduleName);
		buffer.append("/controllers', '"); //$NON-NLS-1$
		buffer.append(moduleName);
		buffer.append("');"); //$NON-NLS-1$
		buffer.append(lineDelimiter);

		return buffer.toString();
	}

	private static void createFolder(IProject project, IProgressMonitor monitor,
			String folderName) throws CoreException {
		project.getFolder(folderName).create(true, true, monitor);
	}

	/**
	 * Shows the save-files handling for the project and returns true only when it is accepted and
	 * no dirty editors remain afterwards.
	 */
	static boolean checkProjectSaved(IProject project) {
		SaveFilesHandler.SaveFilesResult result = SaveFilesHandler.handle(
				project, false, false, new NullProgressMonitor());
		if (!result.isAccepted()) {
			return false;
		}

		List dirtyEditors = SaveFilesHandler.getDirtyEditors(project);
		if (dirtyEditors.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the end-start characters that follow the first start characters of the file, decoded
	 * in the file's charset, or null after logging a read or index error.
	 */
	static String getDispatcher(IFile file, int start, int end) {
		char[] dispatcher = new char[end - start];
		try (InputStreamReader inputStreamReader = new InputStreamReader(file
					.getContents(), file.getCharset())) {
			// Offsets are counted in decoded characters, so skip moves past start characters, not
			// bytes.
			inputStreamReader.skip(start);
			inputStreamReader.read(dispatcher, 0, end - start);
			return new String(dispatcher);
		} catch (IOException e) {
			ZendFrameworkPlugin.log(e);
		} catch (CoreException e) {
			ZendFrameworkPlugin.log(e);
		} catch (IndexOutOfBoundsException e){
			ZendFrameworkPlugin.log(e);
		}
		return null;
	}
	
	/**
	 * Keeps the text after the first "#"; for example "prefix#MyLib" gives "MyLib", and a key
	 * without "#" is returned unchanged.
	 */
	private static String getLibraryName(String key) {
		int pos = key.indexOf("#");		 //$NON-NLS-1$
		if(pos != -1) {
			return key.substring(pos+1);
		}
		return key;
	}
}
