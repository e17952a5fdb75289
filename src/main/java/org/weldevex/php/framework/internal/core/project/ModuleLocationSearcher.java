package org.weldevex.php.framework.internal.core.project;

import org.eclipse.php.internal.core.ast.nodes.MethodInvocation;
import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

/**
 * Finds the first addControllerDirectory or dispatch call (setControllerDirectory resets the
 * list): start is its offset, or -1; start to end is its dispatcher.
 */
@SuppressWarnings("restriction")
public class ModuleLocationSearcher extends AbstractVisitor {

	int start = -1;
	int end;

	public boolean visit(MethodInvocation methodInvocation) {
		String name = methodInvocation.getMethodName();
		if (start == -1 && (name.equals("addControllerDirectory") || name.equals("dispatch"))) { //$NON-NLS-1$ //$NON-NLS-2$
			start = methodInvocation.getStart();
			end = methodInvocation.getDispatcher().getEnd();
		}
		return true;
	}
}
