/*
 * Tints a three-pixel base image through DocumentView.ConvertPenIcon with an orange pen colour,
 * paints the icon, and checks the result pixel by pixel. White must take the pen colour, black
 * must stay black, and a transparent pixel must stay transparent.
 */
package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

import org.junit.Test;

/**
 * The pen and highlighter buttons show their base icon tinted with the tool's colour
 * (DocumentView.ConvertPenIcon through PenFilter).
 */
public class PenIconTest {

    @Test
    public void penIconTakesThePenColourWhereWhiteKeepingOutlineAndTransparency() {
        BufferedImage base = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
        base.setRGB(0, 0, 0xFFFFFFFF); // white body
        base.setRGB(1, 0, 0xFF000000); // black outline
        base.setRGB(2, 0, 0x00FFFFFF); // transparent around it
        ImageIcon icon = DocumentView.ConvertPenIcon(0xFFFF8000, base);

        BufferedImage shown = new BufferedImage(3, 1, BufferedImage.TYPE_INT_ARGB);
        icon.paintIcon(null, shown.getGraphics(), 0, 0);
        assertEquals(0xFFFF8000, shown.getRGB(0, 0));
        assertEquals(0xFF000000, shown.getRGB(1, 0));
        // The unsigned shift keeps only the alpha byte, which must be zero.
        assertEquals(0, shown.getRGB(2, 0) >>> 24);
    }
}
