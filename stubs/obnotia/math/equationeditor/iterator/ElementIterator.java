// Stand-in for the equation editor (plain replacement, not the original editor): walks a parsed MathML document depth first, telling the callback where each node starts and ends.
package obnotia.math.equationeditor.iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class ElementIterator {
	private final Document document;

	private ParserCallback callback;

	public ElementIterator(Document document) {
		this.document = document;
	}

	public void setCallback(ParserCallback callback) {
		this.callback = callback;
	}

	public void dumpNode(Node node) {
		callback.startNode(node);
		for (Node child = node.getFirstChild(); child != null; child = child.getNextSibling()) {
			dumpNode(child);
		}
		callback.endNode(node);
	}
}
