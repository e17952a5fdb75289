// Stand-in for PDT's AST node: a span of character offsets.
package org.eclipse.php.internal.core.ast.nodes;

public class ASTNode {

	private final int start;
	private final int end;

	public ASTNode(int start, int end) {
		this.start = start;
		this.end = end;
	}

	public int getStart() {
		return start;
	}

	public int getEnd() {
		return end;
	}
}
