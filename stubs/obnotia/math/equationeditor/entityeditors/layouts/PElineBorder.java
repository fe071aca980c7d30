// Stand-in for the equation editor (plain replacement, not the original editor): the border of a radical: a line over the content.
package obnotia.math.equationeditor.entityeditors.layouts;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

public class PElineBorder extends AbstractBorder {
	private final Component owner;

	public PElineBorder(Component owner) {
		this.owner = owner;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		g.setColor(owner.isEnabled() ? Color.black : Color.gray);
		g.drawLine(x, y, x + width - 1, y);
	}

	public Insets getBorderInsets(Component c) {
		return new Insets(1, 0, 0, 0);
	}
}
