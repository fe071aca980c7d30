/*
 * Paints a box view framed by a bold "sin(" on the left and ")" on the right. Its left and right
 * insets are sized to those strings, so the child content the superclass paints sits between them.
 * paint swaps defaultFont for the bold container font before drawing. The inset getters measure
 * with defaultFont, so their widths follow the font of the last paint.
 */
package obnotia.math.equationeditor.entityeditors.trigonometry;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;

import obnotia.math.equationeditor.entityeditors.DefaultBoxView;

public class GenericTrigonometricView extends DefaultBoxView {
  public GenericTrigonometricView(javax.swing.text.Element elem, int axis) {
    super(elem, axis);
  }

  /**
   * The inset is the width of the opening string plus 3 pixels, so "sin(" measuring 25 px gives
   * 28; if measuring throws, 30 is used instead.
   */
  public short getLeftInset() {
    try {
      return (short)(Toolkit.getDefaultToolkit().getFontMetrics(defaultFont).stringWidth(openingString) + 3);
    }
    catch(Throwable err) {
      return 30;
    }
  }

  public short getBottomInset() {
    return bottomInset;
  }

  public short getTopInset() {
    return topInset;
  }

  public short getRightInset() {
    try {
      return (short)(Toolkit.getDefaultToolkit().getFontMetrics(defaultFont).stringWidth(closingString) + 5);
    }
    catch(Throwable err) {
      return 5;
    }
  }


  String openingString = "sin(";
  String closingString = ")";
  /**
   * Visual height of the opening glyphs, set on each paint; it stays -1 until the first paint.
   */
  double glyphHeight = -1;
  float total_offset;

  public void paint(java.awt.Graphics g, java.awt.Shape allocation) {
    try {
      Rectangle alloc = (allocation instanceof Rectangle) ? (Rectangle) allocation
          : allocation.getBounds();

      defaultFont = getContainer().getFont().
          deriveFont(java.awt.Font.BOLD);
      g.setColor(Color.black);
      g.setFont(defaultFont);

      FontRenderContext context = new FontRenderContext(null, true, false);
      GlyphVector glyph1 = g.getFont().createGlyphVector(context,
          openingString.toCharArray());
      GlyphVector glyph2 = g.getFont().createGlyphVector(context,
          closingString.toCharArray());

      AffineTransform trans = new AffineTransform();

      int graphicsHeight = alloc.height;
      glyphHeight = glyph1.getVisualBounds().getHeight();

      float scale = (float) (graphicsHeight / glyphHeight);
      float y_offset = getYOffset();

      FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(defaultFont);
      // The baseline sits ascent plus leading below getYOffset(): offset 4, height 16 and descent
      // 4 give 16, and the short cast drops any fraction.
      total_offset = (short)(y_offset + metrics.getHeight() - metrics.getDescent());

      // Draw resulting glyphs
      ( (java.awt.Graphics2D) g).setRenderingHint(java.awt.RenderingHints.
          KEY_ANTIALIASING,
          java.awt.RenderingHints.VALUE_ANTIALIAS_ON);
      ( (java.awt.Graphics2D) g).drawGlyphVector(glyph1, alloc.x + 3, total_offset);
      ( (java.awt.Graphics2D) g).drawGlyphVector(glyph2, alloc.width - 10, total_offset);
      ( (java.awt.Graphics2D) g).setRenderingHint(java.awt.RenderingHints.
          KEY_ANTIALIASING,
          java.awt.RenderingHints.VALUE_ANTIALIAS_DEFAULT);

      // Children are painted after the brackets, with antialiasing already back at its default.
      super.paint(g, allocation);
    }catch(Throwable err) { }
  }

  short bottomInset = 0;
  short topInset = 0;
}
