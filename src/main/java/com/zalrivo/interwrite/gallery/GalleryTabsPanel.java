/*
 * Builds the gallery tab area: a row of three tab buttons (contents, advanced search, favorites)
 * above a title label, and below them a CardLayout panel whose cards are created lazily and kept
 * in static GalleryUtils fields. The component name of the selectedTab label is the shared state:
 * each load method sets it to one of the card keys "CONTENT", "ADVANCED_SEARCH" or "FAVORITES" and
 * shows the matching card, and changeTabColors reads it to highlight the matching button. Clicking
 * a tab button runs loadSelectedTabPanel and then recolors the buttons, while pressing on the
 * panel or a button clears the views' selection. The favorites card, when first built, is filled
 * from a serialized FavoritesList file in the user's InterWrite directory.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.InterWrite;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class GalleryTabsPanel
    extends JPanel {

  private Logger logger = Logger.getLogger(GalleryTabsPanel.class);
  JTabbedPane tabbedPane = null;
  /**
   * Holds one card per tab, keyed by the same strings used as selectedTab names; each card is
   * added only once, on its first load.
   */
  JPanel tabLoadPanel = new JPanel(new CardLayout());
  JPanel selectedTabPanel = null;
  JPanel advanceSearchPanel = null;
  JPanel favoritesPanel = null;
  JPanel topHeaderPanel = new JPanel();
  /**
   * Its name, not its text, identifies the current tab, since the text is a localized resource
   * string.
   */
  JLabel selectedTab = null;

  /**
   * Shared size for the contents and favorites buttons; the advanced-search button gets a wider
   * 140 x 28.
   */
  public static final Dimension dim = new Dimension(80, 28);
  /**
   * Preferred size of the card area: 350 wide and 50 pixels shorter than
   * GalleryUtils.screenHeight.
   */
  Dimension defGalleryDim = new Dimension(350, GalleryUtils.screenHeight - 50);
  private JButton contentsButton = null;
  private JButton advanceSearchButton = null;
  private JButton favoritesButton = null;
  CardLayout galleryCardLayout = null;
  int selectedTabRGB = -1;

  /**
   * getFavoritesFile
   * Reads the favorites list stored in the given file of the user's InterWrite directory
   * @return ArrayList, or null if the file is missing or cannot be read
   */
  public ArrayList<HyperLinkDir> getFavoritesFile(String fileName) {
    FavoritesList obj  = null;
    Object obj1 = null;
    ArrayList<HyperLinkDir> list = null;

    // fileName is trimmed, so whitespace around the resource value does not change the path looked
    // up.
    File f = new File(InterWrite.getUserInterWriteDir() + File.separator +
                      fileName.trim());

    // A missing file is not an error: list stays null and is returned as is.
    if(f.exists()) {
      ObjectInputStream is;
      try {
        is = new ObjectInputStream(new FileInputStream(f));
        // A file holding some other type fails this cast with ClassCastException, which the
        // general catch below logs, so the method still returns null.
        obj = (FavoritesList) is.readObject();
        list = obj.getFavList();
        is.close();
      }
      catch (IOException io) {
        io.printStackTrace();
        logger.error("getFavoritesFile(favoritesFileName): Exception is: ", io);
      }
      catch (Exception e) {
        e.printStackTrace();
        logger.error("getFavoritesFile(favoritesFileName): Exception is: ", e);
      }
    }

    return list;
  }

  /**
   * Applies the constraints to compo and adds it to panel1; GridBagLayout copies the constraints,
   * so the caller can keep changing the same object for the next component.
   */
  protected void makebutton(JPanel compo,
                            GridBagLayout gridbaglayout,
                            GridBagConstraints gridbagconstraints,
                            JPanel panel1) {
    gridbaglayout.setConstraints(compo, gridbagconstraints);
    panel1.add(compo);
  }


  GalleryTabsPanel() {
    setLayout(new BorderLayout());

    // Starts as the contents tab with the literal key as text; the loadContentsPanel call at the
    // end of the constructor replaces it with the resource string.
    selectedTab = new JLabel("CONTENT", GalleryUtils.FOLDER, JLabel.LEFT);
    selectedTab.setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
    selectedTab.setName("CONTENT");

    // GridLayout(1, 3) gives the three buttons equal cells, so the wider preferred size of the
    // advanced-search button does not widen its share.
    JPanel tabButtonsPanel = new JPanel(new GridLayout(1, 3));
    contentsButton = GalleryUtils.createJButton(
        "CONTENT",
        "foldr_16x16.png",
        dim,
        null,
        null,
        false);

    advanceSearchButton = GalleryUtils.createJButton(
        "ADVANCED_SEARCH",
        "srch_16x16.png",
        new Dimension(140, 28),
        null,
        null,
        false);
    favoritesButton = GalleryUtils.createJButton(
        "FAVORITES",
        "favs_16x16.png",
        dim,
        null,
        null,
        false);

    // Contents starts highlighted to match the initial selectedTab name.
    contentsButton.setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
    advanceSearchButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
    favoritesButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);

    contentsButton.setHorizontalAlignment(SwingConstants.LEFT);
    advanceSearchButton.setHorizontalAlignment(SwingConstants.LEFT);
    favoritesButton.setHorizontalAlignment(SwingConstants.LEFT);

    advanceSearchButton.setOpaque(true);
    favoritesButton.setOpaque(true);
    contentsButton.setOpaque(true);

    addMouseListenerForButton(contentsButton);
    addMouseListenerForButton(advanceSearchButton);
    addMouseListenerForButton(favoritesButton);

    tabButtonsPanel.add(contentsButton);
    tabButtonsPanel.add(advanceSearchButton);
    tabButtonsPanel.add(favoritesButton);

    tabButtonsPanel.setMinimumSize(new Dimension(300, 28));
    tabLoadPanel.setPreferredSize(defGalleryDim);
    tabLoadPanel.setSize(defGalleryDim);

    JPanel titlePanel = new JPanel(new BorderLayout());
    titlePanel.add(selectedTab, BorderLayout.WEST);
    titlePanel.setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
    titlePanel.setMinimumSize(new Dimension(140, 28));

    // stack the tab buttons above the selected tab title
    GridBagLayout gridbaglayout = new GridBagLayout();
    GridBagConstraints gridbagconstraints = new GridBagConstraints();

    topHeaderPanel.setLayout(gridbaglayout);
    // fill 3 is GridBagConstraints.VERTICAL, anchor 21 is LINE_START and gridwidth 0 is REMAINDER,
    // so the button row fills a row of its own at the leading edge without stretching across it.
    gridbagconstraints.fill = 3;
    gridbagconstraints.anchor = 21;
    gridbagconstraints.gridwidth = 0;
    gridbagconstraints.weightx = 1.0D;
    makebutton(tabButtonsPanel,
               gridbaglayout,
               gridbagconstraints,
               topHeaderPanel);

    // fill 1 is BOTH; gridwidth is still REMAINDER from above, so the title panel takes the next
    // row and stretches over its full width.
    gridbagconstraints.fill = 1;
    gridbagconstraints.anchor = 21;
    gridbagconstraints.weightx = 1.0D;
    makebutton(titlePanel,
               gridbaglayout,
               gridbagconstraints,
               topHeaderPanel);

    // Must be set before the load calls below, each of which calls show on it.
    galleryCardLayout = (CardLayout)tabLoadPanel.getLayout();
    // Loading favorites, then advanced search, then contents creates all three cards and leaves
    // contents as both the visible card and the selectedTab name.
    loadFavoritesPanel();
    loadAdvanceSearchPanelContentsPanel();
    loadContentsPanel();

    add(topHeaderPanel, BorderLayout.NORTH);
    add(tabLoadPanel, BorderLayout.CENTER);

    // Pressing on the panel background clears the selection in the views panel, once that panel
    // exists.
    addMouseListener(new MouseListener() {
      public void mouseClicked(MouseEvent e) {
      }
      public void mouseEntered(MouseEvent e) {
      }
      public void mouseExited(MouseEvent e) {
      }
      public void mousePressed(MouseEvent e) {
        if(GalleryUtils.viewsMainPanel != null) {
          GalleryUtils.viewsMainPanel.clearSelection();
        }
      }
      public void mouseReleased(MouseEvent e) {
      }
    });

  }

  /**
   * Installs the hover, press and click behaviour shared by the three tab buttons.
   */
  public void addMouseListenerForButton(final JButton button) {
     button.addMouseListener(new MouseAdapter () {
        public void mousePressed (MouseEvent e) {
         if(GalleryUtils.viewsMainPanel != null) {
           GalleryUtils.viewsMainPanel.clearSelection();
         }
        }

       // Entering paints the hover color; leaving calls changeTabColors, which restores the
       // selected or default color from the current tab name.
       public void mouseEntered (MouseEvent e) {
         button.setBackground(GalleryUtils.GALLERY_TAB_MOUSE_OVER_BACKGROUND_COLOR);
       }
       public void mouseExited (MouseEvent e) {
         changeTabColors();
       }
       public void mouseClicked (MouseEvent e) {
         // The card is switched first so changeTabColors sees the new name; the hover color is
         // then put back because the pointer is still over the button.
         loadSelectedTabPanel(button);
         changeTabColors();
         button.setBackground(GalleryUtils.GALLERY_TAB_MOUSE_OVER_BACKGROUND_COLOR);
         // The current item is reset on every tab click, even on the tab already shown.
         GalleryUtils.currentSelectedItem = null;
         System.out.println("=========> selectedTab.getName() : "+selectedTab.getName());
       }
     });
   }

  /**
   * Highlights only the button whose key equals the selectedTab name and resets the other two; a
   * name matching none of the three keys leaves all colors unchanged.
   */
  public void changeTabColors() {
    if(selectedTab.getName().equals("CONTENT")) {
      advanceSearchButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
      favoritesButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
      contentsButton.setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
    } else if(selectedTab.getName().equals("ADVANCED_SEARCH")) {
      contentsButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
      favoritesButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
      advanceSearchButton.setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
    } else if(selectedTab.getName().equals("FAVORITES")) {
      contentsButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
      advanceSearchButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
      favoritesButton.setBackground(GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
    }
  }

  /**
   * Relies on each tab button's component name being one of the three card keys; any other name
   * loads no card but still hides the category selection.
   */
  private void loadSelectedTabPanel(JButton tab) {

    if(tab.getName().equals("ADVANCED_SEARCH")) {
      loadAdvanceSearchPanelContentsPanel();
    } else if(tab.getName().equals("FAVORITES")) {
      loadFavoritesPanel();
    } else if(tab.getName().equals("CONTENT")) {
      loadContentsPanel();
    }

    // GalleryUtils.contentsPanel has been set by the constructor's loadContentsPanel call before
    // any button can be clicked.
    GalleryUtils.contentsPanel.showCategorySelection(false);
  }

  public void loadContentsPanel() {
    selectedTab.setIcon(GalleryUtils.FOLDER);
    selectedTab.setText(Constants.interwrite.getRes().getString("CONTENT"));
    selectedTab.setName("CONTENT");
    // Of the three load methods, only this one recolors the tab buttons itself; the others leave
    // that to their caller.
    changeTabColors();

    // The contents card is built on first use and kept in the static GalleryUtils field, so later
    // calls reuse it.
    if(GalleryUtils.contentsPanel == null) {
      GalleryUtils.contentsPanel = new ContentsPanel();
      tabLoadPanel.add(GalleryUtils.contentsPanel,
                                    "CONTENT");
    }

    // Refreshes the item list for the current category; nothing is listed when there is no
    // database, no current category, or the query returns null.
    if(GalleryUtils.galleryDB != null) {
      Node no = GalleryUtils.contentsPanel.getCurrentCategory();

      if(no != null) {
        ObjectSet result = GalleryUtils.galleryDB.findItemsInCategory(no.id);
        if(result != null) {
          GalleryUtils.galleryDB.listResult(result);
        }
      }
    }

    galleryCardLayout.show(tabLoadPanel, "CONTENT");
  }

  private void loadAdvanceSearchPanelContentsPanel() {
    selectedTab.setIcon(GalleryUtils.ADVANCE_SEARCH);
    selectedTab.setText(Constants.interwrite.getRes().getString("ADVANCED_SEARCH"));
    selectedTab.setName("ADVANCED_SEARCH");

    if(GalleryUtils.advancedSearchPanel == null) {
      GalleryUtils.advancedSearchPanel = new
          AdvancedSearchPanel();
      // The scroll pane scrolls only vertically, so the search form is laid out to the width of
      // the card.
      JScrollPane pa = new JScrollPane(GalleryUtils.
                                       advancedSearchPanel,
                                       JScrollPane.
                                       VERTICAL_SCROLLBAR_AS_NEEDED,
                                       JScrollPane.
                                       HORIZONTAL_SCROLLBAR_NEVER);
      tabLoadPanel.add(pa,
                       "ADVANCED_SEARCH");

    }
    galleryCardLayout.show(tabLoadPanel, "ADVANCED_SEARCH");
  }

  public void loadFavoritesPanel() {
    selectedTab.setIcon(GalleryUtils.FAVORITES);
    selectedTab.setText(Constants.interwrite.getRes().getString("FAVORITES"));
    selectedTab.setName("FAVORITES");

    // Favorites are read from disk only when the panel is first built; extractFromFile receives
    // null when the file is missing or cannot be read.
    if(GalleryUtils.favoritesPanel == null) {
      GalleryUtils.favoritesPanel = new FavoritesPanel();
      tabLoadPanel.add(GalleryUtils.favoritesPanel, "FAVORITES");
      GalleryUtils.favoritesPanel.extractFromFile(getFavoritesFile(Constants.
          interwrite.getRes().getString("GALLERY_FAVORITES")));
    }

    galleryCardLayout.show(tabLoadPanel, "FAVORITES");
  }

  public JLabel getSelectedTab() {
    return selectedTab;
  }

  public JButton getContentsButton() {
    return contentsButton;
  }

  public JButton getFavoritesButton() {
    return favoritesButton;
  }

  public final JButton getAdvanceSearchButton() {
    return advanceSearchButton;
  }

  /**
   * Returns the card key, not the localized display text.
   */
  public final String getSelectedTabName() {
    return selectedTab.getName();
  }
}
