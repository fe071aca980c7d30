// Stand-in for the equation editor (plain replacement, not the original editor): escaping of text written into MathML.
package obnotia.math.equationeditor;

public final class Characters {
	private Characters() {
	}

	public static String escapeReservedEntities(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
