/*
 * Builds a gallery advanced-search form out of absolutely positioned Swing components: six
 * media-type checkboxes that all start checked, Select All and Select None buttons, three text
 * fields (name, keywords, subject) and a Search button. Pressing Search, or pressing Enter in any
 * text field, runs the query through the project's SwingWorker. construct() clears the shared
 * view, starts a busy indicator and passes the checked media names and the non-empty text fields
 * to GalleryUtils.galleryDB.advSearch. finished() lists an ObjectSet result, stops the indicator
 * and re-enables the view panel. Every label and button registers its resource key so its text
 * follows locale changes, and mouse presses on the form clear thumbnail selection in the shared
 * views panel.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.WorkingIndicator;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;
import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.LineBorder;

/**
 * Uses a null layout, so each child is placed by explicit setBounds calls in initComponents; the
 * preferred size is then derived from those bounds, and moving a control means editing its
 * coordinates.
 */
public class AdvancedSearchPanel extends JPanel {
	private JLabel labelMediaType;
	private JPanel mediaTypePanel;
	/**
	 * Only buttonSearchActionPerformed reads these checkboxes, and it maps each one to a fixed
	 * media name; the two select buttons set them all at once.
	 */
	private JCheckBox checkBoxAudio;
	private JCheckBox checkBoxBkgd;
	private JCheckBox checkBoxImg;
	private JCheckBox checkBoxSim;
	private JCheckBox checkBoxVideo;
	/**
	 * The checkboxes have no text of their own, so each of these labels supplies the text and
	 * icon, placed at x=37 on the same row as its checkbox.
	 */
	private JLabel labelAudio;
	private JLabel labelBkgd;
	private JLabel labelImg;
	private JLabel labelSim;
	private JLabel labelVideo;
	private JButton buttonSelectAll;
	private JButton buttonSelectNone;
	private JLabel labelName;
	/**
	 * The text in these three fields becomes the Name, Keywords and Subject entries of the search
	 * map, but only when it is not empty.
	 */
	private JTextField textFieldName;
	private JLabel labelKeyWords;
	private JTextField textFieldKeyWords;
	private JLabel labelSubject;
	private JTextField textFieldSubject;
	private JButton buttonSearch;
	private JCheckBox checkBoxWSLesson;
	private JLabel labelWSLesson;

	/**
	 * Create a new AdvancedSearchPanel.
	 */
	public AdvancedSearchPanel() {
		// All construction, layout and listener wiring happens here, so every field is non-null
		// once the constructor returns.
		initComponents();
	}	

	/**
	 * Reached from the Search button and from Enter in a text field. Each call creates a new
	 * worker and a new indicator, so a second press while a search is running starts a second
	 * search.
	 */
	private void buttonSearchActionPerformed(ActionEvent e) {
		new SwingWorker() {
			// Created when the worker object is constructed, before start(), and parented to
			// galleryWinInstance, so that static must already be set.
			WorkingIndicator working = WorkingIndicator.newDefaultInstance(GalleryUtils.galleryWinInstance);

			@Override
			public Object construct() {
				// The old view is cleared and the status message shown before waiting starts, so
				// stale results are gone before the query runs.
				GalleryUtils.viewsMainPanel.clearView();
				GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();
				working.startWait();
				// The media list holds fixed English type names, not the localized label text, so
				// the query strings do not change with the UI language.
				List media = new ArrayList();
				HashMap keyWords = new HashMap();
				// The order follows these checks, not the order of clicks; for example, with only
				// Video and Audio checked, media is ["Audio", "Videos"]. With nothing checked, an
				// empty list is still passed to advSearch.
				if (checkBoxAudio.isSelected())	media.add("Audio");
				if (checkBoxBkgd.isSelected()) 	media.add("Backgrounds");
				if (checkBoxImg.isSelected())	media.add("Images");
				if (checkBoxSim.isSelected())	media.add("Simulations");
				if (checkBoxVideo.isSelected())	media.add("Videos");
				if (checkBoxWSLesson.isSelected())	media.add("Workspace Lesson");
				// Only the exact empty string is skipped; a field holding just spaces is added as
				// a criterion. For example, Name "cell", blank Keywords and Subject "biology" give
				// {Name=cell, Subject=biology}, and three blank fields give an empty map.
				if (!textFieldName.getText().equals(""))	keyWords.put("Name", textFieldName.getText());
				if (!textFieldKeyWords.getText().equals(""))	keyWords.put("Keywords", textFieldKeyWords.getText());
				if (!textFieldSubject.getText().equals(""))	keyWords.put("Subject", textFieldSubject.getText());
				// Whatever advSearch returns becomes getValue() in finished().
				return GalleryUtils.galleryDB.advSearch(keyWords, media);
			}

			public void finished() {
				// Results are listed only when the value is an ObjectSet; null or any other type
				// skips listing, but the cleanup below still runs.
				Object returnedObject = getValue();
				if (returnedObject != null && returnedObject instanceof ObjectSet) {
					GalleryUtils.galleryDB.listResult((ObjectSet) returnedObject);
				}
				// Runs whether or not results were listed, so the indicator stops and the view
				// panel is re-enabled after every completed search.
				working.stopWait();
				// Drops the reference once the wait has stopped; this worker instance is not
				// started again.
				working = null;
				GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
			}
		}.start();
	}

	/**
	 * Sets all media type checkboxes to unselected state.
	 * @param e the ActionEvent; not used.
	 */
	private void buttonSelectNoneActionPerformed(ActionEvent e) {
		// Only checkbox state changes here; no search runs, and the new selection takes effect on
		// the next Search.
		checkBoxAudio.setSelected(false);
		checkBoxBkgd.setSelected(false);
		checkBoxImg.setSelected(false);
		checkBoxSim.setSelected(false);
		checkBoxVideo.setSelected(false);
		checkBoxWSLesson.setSelected(false);
	}

  	/**
  	 * Sets all media type checkboxes to selected state.
  	 * @param e the ActionEvent; not used.
  	 */
	private void buttonSelectAllActionPerformed(ActionEvent e) {
		checkBoxAudio.setSelected(true);
		checkBoxBkgd.setSelected(true);
		checkBoxImg.setSelected(true);
		checkBoxSim.setSelected(true);
		checkBoxVideo.setSelected(true);
		checkBoxWSLesson.setSelected(true);
	}
	
	/**
	 * One instance is attached to each text field. The synthesized event uses this listener as its
	 * source, which buttonSearchActionPerformed ignores.
	 */
	class AdvSearchTextFieldKeyListener extends KeyAdapter {
		public void keyPressed(KeyEvent e) {
			if (e.getKeyCode() == KeyEvent.VK_ENTER) {
				buttonSearchActionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, "AdvSearch"));
			}
		}
	}
	
	/**
	 * Installed on the panel itself and on each text field, so a press anywhere on the form drops
	 * the current thumbnail selection.
	 */
	class AdvSearchMouseListener extends MouseAdapter {  
		
		public void mousePressed(MouseEvent e) {
			// Clear any selected thumails.
			GalleryUtils.viewsMainPanel.clearSelection();
		}
	}

	/**
	 * Creates every component first, then configures and positions them. The add order decides
	 * which components the preferred-size loops visit, but not their result, because those loops
	 * take maxima.
	 */
	private void initComponents() {
		labelMediaType = new JLabel();
		mediaTypePanel = new JPanel();
		checkBoxAudio = new JCheckBox();
		checkBoxBkgd = new JCheckBox();
		checkBoxImg = new JCheckBox();
		checkBoxSim = new JCheckBox();
		checkBoxVideo = new JCheckBox();
		checkBoxWSLesson = new JCheckBox();
		labelAudio = new JLabel();
		labelBkgd = new JLabel();
		labelImg = new JLabel();
		labelSim = new JLabel();
		labelVideo = new JLabel();
		labelWSLesson = new JLabel();
		buttonSelectAll = new JButton();
		buttonSelectNone = new JButton();
		labelName = new JLabel();
		textFieldName = new JTextField();
		labelKeyWords = new JLabel();
		textFieldKeyWords = new JTextField();
		labelSubject = new JLabel();
		textFieldSubject = new JTextField();
		buttonSearch = new JButton();

		//======== AdvancedSearchPanel ========
		{
			// A null layout means the bounds set below are final; nothing resizes the children
			// when the panel is resized.
			setBorder(LineBorder.createBlackLineBorder());
			setBackground(Color.white);
			setLayout(null);
		
			//======== MediaTypePanel ========
			{
			
				//---- labelMediaType ----
				labelMediaType.setText(Constants.interwrite.getRes().getString("MEDIA_TYPE"));
				// The same key used with getString must be passed here so that later locale
				// changes load the matching text; every registration in this method follows that
				// pairing.
				LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelMediaType, "MEDIA_TYPE", 1);
				labelMediaType.setFont(new Font("Tahoma", Font.BOLD, 12));
				labelMediaType.setOpaque(true);
				labelMediaType.setBackground(new Color(204, 204, 204));
				labelMediaType.setBorder(new BevelBorder(BevelBorder.RAISED));
				// Added to this panel, not to mediaTypePanel, so it sits as a header just above
				// the box, which starts at y=30.
				add(labelMediaType);
				labelMediaType.setBounds(10, 1, 275, 25);
			}
		
			mediaTypePanel.setBorder(LineBorder.createBlackLineBorder());
			mediaTypePanel.setBackground(Color.white);
			mediaTypePanel.setLayout(null);
		
			//---- checkBoxAudio ----
			checkBoxAudio.setIconTextGap(3);
			// The checkbox is set non-opaque, so this background color is not painted and the
			// white mediaTypePanel shows through.
			checkBoxAudio.setBackground(new Color(204, 204, 204));
			checkBoxAudio.setBorder(LineBorder.createBlackLineBorder());
			checkBoxAudio.setOpaque(false);
			// All six checkboxes start checked, so a search with untouched boxes covers every
			// media type.
			checkBoxAudio.setSelected(true);
			mediaTypePanel.add(checkBoxAudio);
			// Rows step by 20 px (y = 6, 26, 46, 66, 86, 106), with width and height taken from
			// the checkbox's preferred size.
			checkBoxAudio.setBounds(new Rectangle(new Point(7, 6), checkBoxAudio.getPreferredSize()));

			//---- checkBoxBkgd ----
			checkBoxBkgd.setBackground(new Color(204, 204, 204));
			checkBoxBkgd.setBorder(LineBorder.createBlackLineBorder());
			checkBoxBkgd.setOpaque(false);
			checkBoxBkgd.setSelected(true);
			mediaTypePanel.add(checkBoxBkgd);
			checkBoxBkgd.setBounds(new Rectangle(new Point(7, 26), checkBoxBkgd.getPreferredSize()));

			//---- checkBoxImg ----
			checkBoxImg.setBackground(new Color(204, 204, 204));
			checkBoxImg.setBorder(LineBorder.createBlackLineBorder());
			checkBoxImg.setOpaque(false);
			checkBoxImg.setSelected(true);
			mediaTypePanel.add(checkBoxImg);
			checkBoxImg.setBounds(new Rectangle(new Point(7, 46), checkBoxImg.getPreferredSize()));

			//---- checkBoxSim ----
			checkBoxSim.setBackground(new Color(204, 204, 204));
			checkBoxSim.setBorder(LineBorder.createBlackLineBorder());
			checkBoxSim.setOpaque(false);
			checkBoxSim.setSelected(true);
			mediaTypePanel.add(checkBoxSim);
			checkBoxSim.setBounds(new Rectangle(new Point(7, 66), checkBoxSim.getPreferredSize()));

			//---- checkBoxVideo ----
			checkBoxVideo.setBackground(new Color(204, 204, 204));
			checkBoxVideo.setBorder(LineBorder.createBlackLineBorder());
			checkBoxVideo.setOpaque(false);
			checkBoxVideo.setSelected(true);
			mediaTypePanel.add(checkBoxVideo);
			checkBoxVideo.setBounds(new Rectangle(new Point(7, 86), checkBoxVideo.getPreferredSize()));
			
			//---- checkBoxWSLesson ----
			checkBoxWSLesson.setBackground(new Color(204, 204, 204));
			checkBoxWSLesson.setBorder(LineBorder.createBlackLineBorder());
			checkBoxWSLesson.setOpaque(false);
			checkBoxWSLesson.setSelected(true);
			mediaTypePanel.add(checkBoxWSLesson);
			checkBoxWSLesson.setBounds(new Rectangle(new Point(7, 106), checkBoxWSLesson.getPreferredSize()));
			
			//---- labelAudio ----
			labelAudio.setText(Constants.interwrite.getRes().getString("AUDIO"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelAudio, "AUDIO", 1);
			// Icons are loaded by file name through LoadResource; Backgrounds reuses the same
			// image icon as Images.
			labelAudio.setIcon(LoadResource.loadImageIcon("audio_16x16.png"));
			mediaTypePanel.add(labelAudio);
			labelAudio.setBounds(new Rectangle(new Point(37, 6), labelAudio.getPreferredSize()));

			//---- labelBkgd ----
			labelBkgd.setText(Constants.interwrite.getRes().getString("BACKGROUNDS"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelBkgd, "BACKGROUNDS", 1);
			labelBkgd.setIcon(LoadResource.loadImageIcon("image_16x16.png"));
			mediaTypePanel.add(labelBkgd);
			labelBkgd.setBounds(new Rectangle(new Point(37, 26), labelBkgd.getPreferredSize()));

			//---- labelImg ----
			labelImg.setText(Constants.interwrite.getRes().getString("IMAGES"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelImg, "IMAGES", 1);
			labelImg.setIcon(LoadResource.loadImageIcon("image_16x16.png"));
			mediaTypePanel.add(labelImg);
			labelImg.setBounds(new Rectangle(new Point(37, 46), labelImg.getPreferredSize()));

			//---- labelSim ----
			labelSim.setText(Constants.interwrite.getRes().getString("SIMULATIONS"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelSim, "SIMULATIONS", 1);
			labelSim.setIcon(LoadResource.loadImageIcon("flash_icon_16x16.png"));
			mediaTypePanel.add(labelSim);
			labelSim.setBounds(new Rectangle(new Point(37, 66), labelSim.getPreferredSize()));

			//---- labelVideo ----
			labelVideo.setText(Constants.interwrite.getRes().getString("VIDEOS"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelVideo, "VIDEOS", 1);
			labelVideo.setIcon(LoadResource.loadImageIcon("video_16x16.png"));
			mediaTypePanel.add(labelVideo);
			labelVideo.setBounds(new Rectangle(new Point(37, 86), labelVideo.getPreferredSize()));
			
			//---- labelWSLesson ----
			labelWSLesson.setText(Constants.interwrite.getRes().getString("WORKSPACE_LESSON"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelWSLesson, "WORKSPACE_LESSON", 1);
			labelWSLesson.setIcon(LoadResource.loadImageIcon("Workspace_16x16.png"));
			mediaTypePanel.add(labelWSLesson);
			labelWSLesson.setBounds(new Rectangle(new Point(37, 106), labelWSLesson.getPreferredSize()));

			{
				// compute preferred size
				Dimension preferredSize = new Dimension();
				// The preferred size is the largest right and bottom edge among the children, plus
				// the right and bottom insets (1 px each from the black line border). For example,
				// a last row at y=106 with height h gives a height of 107+h.
				for(int i = 0; i < mediaTypePanel.getComponentCount(); i++) {
					Rectangle bounds = mediaTypePanel.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
				}
				Insets insets = mediaTypePanel.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				mediaTypePanel.setMinimumSize(preferredSize);
				mediaTypePanel.setPreferredSize(preferredSize);
			}
			add(mediaTypePanel);
			// These fixed bounds, not the computed preferred size, decide what is visible; if the
			// checkbox rows were taller than 23 px, the last row's bottom would pass 130 and be
			// clipped.
			mediaTypePanel.setBounds(10, 30, 275, 130);

			//---- buttonSelectAll----
			buttonSelectAll.setText(Constants.interwrite.getRes().getString("SELECT_ALL"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(buttonSelectAll, "SELECT_ALL", 1);
			buttonSelectAll.setFont(new Font("Tahoma", Font.BOLD, 12));
			buttonSelectAll.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonSelectAllActionPerformed(e);
				}
			});
			add(buttonSelectAll);
			// Both buttons sit at y=166. Select None starts at x=122, so Select All's preferred
			// width has to stay under 112 px for the two not to overlap.
			buttonSelectAll.setBounds(new Rectangle(new Point(10, 166), buttonSelectAll.getPreferredSize()));

			//---- buttonSelectNone ----
			buttonSelectNone.setText(Constants.interwrite.getRes().getString("SELECT_NONE"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(buttonSelectNone, "SELECT_NONE", 1);
			buttonSelectNone.setFont(new Font("Tahoma", Font.BOLD, 12));
			buttonSelectNone.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonSelectNoneActionPerformed(e);
				}
			});
			add(buttonSelectNone);
			buttonSelectNone.setBounds(new Rectangle(new Point(122, 166), buttonSelectNone.getPreferredSize()));

			//---- labelName ----
			labelName.setText(Constants.interwrite.getRes().getString("ADV_SEARCH_NAME"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelName, "ADV_SEARCH_NAME", 1);
			labelName.setFont(new Font("Tahoma", Font.BOLD, 12));
			labelName.setBackground(new Color(204, 204, 204));
			labelName.setOpaque(true);
			labelName.setBorder(new BevelBorder(BevelBorder.RAISED));
			add(labelName);
			// Each label is followed by its text field about 30 px below, with the next label
			// about 30 px lower.
			labelName.setBounds(10, 194, 275, 25);

			add(textFieldName);
			textFieldName.setBounds(10, 225, 274, 25);
			// Every text field gets its own Enter-key and mouse listener instances, so Enter in
			// any of the three starts a search.
			textFieldName.addKeyListener(new AdvSearchTextFieldKeyListener());
			textFieldName.addMouseListener(new AdvSearchMouseListener());

			//---- labelKeyWords ----
			labelKeyWords.setText(Constants.interwrite.getRes().getString("ADV_SEARCH_KEYWORDS"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelKeyWords, "ADV_SEARCH_KEYWORDS", 1);
			labelKeyWords.setFont(new Font("Tahoma", Font.BOLD, 12));
			labelKeyWords.setOpaque(true);
			labelKeyWords.setBackground(new Color(204, 204, 204));
			labelKeyWords.setBorder(new BevelBorder(BevelBorder.RAISED));
			add(labelKeyWords);
			labelKeyWords.setBounds(10, 254, 274, 25);

			add(textFieldKeyWords);
			textFieldKeyWords.setBounds(10, 286, 274, 25);
			textFieldKeyWords.addKeyListener(new AdvSearchTextFieldKeyListener());
			textFieldKeyWords.addMouseListener(new AdvSearchMouseListener());

			//---- labelSubject ----
			labelSubject.setText(Constants.interwrite.getRes().getString("ADV_SEARCH_SUBJECT"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(labelSubject, "ADV_SEARCH_SUBJECT", 1);
			labelSubject.setFont(new Font("Tahoma", Font.BOLD, 12));
			labelSubject.setOpaque(true);
			labelSubject.setBackground(new Color(204, 204, 204));
			labelSubject.setBorder(new BevelBorder(BevelBorder.RAISED));
			add(labelSubject);
			labelSubject.setBounds(10, 316, 274, 25);

			add(textFieldSubject);
			textFieldSubject.setBounds(10, 349, 274, 25);
			textFieldSubject.addKeyListener(new AdvSearchTextFieldKeyListener());
			textFieldSubject.addMouseListener(new AdvSearchMouseListener());

			//---- buttonSearch ----
			buttonSearch.setText(Constants.interwrite.getRes().getString("SEARCH"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(buttonSearch, "SEARCH", 1);
			buttonSearch.setFont(new Font("Tahoma", Font.BOLD, 12));
			buttonSearch.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					buttonSearchActionPerformed(e);
				}
			});
			add(buttonSearch);
			// The Search button is right-aligned near x=210 with a fixed 26 px height; a preferred
			// width over 75 px pushes its right edge past the 285 px used by the other controls.
			buttonSearch.setBounds(210, 380, buttonSearch.getPreferredSize().width, 26);

			{ // compute preferred size
				// Same computation for the whole panel. The lowest child is the Search button at
				// 380+26=406, so the height becomes 407 with the 1 px border inset, and the width
				// is 286 unless the Search button reaches further right.
				Dimension preferredSize = new Dimension();
				for(int i = 0; i < getComponentCount(); i++) {
					Rectangle bounds = getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
				}
				Insets insets = getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				setMinimumSize(preferredSize);
				setPreferredSize(preferredSize);
			}
		}
		// Registered on the panel itself after layout, so a press on the empty background also
		// clears the thumbnail selection.
		addMouseListener(new AdvSearchMouseListener());
	}
}
