package com.zalrivo.interwrite;

import static org.junit.Assert.*;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SpringLayout;

import org.junit.Test;

/**
 * The hyperlink and preferences dialogs lay out their label/field grids with makeCompactGrid:
 * each column as wide as its widest cell, each row as tall as its tallest, with the pads between
 * and the panel sized to the grid.
 */
public class SpringUtilitiesTest {

    @Test
    public void compactGridAlignsColumnsOnTheirWidestCell() {
        JPanel grid = new JPanel(new SpringLayout());
        JLabel[] cells = { cell(30, 10), cell(50, 10), cell(80, 20), cell(20, 10) };
        for (JLabel c : cells)
            grid.add(c);
        SpringUtilities.makeCompactGrid(grid, 2, 2, 40, 15, 10, 7);
        grid.setSize(grid.getPreferredSize());
        grid.doLayout();

        assertEquals(40, cells[0].getX());
        assertEquals(40 + 80 + 10, cells[1].getX());
        assertEquals(40 + 80 + 10, cells[3].getX());
        assertEquals(15 + 10 + 7, cells[2].getY());
        assertEquals(80, cells[0].getWidth());
        assertEquals(new Dimension(40 + 80 + 10 + 50 + 10, 15 + 10 + 7 + 20 + 7), grid.getPreferredSize());
    }

    private static JLabel cell(int w, int h) {
        JLabel l = new JLabel();
        Dimension d = new Dimension(w, h);
        l.setPreferredSize(d);
        l.setMinimumSize(d);
        l.setMaximumSize(d);
        return l;
    }
}
