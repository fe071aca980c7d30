/*
 * Runs a category browser for the gallery: a breadcrumb row of links across the top and, below it
 * in a scroll pane, one link per subcategory of the category being shown. bredCrumDirList holds
 * the path from the root to that category, and recentNavigationList keeps copies of earlier paths
 * for back, forward and home, with currentNavigationIndex marking the copy in view. Pressing a
 * category link or releasing a breadcrumb link changes the path, redraws both rows and lists the
 * category's items through a SwingWorker. A right-press on a category link records it in
 * rightClickedHyperLinkDir, which the add-to-favorites, remove and rename actions then act on.
 * loadContentsPanel or updateContentsPanel must run after GalleryUtils.galleryDB is set, since
 * both read the root category from it.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.WorkingIndicator;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.apache.log4j.Logger;

public class ContentsPanel extends JPanel {
	/**
	 * After loadBreadCrumPanel it holds linksPanel on the WEST side and a filler panel in the
	 * CENTER.
	 */
	private JPanel bredCrumPanel = null;
	/**
	 * Rebuilt by each displayBreadCrums call; its name BREDCRUM_PANEL is how the link listeners
	 * tell a breadcrumb link from a category link.
	 */
	private JPanel linksPanel = new JPanel();
	private JPanel dirPanel = null;
	/**
	 * Named CATEGORY_PANEL and laid out as a single-column grid with one HyperLinkDir per
	 * subcategory.
	 */
	private JPanel dirListPanel = null;
	/**
	 * Each entry is a copy of bredCrumDirList taken after a move; going root, then A, then B gives
	 * [root], [root,A], [root,A,B] with currentNavigationIndex at 2.
	 */
	private ArrayList<ArrayList> recentNavigationList = new ArrayList<ArrayList>();
	/**
	 * Element 0 is the root and the last element is the category shown; its size doubles as the
	 * depth check, since new categories are enabled only while it has fewer than 6 entries.
	 */
	private ArrayList<Node> bredCrumDirList = new ArrayList<Node>();
	private int currentNavigationIndex = 0;
	private final String BREDCRUM_PANEL = "bredCrumPanel";
	private final String CATEGORY_PANEL = "categoryPanel";
	private HyperLinkDir rightClickedHyperLinkDir = null;
	private Node currentCategoryNode = null;
	/**
	 * Names after the root joined by "/", so root, Maps, Europe gives "Maps/Europe"; the root
	 * alone gives an empty path.
	 */
	private String currentCategoryPath = "";
	/**
	 * Set to 2 when a category link is right-pressed and back to 1 by clearData.
	 */
	static int rightClickedItemType = 1;
	/**
	 * The node last passed to displayCategories; renameCategory redraws and relists this node
	 * rather than currentCategoryNode.
	 */
	private Node currentCategory = null;
	private String currentSelectedCategoryName = "";

	private static final Logger logger = Logger.getLogger(ContentsPanel.class);

	/**
	 * Builds only the containers; the breadcrumb links and the category list are filled later by
	 * loadContentsPanel or updateContentsPanel.
	 */
	ContentsPanel() {
		// Stored in GalleryUtils so every listener in this panel can show the same popup menu.
		GalleryUtils.contentsRightClickPopupMenu = new ContentsRightClickPopupMenu();
		this.setLayout(new BorderLayout());
		this.setBorder(GalleryConstants.bevelLower);
		this.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		recentNavigationList.clear();

		bredCrumPanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 1));
		bredCrumPanel.setBorder(GalleryConstants.lineborder);

		dirListPanel = new JPanel();
		// Catches right-clicks on the list panel itself, outside any link.
		addMyListeners(dirListPanel);
		dirListPanel.setName(CATEGORY_PANEL);

		dirPanel = new JPanel();

		JScrollPane jscrllPaneContent = new JScrollPane(dirPanel,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		this.add(bredCrumPanel, BorderLayout.NORTH);
		this.add(jscrllPaneContent, BorderLayout.CENTER);

	}

	/**
	 * First fill of the panel: takes the first node of the category tree as the root, seeds the
	 * path and history with it, then builds the breadcrumb and list containers before drawing
	 * them.
	 */
	public void loadContentsPanel() {
		recentNavigationList.clear();
		currentCategoryNode = (Node) GalleryUtils.galleryDB.getCategoryTree()
				.getNodes().get(0);
		logger
				.debug("=======> currentCategoryNode = "
						+ currentCategoryNode.name);
		bredCrumDirList.add(currentCategoryNode);
		// A copy is stored so that later edits to bredCrumDirList leave this history entry
		// unchanged.
		recentNavigationList.add(getNewBredCrumListObject(bredCrumDirList));

		loadBreadCrumPanel();
		loadDirListPanel(currentCategoryNode);

	}

	/**
	 * Resets the navigation state and redraws from the root category, reusing the containers that
	 * loadContentsPanel built.
	 */
	public void updateContentsPanel() {
		clearData(); 							//Clear Data
		//Load Bredcrum Panel
		currentCategoryNode = GalleryUtils.galleryDB.getRootCategory();
		bredCrumDirList.add(currentCategoryNode);
		recentNavigationList.add(getNewBredCrumListObject(bredCrumDirList));
		
		displayBreadCrums();
		displayCategories(currentCategoryNode);
	}
	/**
	 * Switches the breadcrumb panel to BorderLayout; the filler panel in the CENTER takes the
	 * spare width so the links stay at the left.
	 */
	private void loadBreadCrumPanel() {
		bredCrumPanel.setLayout(new BorderLayout(1, 1));
		bredCrumPanel.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);

		linksPanel.setName(BREDCRUM_PANEL);
		linksPanel.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);

		displayBreadCrums();
		bredCrumPanel.add(linksPanel, BorderLayout.WEST);

		JPanel pnl = new JPanel();
		pnl.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		bredCrumPanel.add(pnl, BorderLayout.CENTER);

	}

	/**
	 * Only acts on links whose parent is the breadcrumb panel. Removing entries after the clicked
	 * position makes it the last one: with [root,A,B,C] and A at position 1, C and then B are
	 * removed. The forward history is then dropped, the new path pushed and the index advanced, so
	 * only back can be enabled.
	 */
	private void updateBredCrumList(HyperLinkDir dir) {
		if (dir != null && dir.getParent().getName().equals(BREDCRUM_PANEL)) {
			while ((bredCrumDirList.size() - 1) > dir.getPos()) {
				int size = bredCrumDirList.size();
				bredCrumDirList.remove(size - 1);
			}

			displayBreadCrums();
			removeUnwantedNavigationListData(currentNavigationIndex);
			recentNavigationList.add(getNewBredCrumListObject(bredCrumDirList));
			currentNavigationIndex++;
			updateNavigationPanelStatus(false);
		}

	}

	/**
	 * The list sits in NORTH so its rows keep their preferred height; the empty panel in CENTER
	 * fills the rest and takes right-clicks below the last link.
	 */
	private void loadDirListPanel(Node node) {
		dirPanel.setLayout(new BorderLayout());
		dirPanel.add(dirListPanel, BorderLayout.NORTH);

		JPanel rightClickPnl = new JPanel();
		addMyListeners(rightClickPnl);
		dirPanel.add(rightClickPnl, BorderLayout.CENTER);

		displayCategories(node);

	}
	/**
	 * Clears only the navigation state, not the panels; with the index at 0 both back and forward
	 * end up disabled.
	 */
	public void clearData(){
		bredCrumDirList.clear();
		recentNavigationList.clear();
		rightClickedHyperLinkDir = null;
		currentNavigationIndex = 0;
		rightClickedItemType =1;
		currentCategoryNode = null;
		updateNavigationPanelStatus(false);
	}
	/**
	 * Handles a right-press (button 3, or control-click on a Mac) on empty space. If a category
	 * link was right-pressed earlier its highlight is restored; otherwise the new-category
	 * controls follow the depth check and the other popup items are turned off. The popup is then
	 * shown at the click point.
	 */
	private void addMyListeners(JPanel pnl) {
		final JPanel jpnl = pnl;
		pnl.addMouseListener(new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Any press here, left or right, clears the selection in the views panel.
				GalleryUtils.viewsMainPanel.clearSelection();
				
				if (e.getButton() == MouseEvent.BUTTON3 || (Constants.MAC && e.isControlDown())) {
				    if(rightClickedHyperLinkDir != null){
				        showCategorySelection(true);
				    } else {
				        if (bredCrumDirList.size() < 6) {
				            GalleryUtils.shortKeysPanel.getNewCategoryButton()
				            .setEnabled(true);							
                            GalleryUtils.galleryMenuBar.getNewCategory().setEnabled(true);							
				            GalleryUtils.contentsRightClickPopupMenu
				            .disableItems();
				        } else {
				            GalleryUtils.shortKeysPanel.getNewCategoryButton()
				            .setEnabled(false);
				            GalleryUtils.galleryMenuBar.getNewCategory().setEnabled(false);
				            GalleryUtils.contentsRightClickPopupMenu
				            .setEnabledItems(false);
				        }
				    }
					GalleryUtils.contentsRightClickPopupMenu.show(jpnl, e.getX(),
							e.getY());
				}
			}
		});
	}

	/**
	 * One listener serves both kinds of link and picks its behaviour from the parent panel's name,
	 * so a link must be added to linksPanel or dirListPanel before the mouse reaches it.
	 */
	private void addMyListeners(HyperLinkDir hld) {
		final HyperLinkDir hlds = hld;
		hld.addMouseListener(new MouseAdapter() {
			public void mouseEntered(MouseEvent e) {
				if (hlds != null
						&& hlds.getParent().getName().equals(CATEGORY_PANEL)) {
					// Category links show hover by underlining their name through an HTML label;
					// mouseExited puts back the plain name.
					hlds.setText("<html><u>" + hlds.getLinkName()
							+ "</u></html");
				} else if (hlds != null
						&& hlds.getParent().getName().equals(BREDCRUM_PANEL)) {
					hlds.setCursor(GalleryUtils.HAND_CURSOR);
				}
			}

			public void mouseExited(MouseEvent e) {

				if (hlds != null
						&& hlds.getParent().getName().equals(BREDCRUM_PANEL)) {
					hlds.setCursor(GalleryUtils.DEFAULT_CURSOR);
				} else if (hlds != null
						&& hlds.getParent().getName().equals(CATEGORY_PANEL)) {
					hlds.setText(hlds.getLinkName());
				}

			}
			// Any press first hides the views popup menu if it is open.
			public void mousePressed(MouseEvent e) {

				if (GalleryUtils.viewsRightClickPopupMenu!=null && GalleryUtils.viewsRightClickPopupMenu.isVisible()){
					GalleryUtils.viewsRightClickPopupMenu.setVisible(false);
				}
				
				if (hlds != null && hlds.getParent().getName().equals(CATEGORY_PANEL)) {

					// Clears the highlight of the link right-pressed before, if any.
					showCategorySelection(false);
					
						if (e.getButton() == MouseEvent.BUTTON3 || (Constants.MAC && e.isControlDown())) {
							GalleryUtils.currentSelectedItem = "CONTENT";
							// The link keeps a copy of the path current at the time, and is
							// highlighted before the popup items are set from the current category
							// and depth.
							rightClickedHyperLinkDir = hlds;
							rightClickedHyperLinkDir.setBreadCrumListPath(getNewBredCrumListObject(bredCrumDirList));
							rightClickedItemType = 2;
							showCategorySelection(true);
							doHLDRightClickOperation(hlds);
							GalleryUtils.contentsRightClickPopupMenu.show(hlds, e.getX(), e.getY());
						} else { // Left press opens the sub-category.
							// A left press descends only when the category shown has children, so
							// the placeholder link shown for an empty category does nothing.
							if (currentCategoryNode.getNodes().size() > 0) {
								// The value returned by construct is read in finished through
								// getValue; finished lists it only when it is an ObjectSet.
								new SwingWorker() {
									
									WorkingIndicator working = WorkingIndicator.newDefaultInstance(GalleryUtils.galleryWinInstance);

									
									public Object construct() {
										GalleryUtils.viewsMainPanel.clearView();
										GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();
										working.startWait();
										currentSelectedCategoryName = hlds.node.name;
										hlds.setIsBredCrum(true);
										bredCrumDirList.add(hlds.node);
										displayBreadCrums();
										// Forward history past the current index is dropped before
										// the new path is pushed: with [r], [r,A], [r,B] at index
										// 1, entering C leaves [r], [r,A], [r,A,C].
										removeUnwantedNavigationListData(currentNavigationIndex);
										recentNavigationList
										.add(getNewBredCrumListObject(bredCrumDirList));
										currentNavigationIndex++;
										displayCategories(hlds.node);
										updateNavigationPanelStatus(false);
										// Set after displayCategories, which has already stored
										// the same node in currentCategory.
										currentCategoryNode = hlds.node;
										logger.debug("=======> currentCategoryNode = "
												+ currentCategoryNode.name);
										return GalleryUtils.galleryDB.findItemsInCategory(hlds.node.id);
									}
									public void finished() {
										Object obj = getValue();
										
										if (obj != null
												&& obj instanceof ObjectSet) {
											GalleryUtils.galleryDB.listResult((ObjectSet) obj);
										}
										working.stopWait();
										working = null;
										GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
									}
								}.start();

							}
						}
				}
			}
			// A release on a breadcrumb link counts as a click: the path is cut back to that link,
			// its subcategories are shown and its items listed.
			public void mouseReleased(MouseEvent e) {
			// Its single Click Operation.
			if (hlds != null && hlds.getParent().getName().equals(BREDCRUM_PANEL)) {

				new SwingWorker() {
					WorkingIndicator working = WorkingIndicator
							.newDefaultInstance(GalleryUtils.galleryWinInstance);

					public Object construct() {
						GalleryUtils.viewsMainPanel.clearView();
						GalleryUtils.galleryWinInstance
						.showUpdateViewStatusMsg();
						working.startWait();
						currentSelectedCategoryName = hlds.node.name;
						updateBredCrumList(hlds);
						displayCategories(hlds.node);
						currentCategoryNode = hlds.node;
						return GalleryUtils.galleryDB.findItemsInCategory(hlds.node.id);
					}

					public void finished() {
						Object obj = getValue();
						
						if (obj != null
								&& obj instanceof ObjectSet) {
							GalleryUtils.galleryDB.listResult((ObjectSet) obj);
						}
						working.stopWait();
						working = null;
						GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
					}
				}.start();

				logger.debug("=======> currentCategoryNode = "
						+ currentCategoryNode.name);
			}
			}

		});

	}
	
	/**
	 * A null argument is ignored, so the previous node stays current.
	 */
	public void setCurrentCategoryNode(Node node){
		if(node!=null)
			currentCategoryNode = node;
	}

	/**
	 * Removes entries from the end down to, but not including, navIndex: size 5 with navIndex 2
	 * removes entries 4 and 3. Nothing is removed when navIndex is the last index or beyond.
	 */
	private void removeUnwantedNavigationListData(int navIndex) {
		for (int i = recentNavigationList.size() - 1; i > navIndex; i--) {
			recentNavigationList.remove(i);
		}
	}

	/**
	 * true draws a border and background on the right-pressed link, false removes them; nothing
	 * happens when no link is recorded.
	 */
	public void showCategorySelection(boolean isRightClick){
		if(rightClickedHyperLinkDir!=null && isRightClick){
			rightClickedHyperLinkDir.setBorder(GalleryConstants.lineborder);
			rightClickedHyperLinkDir.setBackground(GalleryConstants.GALLERYITEM_DEFAULT_BACKGROUND_COLOR);			
		}
		else if(rightClickedHyperLinkDir!=null){
			rightClickedHyperLinkDir.setBorder(null);
			rightClickedHyperLinkDir.setBackground(null);
		}
	}
	
	/**
	 * Decides from the child count of the category shown and the breadcrumb depth: with no
	 * children favorites and delete are turned off, otherwise on, and the popup items are set to
	 * match each case.
	 */
	private void doHLDRightClickOperation(HyperLinkDir hld) {
		if (currentCategoryNode.getNodes().size() == 0) {
			updateShortKeysPanelAndGalleryMenuBar(false);
			if (bredCrumDirList.size() < 6) {
				GalleryUtils.contentsRightClickPopupMenu.disableItems();
			} else {
				GalleryUtils.contentsRightClickPopupMenu.setEnabledItems(false);
			}
		} else {
			updateShortKeysPanelAndGalleryMenuBar(true);
			if (bredCrumDirList.size() < 6) {
				GalleryUtils.contentsRightClickPopupMenu.setEnabledItems(true);
			} else {
				GalleryUtils.contentsRightClickPopupMenu.enableItems();
			}
		}

	}

	

	/**
	 * Run on every breadcrumb rebuild. New category follows the depth check, favorites and delete
	 * are turned off because no link is right-pressed after a rebuild, and adding files is allowed
	 * only below the root, so a path of just the root turns it off.
	 */
	private void updateAllComponentsState() {
		if (bredCrumDirList.size() < 6) {
			GalleryUtils.shortKeysPanel.getNewCategoryButton().setEnabled(true);
			GalleryUtils.galleryMenuBar.getNewCategory().setEnabled(true);
		} else {
			GalleryUtils.shortKeysPanel.getNewCategoryButton()
					.setEnabled(false);
			GalleryUtils.galleryMenuBar.getNewCategory().setEnabled(false);
		}
		updateShortKeysPanelAndGalleryMenuBar(false);
		if(bredCrumDirList.size() > 1){
			GalleryUtils.shortKeysPanel.getAddFilesToGalleryButton().setEnabled(true);
			GalleryUtils.galleryMenuBar.getAddFilesToGallery().setEnabled(true);
		}else{
			GalleryUtils.shortKeysPanel.getAddFilesToGalleryButton().setEnabled(false);
			GalleryUtils.galleryMenuBar.getAddFilesToGallery().setEnabled(false);
		}
	}

	/**
	 * Keeps the toolbar button and the menu item for favorites and for delete in the same state.
	 */
	private void updateShortKeysPanelAndGalleryMenuBar(boolean selectionFlag) {
		GalleryUtils.shortKeysPanel.getAddToFavoritesButton().setEnabled(
				selectionFlag);
		GalleryUtils.galleryMenuBar.getAddToFavorites().setEnabled(selectionFlag);
		
		GalleryUtils.shortKeysPanel.getDeleteButton().setEnabled(selectionFlag);
		GalleryUtils.galleryMenuBar.getDelete().setEnabled(selectionFlag);
	}

	/**
	 * A new list holding the same Node objects, so history entries don't change when the live path
	 * does, but renames of a node show in every entry that holds it.
	 */
	private ArrayList getNewBredCrumListObject(ArrayList brdList) {
		return new ArrayList(brdList);
	}

	/**
	 * direction 0 goes home; any other value is added to currentNavigationIndex, as the back and
	 * forward buttons fetched with -1 and 1 suggest. The contents tab is selected first if another
	 * tab is showing.
	 */
	public void doNavigationOperation(int direction){
		showCategorySelection(false);
		if (!GalleryUtils.tabsPanel.getSelectedTab().getName().equals("CONTENT")) {
			GalleryUtils.tabsPanel.getContentsButton().setBackground(
					GalleryUtils.GALLERY_ITEM_SELECTED_BACKGROUND_COLOR);
			GalleryUtils.tabsPanel.loadContentsPanel();
			GalleryUtils.tabsPanel.changeTabColors();
		}
		int arrayIndex = -1;
		boolean breakLoop = false;
		rightClickedHyperLinkDir = null;
		if (direction == 0) { // navigate to home.
			// Home does nothing when already at the root with index 0; otherwise it shows history
			// entry 0 without moving currentNavigationIndex.
			if(currentNavigationIndex == 0 && bredCrumDirList.size() == 1){
				breakLoop =true;
			} else {
				arrayIndex = 0;
			}
		} else {
			currentNavigationIndex = currentNavigationIndex + direction;
			arrayIndex = currentNavigationIndex;
			// With 3 entries at index 2, direction -1 moves to index 1, then forward is enabled (1
			// < 2) and back is enabled (1 > 0).
			updateNavigationPanelStatus(true);
		}
		// A negative index comes only from stepping back past the first entry; the display is then
		// left as it is.
		if(arrayIndex <0)
			breakLoop =true;
			
		if(!breakLoop){
			bredCrumDirList.clear();
			// Copied again so that later edits to the live path leave the history entry intact.
			bredCrumDirList = getNewBredCrumListObject((ArrayList) recentNavigationList
					.get(arrayIndex));
			displayBreadCrums();
			// The last node of the restored path is the category to show.
			Node newCategoryNode = (Node) bredCrumDirList
					.get(bredCrumDirList.size() - 1);
			displayCategories((Node) newCategoryNode);
			currentCategoryNode = newCategoryNode;
			currentSelectedCategoryName  = newCategoryNode.name;
			ObjectSet objectSet = GalleryUtils.galleryDB.findItemsInCategory(currentCategoryNode.id);
			if(objectSet != null){
				GalleryUtils.galleryDB.listResult(objectSet);
			}
			logger
					.debug("=======> currentCategoryNode = "
							+ currentCategoryNode.name);
		}
		
		
		
	}

	/**
	 * Both buttons start disabled. Forward is enabled only when asked for and entries lie ahead of
	 * the index; back is enabled whenever the index is between 1 and the last entry.
	 */
	private void updateNavigationPanelStatus(boolean isForward) {
		JButton backButton = GalleryUtils.navigationAndSearchpanel.getButton(-1);
		JButton forwardButton = GalleryUtils.navigationAndSearchpanel.getButton(1);
		backButton.setEnabled(false);
		forwardButton.setEnabled(false);

		if (isForward && currentNavigationIndex < (recentNavigationList.size() - 1)) {
			forwardButton.setEnabled(true);
		}
		if (currentNavigationIndex > 0 && currentNavigationIndex < recentNavigationList.size()) {
			backButton.setEnabled(true);
		}

	}

	/**
	 * Debug output only: each history entry is logged as its names, each preceded by
	 * File.separator, such as "/root/A" where the separator is "/".
	 */
	private void displayRecentNavigationList() {
		logger.debug("==========> currentCategory = "
				+ currentCategoryNode.name + ", currentNavigationIndex = "
				+ currentNavigationIndex);
		ArrayList innerList;
		for (int i = 0; i < recentNavigationList.size(); i++) {
			innerList = (ArrayList) recentNavigationList.get(i);
			String path = "";
			for (int j = 0; j < innerList.size(); j++) {
				Node v = (Node) innerList.get(j);
				path = path + File.separator;
				path = path + v.name;
			}
			logger.debug("===========>  i : " + i + ", path = " + path);

		}
	}

	/**
	 * Asks for a name until it is neither blank after trimming nor already used, ignoring case, by
	 * a child of the category shown; Cancel yields null, which passes both checks and ends the
	 * loop. The isAnyModalDialogVisible flag stays raised while the dialogs are open.
	 */
	public void addNewCategory() {
		String selectedCategoryName = null;
		String newCategoryName=null;
		boolean isCategoryNameEmpty = false;
		Constants.interwrite.isAnyModalDialogVisible = true;
		do {
			selectedCategoryName = JOptionPane.showInputDialog(
					GalleryUtils.galleryWinInstance, Constants.interwrite
							.getRes().getString("ENTER_NEW_CATEGORY"),
					Constants.interwrite.getRes().getString("NEW_CATEGORY"),
					JOptionPane.PLAIN_MESSAGE);
			
			
			if(selectedCategoryName != null)
				newCategoryName = selectedCategoryName.trim();
			else
				newCategoryName = selectedCategoryName;
			isCategoryNameEmpty = false;
			if (newCategoryName != null && newCategoryName.equals("")) {
				isCategoryNameEmpty = true;
				JOptionPane.showMessageDialog(
						GalleryUtils.galleryWinInstance,
						Constants.interwrite.getRes().getString("CAN_NOT_ADD_A_CATEGORY_WITH_EMPTY_NAME"),
						Constants.interwrite.getRes().getString("Message_").replace(":", ""),
						JOptionPane.INFORMATION_MESSAGE);
			} else if (isCategoryNameAlreadyExists(newCategoryName)) {
				isCategoryNameEmpty = true;
				JOptionPane.showMessageDialog(
						GalleryUtils.galleryWinInstance, Constants.interwrite
								.getRes().getString("CATEGORY_NAME_ALREADY_EXISTS"),
								Constants.interwrite.getRes().getString("Message_").replace(":", ""), JOptionPane.INFORMATION_MESSAGE);
			}

		} while (isCategoryNameEmpty);

		Constants.interwrite.isAnyModalDialogVisible = false;
		if (newCategoryName != null && !newCategoryName.equals("")) {
			// Runs of two or more whitespace characters between word characters become one space,
			// so "New   Maps" becomes "New Maps".
			final String categoryName = newCategoryName.replaceAll("\\b\\s{2,}\\b", " ");
			new SwingWorker() {

				WorkingIndicator working = WorkingIndicator
						.newDefaultInstance(GalleryUtils.galleryWinInstance);

				public Object construct() {
					GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();
					working.startWait();
					Node newCategory = new Node(categoryName);
					// The node joins the in-memory children before it is stored, so
					// displayCategories shows it at once.
					currentCategoryNode.getNodes().add(newCategory);
					GalleryUtils.galleryDB.setUpdatedCategories(true);
					GalleryDatabase.database.store(newCategory);
					displayCategories(currentCategoryNode);
					return null;
				}

				public void finished() {
					// The commit runs in finished, after construct has stored the node.
					GalleryUtils.galleryDB.commitDatabase();
					ObjectSet objectSet = GalleryUtils.galleryDB
							.findItemsInCategory(currentCategoryNode.id);
					if (objectSet != null) {
						GalleryUtils.galleryDB.listResult(objectSet);
					}
					working.stopWait();
					working = null;
					GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
				}
			}.start();
		}
	}

	/**
	 * Compares case-insensitively with each non-null child of currentCategoryNode, so "maps"
	 * matches "Maps"; the string is used as given, without trimming, and null returns false.
	 */
	private boolean isCategoryNameAlreadyExists(String newCat) {
		boolean isCategoryNameAlreadyExists = false;
		if (newCat != null) {
			for (int i = 0; i < currentCategoryNode.getNodes().size(); i++) {
				Node node = (Node) currentCategoryNode.getNodes().get(i);
				if (node != null) {
					logger
							.debug("isCategoryNameAlreadyExists(): Node name in the list = "
									+ node.name);
					if (node.name.equalsIgnoreCase(newCat)) {
						isCategoryNameAlreadyExists = true;
						logger
								.debug("isCategoryNameAlreadyExists(): Category name already exists.");
						break;
					}
				}
			}
		}
		return isCategoryNameAlreadyExists;
	}

	/**
	 * Asks for Yes or No; index 0 is Yes. The work runs only when a category link was
	 * right-pressed; otherwise the worker just relists the current category's items.
	 */
	public void removeCategory()  {		
   		Object[] options = {Constants.interwrite.getRes().getString("Yes"),Constants.interwrite.getRes().getString("No")};
   		Constants.interwrite.isAnyModalDialogVisible = true;
		int confirm = JOptionPane.showOptionDialog(GalleryUtils.galleryWinInstance,
				Constants.interwrite.getRes().getString("ARE_YOU_SURE_YOU_WANT_TO_DELETE_THESE")+
				 Constants.interwrite.getRes().getString("ITEM(S)"), Constants.interwrite.getRes().getString("Delete"),
						JOptionPane.YES_NO_OPTION,
						JOptionPane.PLAIN_MESSAGE, null,options,options[0]);
   		Constants.interwrite.isAnyModalDialogVisible = false;
		if (confirm == 0) {
			new SwingWorker() {
				WorkingIndicator working = WorkingIndicator
						.newDefaultInstance(GalleryUtils.galleryWinInstance);

				public Object construct() {
					GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();
					working.startWait();
					if (rightClickedHyperLinkDir != null) {
						GalleryUtils.galleryDB.removeCategory(rightClickedHyperLinkDir.node);
						// If the category is among the favorites, the favorites list is updated by
						// its node id.
						if (GalleryUtils.favoritesPanel.isExist(rightClickedHyperLinkDir,
								rightClickedHyperLinkDir.getFileType())) {
							GalleryUtils.favoritesPanel.updateFavoriteListItems(rightClickedHyperLinkDir.getNode().id);
						}
						currentCategoryNode.getNodes().remove(rightClickedHyperLinkDir.node);
						dirListPanel.remove(rightClickedHyperLinkDir);
						GalleryUtils.galleryDB.setUpdatedCategories(true);
						displayCategories(currentCategoryNode);
						GalleryUtils.galleryMenuBar.updateAddToFavAndDeleteOptions(false);
						// Only history entry 0 survives; later entries could lead into the removed
						// category, and the index resets so back and forward are disabled.
						ArrayList brdList = getNewBredCrumListObject((ArrayList) recentNavigationList
								.get(0));
						recentNavigationList.clear();
						currentNavigationIndex = 0;
						updateNavigationPanelStatus(false);
						recentNavigationList.add(brdList);
						rightClickedHyperLinkDir = null;
					}
					return null;
				}

				public void finished() {
					ObjectSet objectSet = GalleryUtils.galleryDB.findItemsInCategory(currentCategoryNode.id);
					if (objectSet != null) {
						GalleryUtils.galleryDB.listResult(objectSet);
					}
					working.stopWait();
					working = null;
					GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
				}
			}.start();

		}
	}

	/**
	 * Needs a right-pressed link, whose name fills the dialog. The loop repeats on a blank or
	 * duplicate name and ends on Cancel, which leaves newFolderName null so nothing is renamed.
	 */
	public void renameCategory() {
		String newFolderName = null;
		boolean isCategoryNameAlreadyExist = false;
		Constants.interwrite.isAnyModalDialogVisible = true;
		do {
			isCategoryNameAlreadyExist = false;
			newFolderName = null;
			Object newName = JOptionPane.showInputDialog(GalleryUtils.galleryWinInstance,
					Constants.interwrite.getRes().getString("RENAME_CATEGORY"),
					Constants.interwrite.getRes().getString("RENAME_CATEGORY"),
					JOptionPane.PLAIN_MESSAGE, null, null,
					rightClickedHyperLinkDir.getLinkName());
			if (newName != null) {
				newFolderName = (String) newName;
				// A name of only whitespace counts as blank.
				if (newFolderName.trim().equals("")) {
					JOptionPane.showMessageDialog(GalleryUtils.galleryWinInstance,
							Constants.interwrite.getRes().getString("CATEGORY_NAME_SHOULD_NOT_BE_BLANK"));
					isCategoryNameAlreadyExist = true;
				} else {
					isCategoryNameAlreadyExist = isCategoryNameAlreadyExists(newFolderName);
					if (isCategoryNameAlreadyExist) {
						JOptionPane
								.showMessageDialog(GalleryUtils.galleryWinInstance, Constants.interwrite
										.getRes().getString("CATEGORY_NAME_ALREADY_EXISTS"));
					}
				}
			}
		} while (isCategoryNameAlreadyExist);

		Constants.interwrite.isAnyModalDialogVisible = false;
		//If a valid new name entered then rename the category.
		if (newFolderName != null && !newFolderName.trim().equals("")) {
			// Inner whitespace runs collapse to one space and the ends are trimmed before the
			// link, the database and the node all get the new name.
			newFolderName = newFolderName.replaceAll("\\b\\s{2,}\\b", " ").trim();
			rightClickedHyperLinkDir.setLinkName(newFolderName);
			rightClickedHyperLinkDir.setText(newFolderName);
			GalleryUtils.galleryDB.renameCategory(rightClickedHyperLinkDir.node.id, newFolderName);
			rightClickedHyperLinkDir.node.name = newFolderName;
			// currentCategory is the category whose list holds the renamed link, so its list is
			// redrawn and its items listed.
			displayCategories(currentCategory);
			ObjectSet objectSet = GalleryUtils.galleryDB.findItemsInCategory(currentCategory.id);
			if (objectSet != null) {
				GalleryUtils.galleryDB.listResult(objectSet);
			}
		}
	}

	/**
	 * The link is tagged with file type 2 and passed to the favorites panel with the same type;
	 * the current selection is then cleared.
	 */
	public void addCategoryToFavorites() {
		if (rightClickedHyperLinkDir != null) {
			rightClickedHyperLinkDir
					.setFileType(2);
			GalleryUtils.favoritesPanel.addToFavorites(rightClickedHyperLinkDir,
					2);
			GalleryUtils.currentSelectedItem = null;
		}

	}

	/**
	 * Rebuilds every breadcrumb link from bredCrumDirList, giving each its index so
	 * updateBredCrumList can cut the path back to it. A "|" label goes between links but not after
	 * the last, and any right-press highlight is dropped.
	 */
	public void displayBreadCrums() {
		linksPanel.removeAll();
		currentCategoryPath = "";
		rightClickedHyperLinkDir = null;
		updateAllComponentsState();
		for (int i = 0; i < bredCrumDirList.size(); i++) {
			Node nd = (Node) bredCrumDirList.get(i);
			HyperLinkDir dir = new HyperLinkDir(nd, i, true);
			addMyListeners(dir);
			linksPanel.add(dir);
			if (i > 0) {
				currentCategoryPath = currentCategoryPath + nd.name;
				if (i != bredCrumDirList.size() - 1)
					currentCategoryPath = currentCategoryPath + "/";
			}
			if (i != bredCrumDirList.size() - 1) {
				JLabel pipe = new JLabel("|");
				linksPanel.add(pipe);
			}
		}
		// Hiding and showing the panel again makes it lay out and repaint the new children.
		linksPanel.setVisible(false);
		linksPanel.setVisible(true);
		logger.debug("==> CURRENT-CATEGORY-PATH = " + currentCategoryPath);

	}
	
	/**
	 * The grid gets one row per child; with no children the row count is 0, which GridLayout
	 * treats as any number, and a single placeholder link is shown. Children come in the order of
	 * getSortedNodesList, and each link's position is the component count before it is added, so
	 * skipped null children leave no gaps.
	 */
	public void displayCategories(Node node) {
		showCategorySelection(false);
		currentCategory = node;
		dirListPanel.removeAll();
		dirListPanel.setLayout(new GridLayout(currentCategory
				.getNodes().size(), 1));
			if (currentCategory.nodes.size() == 0) {
				HyperLinkDir hlDir = new HyperLinkDir(
						Constants.interwrite.getRes().getString("NO_SUB_CATEGORIES_EXIST"), false);
				addMyListeners(hlDir);
				dirListPanel.add(hlDir);
			} else {
				for (Node tempNode : currentCategory.getSortedNodesList()) {
					Node nd = tempNode;
					if (nd != null) {
						HyperLinkDir dir;
						dir = new HyperLinkDir(nd, dirListPanel
								.getComponentCount(), false);
						addMyListeners(dir);
						dirListPanel.add(dir);
					}
				}

			}
		dirListPanel.setVisible(false);
		dirListPanel.setVisible(true);
	}

	public String getCurrentCategoryPath() {
		return currentCategoryPath;
	}

	/**
	 * Returns the live list, so changes made by a caller alter the path and the depth check.
	 */
	public ArrayList<Node> getBredCrumDirList() {
		return bredCrumDirList;
	}

	/**
	 * Replaces the path without redrawing the breadcrumbs or the list.
	 */
	public void setBredCrumDirList(ArrayList<Node> bredCrumDirList) {
		this.bredCrumDirList = bredCrumDirList;
	}
	
	public Node getCurrentCategory(){
		return currentCategory;
	}
	public String getCurrentSelectedCategoryName(){
		return currentSelectedCategoryName;
	}
	public void setCurrentCategory(Node currentCategory){
	    this.currentCategory = currentCategory;
	}
	
	public HyperLinkDir getRightClickedHyperLinkDir(){
	    return rightClickedHyperLinkDir;
	}

	public void setRightClickedHyperLinkDir(HyperLinkDir rightClickedHyperLinkDir){
	    this.rightClickedHyperLinkDir = rightClickedHyperLinkDir;
	}

}
