// Stand-in for PDT's file node: it visits $var->name( and $var->prop->name( calls in order.
package org.eclipse.php.internal.core.ast.nodes;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.php.internal.core.ast.visitor.AbstractVisitor;

public class Program {

	private final String text;

	Program(String text) {
		this.text = text;
	}

	public void accept(AbstractVisitor visitor) {
		Matcher call = Pattern.compile("(\\$\\w+(->\\w+)?)->(\\w+)\\s*\\(").matcher(text); //$NON-NLS-1$
		while (call.find()) {
			visitor.visit(new MethodInvocation(call.start(), call.end(), new ASTNode(call.start(1), call.end(1)), call.group(3)));
		}
	}
}
