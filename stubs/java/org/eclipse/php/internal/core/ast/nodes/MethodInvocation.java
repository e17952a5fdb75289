// Stand-in for PDT's method call node.
package org.eclipse.php.internal.core.ast.nodes;

public class MethodInvocation extends ASTNode {

	private final ASTNode dispatcher;
	private final String methodName;

	/**
	 * The called method is a plain name string here; PDT's node takes an AST and holds the call as
	 * a FunctionInvocation child.
	 */
	public MethodInvocation(int start, int end, ASTNode dispatcher, String methodName) {
		super(start, end);
		this.dispatcher = dispatcher;
		this.methodName = methodName;
	}

	public ASTNode getDispatcher() {
		return dispatcher;
	}

	public String getMethodName() {
		return methodName;
	}
}
