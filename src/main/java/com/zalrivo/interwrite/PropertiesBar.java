/*
 * Builds a 40-pixel-high bar whose right side holds page navigation controls: pan, previous, a
 * preview button that opens a popup list of page thumbnails, next, and a multi-user button with
 * its own popup menu. The constructor only prepares the thumbnail table and its scroll pane, while
 * LoadNavigationPanel lays out and wires the buttons. Releasing the mouse over the preview button
 * creates the thumbnail popup, calls updateThumbnails and then buildThumbnailsList, which resets
 * the table model and refills it through LoadThumb and AddRow. heightAdjustmentFactor, set while
 * building that list, lifts both the thumbnail popup and the multi-user popup when the list is
 * clamped to the screen.
 */
package com.zalrivo.interwrite;

import com.zalrivo.interwrite.devicemanager.DeviceManagerIPC;
import com.zalrivo.resources.LoadResource;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeEvent;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeListener;
import com.zalrivo.runtimelocalizationmanager.LocaleChangeManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.ImageObserver;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

import org.apache.log4j.Logger;

public class PropertiesBar extends JPanel
{
    public JButton prevButton = new JButton();
    public JButton nextButton = new JButton();
    public JButton prsInsertQst = new JButton();
    public JButton multiUserButton = new JButton();
    /**
     * Hover and click handler for multiUserButton, kept in a field so
     * updateEnabledStateOfMUComponents can attach or detach this same instance.
     */
    public MouseAdapter muButtonMouseAdapter;
    /**
     * Built anew on each release over multiUserButton and null until the first such release, which
     * closeMUPopupMenu guards against.
     */
    JPopupMenu multiUserPopup = null;
    JMenuItem multiUserMenuPageSetup = null;
    JMenuItem multiUserMenuTurnOff = null;
    JMenuItem multiUserMenuDetails = null;
    public JButton panButton = new JButton();
    public JSeparator separator1 = new JSeparator();
    public JButton navigationPreview = new JButton();
    public JPanel navigationBar = new JPanel();
    public Color propertiesBarBGColor = new Color(102, 153, 255);
    MyThumbModel tableModel = new MyThumbModel(1, 1);
    /**
     * Static, so every PropertiesBar instance shares one table, and each constructor call replaces
     * it.
     */
    private static JTable thumbsTable;
    /**
     * Created by the preview button's release handler just before buildThumbnailsList, which calls
     * removeAll on it and so needs it non-null.
     */
    JPopupMenu thumbsPopup = null;
    JScrollPane jp;
    /**
     * Either 0 or 10, set by buildThumbnailsList and subtracted from the y offset of both popups,
     * so they sit higher when the thumbnail list fills the screen.
     */
    int heightAdjustmentFactor = 0;
    private static Logger logger = Logger.getLogger(PropertiesBar.class);
    /**
     * One column, so rowdata has a single cell that holds the icon of the next row to append.
     */
    private static int numCols = 1;
    private static int addRow = 0;
    private static Object[] rowdata = new Object[numCols];
    /**
     * 1 means the next thumbnail is the first since resetTable and goes in through the column path
     * of LoadThumb, which then sets this to 2.
     */
    private static int addToCol = 1;

    public PropertiesBar()
    {
        logger.info("PropertiesBar()  ...");

        // Rows are 100 pixels high, the same per-row figure buildThumbnailsList uses for sizing;
        // the header and grid are hidden and only one cell can be selected at a time.
        thumbsTable = new JTable(tableModel);
        thumbsTable.setColumnSelectionAllowed(true);
        thumbsTable.setRowSelectionAllowed(false);
        thumbsTable.setCellSelectionEnabled(true);
        thumbsTable.setGridColor(new Color(128, 128, 128));
        thumbsTable.setRowHeight(100);
        thumbsTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        thumbsTable.setMinimumSize(new Dimension(100, 80));
        thumbsTable.setMaximumSize(new Dimension(100, 80));

        thumbsTable.setShowGrid(false);
        thumbsTable.setTableHeader(null);
        thumbsTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // Horizontal scrolling never appears; the vertical bar shows only when the viewport set in
        // buildThumbnailsList is shorter than the table.
        jp = new JScrollPane(thumbsTable);
        jp.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        jp.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

        thumbsTable.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(MouseEvent me)
            {
                thumbsPopup.setVisible(false);
                // Jumps to the selected row plus one, so picking the third thumbnail (row 2) calls
                // gotoImage(3).
                Constants.interwrite.gotoImage(thumbsTable.getSelectedRow() + 1);
            }
        });
    }

    /**
     * Clears the popup and table, reloads one thumbnail per image, sizes the table and its
     * viewport, selects the current page's row and puts the scroll pane into the popup.
     */
    public void buildThumbnailsList()
    {
        thumbsPopup.removeAll();
        resetTable();

        // Builds the Thumbnail list
        int imagesSize = Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages;
        // Images whose GetTnImage returns null are skipped, so the table can end up with fewer
        // rows than NumImages.
        for (int cntr = 0; cntr < imagesSize; cntr++)
        {
            Image img =
                    Constants.interwrite.currentWindow.drawingSlate.gwb3File._IMG.get(cntr).GetTnImage();

            if (img != null)
            {
                LoadThumb(img);
            }
        }

        // Width is fixed at 130 and height is 100 per row, matching the row height set in the
        // constructor.
        thumbsTable.setPreferredSize(new Dimension(130, (thumbsTable.getRowCount() * 100)));
        int prefH = thumbsTable.getPreferredSize().height;
        int height = Utilities.GetUsableScreen().height;

        // Clamps the list when it would not fit above the bar: with a usable screen height of 900
        // and a bar height of 40, 8 rows (800) fit and the viewport stays 800, while 9 rows (900,
        // at least 860) get a viewport of 900 − 40 − 10 = 850 and scroll.
        if (prefH >= height -
                    Constants.interwrite.annotation.pbar.getPreferredSize().height)
        {
            heightAdjustmentFactor = 10;

            thumbsTable.setPreferredScrollableViewportSize(new
                    Dimension(130, (Utilities.GetUsableScreen().height) -
                    Constants.interwrite.annotation.pbar.getPreferredSize().height -
                    heightAdjustmentFactor));
        }
        else
        {
            heightAdjustmentFactor = 0;

            thumbsTable.setPreferredScrollableViewportSize(new Dimension(130, (thumbsTable.getRowCount() * 100)));
        }

        // Selects the row whose index equals CurrentImage in column 0; with toggle and extend both
        // false this replaces any earlier selection.
        thumbsTable.changeSelection(
                Constants.interwrite.currentWindow.drawingSlate.gwb3File.CurrentImage, 0,
                false, false);

        // The popup is 15 pixels larger than the viewport in each direction, e.g. 145 by 865 for
        // an 850-high viewport.
        thumbsPopup.setPreferredSize(new Dimension((
                thumbsTable.getPreferredScrollableViewportSize().width + 15), (
                thumbsTable.getPreferredScrollableViewportSize().height + 15)));

        // The same scroll pane object is placed into each newly created popup.
        thumbsPopup.add(jp);
    }

    /**
     * Shows popup directly above source, its bottom edge on source's top edge, unless that area
     * overlaps the visible primary toolbar or the trash box, in which case the popup is shown
     * relative to that component at the same spot.
     */
    public void showPopuMenu(MouseEvent evt, JPopupMenu popup, Component source)
    {
        Point point;
        Component compToTrack;

        // Default offset relative to source: x 0 and y minus the popup's preferred height.
        point = new Point(0, -(popup.getPreferredSize().height));
        compToTrack = source;

        // Screen-space rectangle the default placement would cover, used only for the overlap
        // tests below.
        Rectangle popUpMenuRect =
                new Rectangle(source.getLocationOnScreen().x,
                source.getLocationOnScreen().y - (popup.getPreferredSize().height),
                popup.getPreferredSize().width, popup.getPreferredSize().height);

        Component mutuallyVisibleComp = null;

        // If the popup would overlap the primary toolbar or the trash box, anchor it to that component instead
        if (Constants.interwrite.annotation.gItems.primaryToolbar.isVisible() &&
                popUpMenuRect.intersects(
                Constants.interwrite.annotation.gItems.primaryToolbar.getBounds()))
        {
            mutuallyVisibleComp = Constants.interwrite.annotation.gItems.primaryToolbar;
        }
        else if (popUpMenuRect.intersects(Constants.interwrite.annotation.gItems.trashBox.getBounds()) &&
                 !popUpMenuRect.intersects(Constants.interwrite.annotation.gItems.primaryToolbar.getBounds()))
        {
            // The toolbar takes precedence; the trash box is chosen only when the rectangle misses
            // the toolbar's bounds, whether or not the toolbar is visible.
            mutuallyVisibleComp = Constants.interwrite.annotation.gItems.trashBox;
        }

        if (mutuallyVisibleComp != null)
        {
            // Offsets keep the popup at the default spot measured from the chosen component:
            // source at (500, 700), popup height 200 and toolbar at (450, 550) give my = 550 − 500
            // = 50 and mx = 50, so the popup lands at (450 + 50, 550 − 50) = (500, 500), the same
            // as 700 − 200.
            int my = mutuallyVisibleComp.getY() -
                     (source.getLocationOnScreen().y - popup.getPreferredSize().height);
            int mx = source.getLocationOnScreen().x - mutuallyVisibleComp.getX();

            point = new Point(mx, -my);
            compToTrack = mutuallyVisibleComp;
        }

        // heightAdjustmentFactor lifts the popup a further 10 pixels when the last thumbnail list
        // was clamped.
        popup.show(compToTrack, point.x, point.y - heightAdjustmentFactor);

        logger.debug("showPopuMenu(): Done! ");
    }

    /**
     * Repaints one table cell as an icon's image loads, so a thumbnail drawn before its pixels
     * arrive is redrawn once they do.
     */
    class CellImageObserver implements ImageObserver
    {
        JTable table;
        int row;
        int col;

        CellImageObserver(JTable table, int row, int col)
        {
            this.table = table;
            this.row = row;
            this.col = col;
        }

        public boolean imageUpdate(Image img, int info, int x, int y, int w, int h)
        {
            // Repaints only once a whole frame or the complete image has arrived, not on partial
            // scan lines.
            if ((info & (FRAMEBITS | ALLBITS)) != 0)
            {
                Rectangle rect;
                rect = table.getCellRect(row, col, false);
                table.repaint(rect);
            }
            // Returning false ends further updates once the image is complete or loading was
            // aborted; info with ALLBITS set returns false, info with only SOMEBITS returns true.
            return (info & (ALLBITS | ABORT)) == 0;
        }
    }

    /**
     * Right after resetTable (addToCol 1) the icon becomes the data of a new column "C" and
     * addToCol becomes 2; each later icon is put in rowdata and appended as a new row by AddRow,
     * so three images give one column call and two added rows.
     */
    public final void LoadThumb(Image img)
    {
        ImageIcon icon1 = null;

        icon1 = new ImageIcon(img);
        int row = 1;
        int column = 0;

        if (img != null)
        {
            if (addToCol == 1)
            {
                tableModel.setColumnCount(addToCol - 1, row);
                tableModel.addColumn("C", new Object[]{
                        icon1});
                addToCol = addToCol + 1;
            }
            else
            {
                rowdata[0] = icon1;
                addRow = 1;

            }
            AddRow();
        }

        // Repaints for this icon's image are directed to the cell at row 1, column 0.
        icon1.setImageObserver(new CellImageObserver(thumbsTable, row, column));
        icon1 = null;

        logger.debug("LoadThumb(): Done! ");
    }

    /**
     * Appends rowdata only when its first cell is filled, then clears every cell; after the first
     * thumbnail rowdata[0] is still null, so that call adds nothing.
     */
    public final void AddRow()
    {
        if (rowdata[0] != null)
        {
            tableModel.addRow(rowdata);
        }

        for (int i = 0; i < numCols; i++)
        {
            rowdata[i] = null;
        }

        addRow = 0;
    }

    /**
     * Removes rows from the last down to index 1, keeping row 0: 5 rows lose indices 4, 3, 2 and
     * 1, while 0 or 1 rows lose none. Resetting addToCol sends the next thumbnail through the
     * column path of LoadThumb.
     */
    public final void resetTable()
    {
        addToCol = 1;
        addRow = 0;

        for (int i = tableModel.getRowCount(); i > 1; i--)
        {
            tableModel.removeRow(i - 1);
        }
    }

    public void LoadNavigationPanel()
    {
        int _width = 27;
        int _height = 27;

        Rectangle rect = Utilities.GetUsableScreen();

        // The bar spans the usable screen width at 40 pixels high, with navigationBar placed in
        // the EAST region.
        this.setPreferredSize(new Dimension((int) rect.getWidth(), 40));
        this.setBackground(this.propertiesBarBGColor);
        this.setLayout(new BorderLayout());

        // Sizing 0 gives a 210-wide bar that also holds the pan and preview buttons, added below
        // under the same test; sizing 1 gives 140 wide without them; other values set no preferred
        // size here.
        if (Constants.interwrite.prefs.getWindowSizing() == 0)
        {
            navigationBar.setPreferredSize(new Dimension(210, 40));
        }
        else if (Constants.interwrite.prefs.getWindowSizing() == 1)
        {
            navigationBar.setPreferredSize(new Dimension(140, 40));
        }

        navigationBar.setBackground(propertiesBarBGColor);
        navigationBar.setBorder(LineBorder.createBlackLineBorder());

        // Centered flow with 2-pixel horizontal and 6-pixel vertical gaps, so buttons appear in
        // the order they are added.
        navigationBar.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 6));

        // Adding the Pan button
        panButton.setIcon(LoadResource.loadImageIcon("pan_16x16.png"));
        panButton.setBorder(null);
        panButton.setBackground(propertiesBarBGColor);
        panButton.setPreferredSize(new Dimension(_width, _height));
        panButton.setActionCommand("pan");
        panButton.setToolTipText(Constants.interwrite.getRes().getString("PAN_PAGE"));
        // Keeps the tooltip in step with runtime locale changes; each control below is registered
        // the same way.
        registerLocaleChangeListener(panButton, "PAN_PAGE");
        panButton.addActionListener(Constants.interwrite);

        panButton.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent me)
            {
                // The hover border is skipped while Constants.currentTool equals 119, leaving the
                // button's border as it is.
                if (Constants.currentTool != 119)
                {
                    panButton.setBorder(Annotation.gItems.bevelRaised);
                }
            }

            public void mouseExited(MouseEvent me)
            {
                if (Constants.currentTool != 119)
                {
                    panButton.setBorder(null);
                }
            }
        });

        if (Constants.interwrite.prefs.getWindowSizing() == 0)
        {
            navigationBar.add(panButton);
        }

        // Adding the "Previous" button
        prevButton.setIcon(LoadResource.loadImageIcon("back_16x16.png"));
        prevButton.setBorder(null);
        prevButton.setPreferredSize(new Dimension(_width, _height));
        prevButton.setBackground(propertiesBarBGColor);
        prevButton.setToolTipText(Constants.interwrite.getRes().getString("Previous_Page"));
        prevButton.setActionCommand("prev");
        prevButton.addActionListener(Constants.interwrite.toolbaraction);

        registerLocaleChangeListener(prevButton, "Previous_Page");

        navigationBar.add(prevButton);

        prevButton.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent me)
            {
                if (prevButton.isEnabled())
                {
                    prevButton.setBorderPainted(true);
                    prevButton.setBorder(new BevelBorder(0));
                    // Hovering also resets the cursor of the button's grandparent to
                    // InterWrite.defaultCursor.
                    prevButton.getParent().getParent().setCursor(InterWrite.defaultCursor);

                }
            }

            public void mouseExited(MouseEvent me)
            {
                // Exit clears the border even when the button is disabled, while entry adds it
                // only when enabled.
                prevButton.setBorderPainted(false);
                prevButton.setBorder(null);
            }
        });

        // Adding the Preview button
        navigationPreview.setFont(new Font("Tahoma", 1, 11));
        navigationPreview.setFocusable(false);

        navigationPreview.setBackground(Color.WHITE);
        navigationPreview.setPreferredSize(new Dimension(85, 25));

        navigationPreview.setToolTipText(Constants.interwrite.getRes().getString("PAGE_SELECTOR"));
        registerLocaleChangeListener(navigationPreview, "PAGE_SELECTOR");

        navigationPreview.addMouseListener(new java.awt.event.MouseAdapter()
        {
            public void mouseReleased(MouseEvent me)
            {
                // Before the page list opens, pending text entry is checked and any current
                // selection is cancelled and cleared.
                Constants.DRAWINGSLATE.currentImage.checkForTextEntity();

                if (IWSelect.selectedDLArray.size() > 0)
                {
                    IWSelect.CancelSelection();
                    IWSelect.ClearSelection();
                }

                // A new popup is made on every release and must exist before buildThumbnailsList
                // fills it; updateThumbnails runs first.
                thumbsPopup = new JPopupMenu();
                thumbsPopup.addPopupMenuListener(Constants.interwrite.annotation.gItems.
                        iwPopupMenuListener);
                Constants.interwrite.updateThumbnails();
                buildThumbnailsList();
                // Shown above the button: y is minus the popup's preferred height, minus
                // heightAdjustmentFactor.
                thumbsPopup.show(navigationPreview, 0,
                        -thumbsPopup.getPreferredSize().height - heightAdjustmentFactor);
            }

        });

        if (Constants.interwrite.prefs.getWindowSizing() == 0)
        {
            navigationBar.add(navigationPreview);
        }

        // Adding the "Next" button
        nextButton.setIcon(LoadResource.loadImageIcon("forwd_16x16.png"));
        nextButton.setBorder(null);
        nextButton.setPreferredSize(new Dimension(_width, _height));
        nextButton.setBackground(new Color(102, 153, 255));
        nextButton.setToolTipText(Constants.interwrite.getRes().getString("Next_Page"));
        nextButton.setActionCommand("next");
        nextButton.addActionListener(Constants.interwrite.toolbaraction);

        registerLocaleChangeListener(nextButton, "Next_Page");
        navigationBar.add(nextButton);

        nextButton.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent me)
            {
                if (nextButton.isEnabled())
                {
                    nextButton.setBorderPainted(true);
                    nextButton.setBorder(new BevelBorder(0));
                }
            }

            public void mouseExited(MouseEvent me)
            {
                nextButton.setBorderPainted(false);
                nextButton.setBorder(null);
            }
        });

        // Adding the multi-user button
        multiUserButton.setIcon(LoadResource.loadImageIcon("multiuser_16x16.png"));
        multiUserButton.setBorder(null);
        multiUserButton.setBackground(propertiesBarBGColor);
        multiUserButton.setPreferredSize(new Dimension(_width, _height));
        multiUserButton.setToolTipText(Constants.interwrite.getRes().getString("MULTI_USER_INPUT"));

        registerLocaleChangeListener(multiUserButton, "MULTI_USER_INPUT");
        navigationBar.add(multiUserButton);

        // Not registered here; updateEnabledStateOfMUComponents attaches it only while the device
        // manager is alive.
        muButtonMouseAdapter = new MouseAdapter()
        {
            public void mouseEntered(MouseEvent me)
            {
                multiUserButton.setBorderPainted(true);
                multiUserButton.setBorder(new BevelBorder(0));
            }

            public void mouseReleased(MouseEvent me)
            {
                // Menu items are recreated on each release, so their enabled state follows
                // isMUMode at click time: page setup only outside multi-user mode, turn-off only
                // inside it.
                multiUserPopup = new JPopupMenu();

                multiUserMenuPageSetup = new JMenuItem(InterWrite.res.getString(
                        "MULTI_USER_PAGE_SETUP"));
                multiUserMenuTurnOff = new JMenuItem(InterWrite.res.getString(
                        "TURN_MULTI_USER_OFF"));
                multiUserMenuDetails = new JMenuItem(InterWrite.res.getString(
                        "VIEW_DETAILS"));

                (multiUserPopup.add(multiUserMenuPageSetup)).setEnabled(!Constants.interwrite.
                        isMUMode());
                (multiUserPopup.add(multiUserMenuTurnOff)).setEnabled(Constants.interwrite.
                        isMUMode());

                multiUserMenuPageSetup.setActionCommand("MultiUserInput");
                multiUserMenuPageSetup.addActionListener(Constants.interwrite);

                multiUserMenuTurnOff.setActionCommand("MultiUserInputOff");
                multiUserMenuTurnOff.addActionListener(Constants.interwrite);

                multiUserMenuDetails.setActionCommand("MultiUserDetails");
                multiUserMenuDetails.addActionListener(Constants.interwrite);

                multiUserButton.add(multiUserPopup);
                multiUserPopup.setVisible(true);
                multiUserPopup.setSize(new Dimension(100, 300));

                // Places the menu above the button, or relative to the toolbar or trash box when
                // it would overlap them.
                showPopuMenu(me, multiUserPopup, multiUserButton);
            }

            public void mouseExited(MouseEvent me)
            {
                multiUserButton.setBorderPainted(false);
                multiUserButton.setBorder(null);
            }
        };

        // Runs after muButtonMouseAdapter is assigned, since it attaches or detaches that adapter.
        updateEnabledStateOfMUComponents();


        // Setting up the PRS insert question button

        prsInsertQst.setIcon(LoadResource.loadImageIcon("prs_Insertq_new.png"));
        prsInsertQst.setBorder(null);
        prsInsertQst.setBackground(propertiesBarBGColor);
        prsInsertQst.setPreferredSize(new Dimension(_width, _height));
        prsInsertQst.setToolTipText(Constants.interwrite.getRes().getString("InsertQuestion"));
        prsInsertQst.setActionCommand("PRSInsertQ");
        prsInsertQst.addActionListener(Constants.interwrite);
        
        registerLocaleChangeListener(prsInsertQst, "InsertQuestion");

        prsInsertQst.addMouseListener(new MouseAdapter()
        {
            public void mouseEntered(MouseEvent me)
            {
                prsInsertQst.setBorderPainted(true);
                prsInsertQst.setBorder(new BevelBorder(0));
            }

            public void mouseExited(MouseEvent me)
            {
                prsInsertQst.setBorderPainted(false);
                prsInsertQst.setBorder(null);

            }
        });

        navigationBar.add(separator1);

        add(navigationBar, BorderLayout.EAST);

        logger.debug("LoadNavigationPanel(): Done! ");
    }

    /**
     * Enables the button and attaches the popup adapter while the device manager IPC reports
     * alive; otherwise disables it and detaches the adapter so no popup opens.
     */
    public void updateEnabledStateOfMUComponents()
    {
        if (!DeviceManagerIPC.getInstance().isAlive())
        {
            multiUserButton.setEnabled(false);
            multiUserButton.removeMouseListener(muButtonMouseAdapter);
        }
        else
        {
            multiUserButton.setEnabled(true);
            multiUserButton.addMouseListener(muButtonMouseAdapter);
        }
    }

    public void closeMUPopupMenu()
    {
        // multiUserPopup stays null until the button is first released over, hence the null test.
        if (multiUserPopup != null && multiUserPopup.isVisible())
        {
            multiUserPopup.setVisible(false);
        }
    }

    /**
     * Each call adds a separate listener to the shared LocaleChangeManager; on a locale change it
     * looks resourceKey up in the resources from getRes() and sets the result as c's tooltip.
     */
    public void registerLocaleChangeListener(final JComponent c, final String resourceKey)
    {
        LocaleChangeManager.getInstance().addLocaleChangeListener(new LocaleChangeListener()
        {
            public void localeChanged(LocaleChangeEvent event)
            {
                c.setToolTipText(Constants.interwrite.getRes().getString(resourceKey));
            }
        });
    }
}
