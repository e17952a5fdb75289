// Stand-in for PDT's save prompt: no editor runs here.
package org.eclipse.php.internal.ui.dialogs.saveFiles;

import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class SaveFilesHandler {

	public static class SaveFilesResult {

		public boolean isAccepted() {
			return true;
		}
	}

	/**
	 * Ignores every argument, shows no dialog and always reports acceptance; PDT's handler can
	 * prompt to save dirty editors first.
	 */
	public static SaveFilesResult handle(IProject project, boolean remember, boolean prompt, IProgressMonitor monitor) {
		return new SaveFilesResult();
	}

	/**
	 * Always empty, so no editor ever counts as unsaved.
	 */
	public static List<Object> getDirtyEditors(IProject project) {
		return List.of();
	}
}
