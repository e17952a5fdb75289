// Stand-in for PDT's visitor base: it visits method calls alone.
package org.eclipse.php.internal.core.ast.visitor;

import org.eclipse.php.internal.core.ast.nodes.MethodInvocation;

public abstract class AbstractVisitor {

	public boolean visit(MethodInvocation methodInvocation) {
		return true;
	}
}
