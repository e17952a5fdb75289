/*
 * Marks a project as a Zend Framework project; configure and deconfigure do nothing, so adding or
 * removing it sets nothing up.
 */
package org.weldevex.php.framework;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectNature;

public class ZendFrameworkNature implements IProjectNature {

	private IProject project;

	public void configure() {
	}

	public void deconfigure() {
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
