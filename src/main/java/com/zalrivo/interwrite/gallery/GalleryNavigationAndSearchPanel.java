/*
 * Builds a gallery toolbar with home, back and forward buttons, an editable combo box of recent
 * search strings, and search, clear and on-screen keyboard buttons. At construction, the recent
 * searches are read from a properties file in the application directory. They are stored under the
 * key "options" as one delimited string, and are written back whenever a new search is added.
 * Navigation and search each run through a SwingWorker: construct clears the view, shows a status
 * message, starts a working indicator and calls the contents panel or the gallery database, and
 * finished stops the indicator and re-enables the view panel. The static prop and file are filled
 * by updateSearchBox and later written by updateSearchProperties, so loading must happen before
 * any store.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.Utilities;
import com.zalrivo.interwrite.WorkingIndicator;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.metal.MetalLookAndFeel;

import org.apache.log4j.Logger;

public class GalleryNavigationAndSearchPanel extends JPanel implements ActionListener{

	private final static Logger logger = Logger.getLogger(GalleryNavigationAndSearchPanel.class);

	/**
	 * Shared with updateSearchProperties, which adds to this same object and stores all of it back
	 * to file.
	 */
	private static Properties prop; // used to store the search strings
	private static File file = null; 
	private JButton homeButton = null;
	private JButton prevButton = null;
	private JButton nextButton = null;
	/**
	 * The initial box is discarded, because updateSearchBox replaces this field with a box built
	 * from the stored history.
	 */
	public JComboBox searchBox = new JComboBox();
	private JButton searchButton = null;
	private JButton clearSeacrhButton = null;
	private JButton onScreenKeyboardButton = null;
	private JPanel eastPanel = null;
	private JPanel westPanel = null;

	public GalleryNavigationAndSearchPanel(){

		// Must come first, because it replaces searchBox; the settings and the listener added
		// below apply to the new box.
		updateSearchBox();

		setLayout(new BorderLayout());

		Utilities.updateComponentLookAndFeel(new MetalLookAndFeel(), searchBox);

		searchBox.setMaximumRowCount(10);
		searchBox.setEditable(true);

		searchBox.addActionListener(this);

		eastPanel = new JPanel();
		westPanel = new JPanel();
		homeButton = GalleryUtils.createJButton(null,"home_16x16.png", GalleryConstants.dim, null, "HOME", true);
		prevButton = GalleryUtils.createJButton(null, "back_16x16.png", GalleryConstants.dim, null, "BACK", true);
		nextButton = GalleryUtils.createJButton(null, "forwd_16x16.png", GalleryConstants.dim, null, "FORWARD", true);
		searchButton = GalleryUtils.createJButton(null, "srch_16x16.png", GalleryConstants.dim, null, "SEARCH", true);
		clearSeacrhButton = GalleryUtils.createJButton(null,"ClearSearch_16x16.png",GalleryConstants.dim,null,"CLEAR_SEARCH",true);
		onScreenKeyboardButton = GalleryUtils.createJButton(null,"onscreenkeyboard_16x16.png",GalleryConstants.dim,null,"ON_SCREEN_KEYBOARD",true);
		
		searchBox.setMaximumSize( new Dimension(searchBox.getWidth(),24));
		searchBox.setMinimumSize( new Dimension(searchBox.getWidth(),24));
		prevButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		nextButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		homeButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		searchButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		clearSeacrhButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		onScreenKeyboardButton.setBackground(GalleryUtils.GALLERY_ITEM_DEFAULT_BACKGROUND_COLOR);
		prevButton.setOpaque(true);
		nextButton.setOpaque(true);
		homeButton.setOpaque(true);
		searchButton.setOpaque(true);
		// Stays disabled until the combo editor first gains focus, which enables it in
		// IndicateSearchEditor.focusGained.
		searchButton.setEnabled(false);
		clearSeacrhButton.setOpaque(true);
		onScreenKeyboardButton.setOpaque(true);

		// Back and forward start disabled; other code reaches them through getButton to change
		// that.
		prevButton.setEnabled(false);
		nextButton.setEnabled(false);

		eastPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		eastPanel.add(homeButton);
		eastPanel.add(prevButton);
		eastPanel.add(nextButton);

		westPanel.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
		westPanel.add(searchButton);

		homeButton.addActionListener(this);
		prevButton.addActionListener(this);
		nextButton.addActionListener(this);
		searchButton.addActionListener(this);
		clearSeacrhButton.addActionListener(this);
		onScreenKeyboardButton.addActionListener(this);

		westPanel.add(clearSeacrhButton);
		westPanel.add(onScreenKeyboardButton);
		
		// The navigation buttons sit on the left, the search box fills the middle, and the
		// search-related buttons go on the right.
		add(eastPanel,BorderLayout.WEST);
		add(searchBox, BorderLayout.CENTER);
		add(westPanel, BorderLayout.EAST);
	}

	// This method reads in search strings from a file and sets those options in the searchbox, i.e
	// all the searched options in the search box are persisted based on the system
	private void updateSearchBox() {

		prop = new Properties();
		FileInputStream fis = null ;
		try{
			file = new File(Constants.interwrite.getInterWriteDir()+File.separator+"gellerySearch.properties");
			if(!file.exists()){
				// Only reached when the file is missing; if it cannot be created, the IOException
				// is logged below and prop stays empty, giving an empty history.
				if(!file.createNewFile())// do not overwrite the existing file
					throw new IOException();
			}
			fis = new FileInputStream(file);
			prop.load(fis);
			logger.debug("Item loaded in search combo box");
		}catch( Exception e){
			e.printStackTrace();
			logger.error("Error loading item:",e);
		}finally{
			if(fis!=null){
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		Vector v = new Vector();
		String s="";
		if(prop.getProperty("options")!= null)
			s = prop.getProperty("options");

		// The delimiter uses characters which should not normally be a part of a search string from the user
		StringTokenizer st = new StringTokenizer(s,"!@#$%");
		while (st.hasMoreTokens() ) {
			v.add(st.nextToken());
		}

		if(v.size()>=1)
			searchBox = new JComboBox(v);
		else searchBox = new JComboBox();

		// The editor is installed before clearing the selection, so the resulting setItem call
		// shows the "Search" placeholder while the editor has never had focus.
		searchBox.setEditor(new IndicateSearchEditor(this));
		searchBox.setSelectedItem(null);

		searchBox.addItemListener(new MyItemListener());
	}

	class MyItemListener implements ItemListener{
		public void itemStateChanged(ItemEvent e) {

			// Runs a search only on selection, and only when the editor or box has focus, so
			// selections changed by code while focus is elsewhere do not trigger a search.
			if(e.getStateChange()==ItemEvent.SELECTED){
				if(((IndicateSearchEditor)searchBox.getEditor()).editorFocus
						||searchBox.isFocusOwner()){
					updateSearchInfoAndPerformSearch();
				}
			}
		}			
	}

	// This function will be used to update the search file. This file will be used to persit search list across sessions
	public void  updateSearchProperties(String key, String value){
		FileOutputStream fos = null;
		try{
			// The file is rewritten only when the new value differs from every stored value; the
			// same key is overwritten each time, and the whole property set is stored.
			if(!prop.containsValue(value)){
				prop.setProperty(key, value);
				fos = new FileOutputStream(file);
				prop.store(fos,null);
			}
		}catch(Exception e){
			logger.error("Error updating the search properties file:",e);
		}finally{
			if(fos!=null){
				try {
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	/**
	 * A combo editor that shows "Search" as placeholder text until its first focus, and records in
	 * editorFocus whether it has focus, which MyItemListener reads.
	 */
	class IndicateSearchEditor extends BasicComboBoxEditor {

		/**
		 * Set true on first focus gain; from then on setItem no longer writes the placeholder.
		 */
		private boolean once = false;
		boolean editorFocus = false;
		private Object value;
		private GalleryNavigationAndSearchPanel parentPanel;

		public IndicateSearchEditor(GalleryNavigationAndSearchPanel parent) {

			parentPanel = parent;
			// BasicComboBoxEditor is itself a FocusListener, so focusGained and focusLost below
			// receive the text field's focus events.
			editor.addFocusListener(this);
			editor.addMouseListener(new MouseAdapter(){
				public void mousePressed(MouseEvent me){
					GalleryUtils.viewsMainPanel.clearSelection();
					// Clear the "Search" placeholder text on the first click
					if(editor.getText().equalsIgnoreCase("Search")
							&& !once)
						editor.setText("");
				}
			});

			editor.addKeyListener(new SearchBoxKeyListener());
		}

		public void focusGained(FocusEvent e) {
			searchButton.setEnabled(true);
			editorFocus = true;
			if(!once){
				once= true;
			}
		}

		public JTextField getEditor(){
			return editor;
		}

		public void setItem(Object anObject) {

			super.setItem(anObject);
			if(!once)
				editor.setText("Search");

		}

		public void focusLost(FocusEvent e) {
			editorFocus = false;
		}

		class SearchBoxKeyListener extends KeyAdapter{

			public void keyPressed(KeyEvent ke){
				// If the typed text already equals the selection, setting it again would fire no
				// item event, so the search is called directly. Otherwise the new selection fires
				// SELECTED, and MyItemListener searches because the editor has focus.
				if(ke.getKeyCode()==KeyEvent.VK_ENTER){
					String text =(String) parentPanel.searchBox.getSelectedItem();
					if(text!=null && text.equals(editor.getText()))	
						updateSearchInfoAndPerformSearch();
					else{
						parentPanel.searchBox.setSelectedItem(editor.getText());
					}
				}
			}
		}

	}
	
	
	/**
	 * nav is 0 for home, -1 for back and 1 for forward, as passed by actionPerformed and matched
	 * by getButton.
	 */
	private void navigate( final int nav ) {


		SwingWorker sw = new SwingWorker(){
			WorkingIndicator wi = WorkingIndicator.newDefaultInstance(GalleryUtils.galleryWinInstance);
			@Override
			public Object construct() {
				GalleryUtils.viewsMainPanel.clearView();

				GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();

				wi.startWait();
				GalleryUtils.contentsPanel.doNavigationOperation(nav);
				return null;
			}

			@Override
			public void finished() {
				// Runs after construct returns; it always stops the indicator and re-enables the
				// view panel, since navigation returns no result to list.
				wi.stopWait();
				wi = null;
				GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
			}
		};

		sw.start();

	}
	
	public void actionPerformed(ActionEvent ae) {

		Object source = ae.getSource();
		if (source == homeButton) {
			navigate(0);
		}else if (source == prevButton) {
			navigate(-1);
		}else if (source == nextButton) {
			navigate(1);
		} 
		else if (source == searchButton) {
			GalleryUtils.galleryWinInstance.selectedViewItemCountLabel.setText(Constants.interwrite.getRes().getString("GALLERY_UPDATING_VIEW"));
			updateSearchInfoAndPerformSearch();
		}
		else if (source == clearSeacrhButton){
			// Selecting "" through the model fires an item event, but MyItemListener searches only
			// if the editor or box holds focus.
			searchBox.getModel().setSelectedItem("");
			GalleryUtils.galleryDB.clearGalleryItemList();
			GalleryUtils.viewsMainPanel.clearView();

			GalleryUtils.galleryWinInstance.updateSelectedViewItemCountLabel();
		}
		else if(source == onScreenKeyboardButton){
			Constants.interwrite.startKeyboard(true);;
		}
	}

	public void updateSearchInfoAndPerformSearch() {

		boolean newEntry = true;
		// Uses the selected item, and falls back to the editor's raw text when nothing is
		// selected.
		String searchString = (String) searchBox.getSelectedItem();
		if(searchString == null)
			searchString = ((IndicateSearchEditor)searchBox.getEditor()).getEditor().getText();
		// A null string becomes an empty search and skips the history update.
		if(searchString == null)
			searchString = "";
		else {
			// Iterate through the items list to avoid duplicate entries
			for(int i=0;i<searchBox.getItemCount();i++){

				// The match is exact and case-sensitive, so "Cat" and "cat" are kept as separate
				// entries.
				if(searchString.equals(searchBox.getItemAt(i))){
					newEntry = false;
				}
			}

			// Blank or whitespace-only strings are still searched, but never added to the history.
			if(!searchString.trim().equals("")&& newEntry){

				searchBox.insertItemAt(searchString,0);
				// Keeps at most 10 entries, removing from the end, where the oldest sit. With 10
				// items before the insert, the count becomes 11, diff is 1 and one item is
				// dropped.
				int diff =  searchBox.getItemCount()>=10 ? searchBox.getItemCount()-10 : 0;
				for(int i=0;i<diff;i++){
					searchBox.removeItemAt(searchBox.getItemCount()-1);
				}

				String newEntryForStorage = "";

				// Items "cat" and "dog" serialize as "!@#$%cat!@#$%dog", which updateSearchBox
				// splits back into the same list.
				for(int i=0;i<searchBox.getItemCount();i++){
					// Each item is prefixed with a delimiter string unlikely to occur in a user's search item
					newEntryForStorage +="!@#$%"+searchBox.getItemAt(i);
				}
				updateSearchProperties("options",newEntryForStorage);

			}
		}

		// A final copy is needed so the anonymous worker can read the string.
		final String cmb = searchString;

		SwingWorker sw = new SwingWorker(){
			WorkingIndicator wi = WorkingIndicator.newDefaultInstance(GalleryUtils.galleryWinInstance);
			@Override
			public Object construct() {
				GalleryUtils.viewsMainPanel.clearView();

				GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();

				wi.startWait();
				// The search result becomes the worker's value, which finished reads through
				// getValue.
				return GalleryUtils.galleryDB.search(cmb);
			}

			@Override
			public void finished() {
				Object response = getValue();
				// Only an ObjectSet is listed; a null or other result skips listing, but the
				// indicator is still stopped.
				if(response != null && response instanceof ObjectSet)
					GalleryUtils.galleryDB.listResult((ObjectSet)response);
				wi.stopWait();
				wi = null;
				GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
			}
		};

		sw.start();
	}

	/**
	 * Maps -1, 0 and 1 to back, home and forward; any other value returns null.
	 */
	public JButton getButton(int navigation){
		switch(navigation){
		case -1:
			return prevButton;
		case 0:
			return homeButton;
		case 1:
			return nextButton;
		}
		return null;
	}
}
