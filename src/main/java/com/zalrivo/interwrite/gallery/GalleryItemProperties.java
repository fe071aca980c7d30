/*
 * Edits the display name and keywords of one gallery item in a modal dialog and saves them back to
 * the gallery database. initComponents builds the dialog, fills both fields from the item's
 * language entry and blocks while the dialog is shown. Cancel and the window close button just
 * dispose it. OK disposes it, disables the current view panel and runs a worker whose finished()
 * writes the edited text and refreshes the view. Every close path clears the shared
 * isAnyModalDialogVisible flag that initComponents sets before showing; MaxLengthTextDocument caps
 * how much text each field can hold.
 */
package com.zalrivo.interwrite.gallery;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.WorkingIndicator;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;

import java.awt.Container;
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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import org.apache.log4j.Logger;

public class GalleryItemProperties extends JDialog {
	
	private static final Logger logger = Logger.getLogger(GalleryItemProperties.class);
	
	/**
	 * The window actually shown: initComponents builds this dialog, owned by the gallery window,
	 * and all the components below are placed in it rather than in this object itself.
	 */
	private JDialog dlgProperties;
	private JLabel lblDisplayName;
	private JTextField txtDisplayName;
	private JLabel lblKeyword;
	private JScrollPane scrollPane1;
	private JTextArea txtKeywords;
	private JButton btnOK;
	private JButton btnCancel;
	private JLabel lblInfo;
	private JLabel fileName;
	private JLabel lblGalleryFileName;

	/**
	 * Start empty, are replaced in initComponents by the item's stored values, and are replaced
	 * again in btnOKActionPerformed by the field text.
	 */
	private String displayName="";
	private String keywords="";
	
	private GalleryItem galleryItem = null;
	private GalleryItemLanguage galleryItemLang = null;

	/**
	 * Plain document that clips inserted text at maxChars characters instead of rejecting the
	 * whole insert.
	 */
	public class MaxLengthTextDocument extends PlainDocument {
    public void insertString (int offs, String s, AttributeSet a) {
        try{
        	// truncate the inserted text so the document never exceeds maxChars
        	if ( s!=null && ( getLength()+s.length() ) > maxChars ) {
            	// Keeps only the characters that still fit: with maxChars 100 and 95 already
            	// present, inserting ten characters keeps the first five; when the document is
            	// full, Math.max yields 0 and an empty string is inserted.
            	s = s.substring(0, Math.max(0, maxChars - getLength()));
            }
        	super.insertString(offs, s, a);
            
        } catch(BadLocationException e) {
        	// A failed insert is logged and dropped, so the caller sees no exception and the text
        	// stays as it was.
        	logger.error("insertString(): BadLocationException = ",e);
        } catch(Exception e) {
        	logger.error("insertString(): Exception = ",e);
        }
        
    }

    public int getMaxChars() { return maxChars; }

    
    public void setMaxChars(int m) { maxChars = m; }

    /**
     * Defaults to 0 until setMaxChars is called, which would clip every non-empty insert to
     * nothing; both documents here set it to 100 before any text is set.
     */
    private int maxChars;

	}

	/**
	 * Copies the field text into the item's language entry and stores the item. It runs from the
	 * OK worker's finished(), on the event thread, after the dialog has already been disposed.
	 */
	private void btnOKActionPerformed(ActionEvent e) {
		displayName = txtDisplayName.getText();
		keywords = txtKeywords.getText();
		// Compared before the assignments below overwrite the old name; a change to the keywords
		// alone leaves this false.
		boolean updateViewDetails = !galleryItemLang.DisplayName.equals(displayName);
		galleryItemLang.DisplayName = displayName;
		galleryItemLang.Keywords = keywords;
		// Persists the whole item, whose language entry was changed in place above.
		GalleryDatabase.database.store(galleryItem);

		if(GalleryUtils.viewsMainPanel!=null){
			GalleryUtils.viewsMainPanel.updateView();
		}
		// Re-sorting happens only when the view option is 2 and the name really changed, e.g.
		// renaming "Cat" to "Dog"; saving "Cat" again unchanged skips it.
		if(GalleryConstants.CURRENT_VIEW_OPTION_SELECTED == 2 && updateViewDetails){
			GalleryUtils.viewsMainPanel.detailsViewPanel.sortByNewDisplayName();
		}
		
	}

	
	private void btnCancelActionPerformed(ActionEvent e) {
		// Cleared before dispose, matching the flag that initComponents sets just before the
		// dialog is shown.
		Constants.interwrite.isAnyModalDialogVisible = false;
		dlgProperties.dispose();			
	}
			
	public void initComponents(GalleryItem galleryItem) {
		this.galleryItem = galleryItem;
		// The fields edit this language object directly; the item that holds it is what gets
		// stored on OK.
		this.galleryItemLang = GalleryUtils.galleryDB.getGalleryItemLanguageObject(this.galleryItem);
		this.displayName = galleryItemLang.DisplayName;
		this.keywords = galleryItemLang.Keywords;
		dlgProperties = new JDialog(GalleryUtils.galleryWinInstance);
		lblDisplayName = new JLabel();
		txtDisplayName = new JTextField();
		lblKeyword = new JLabel();
		scrollPane1 = new JScrollPane();
		txtKeywords = new JTextArea();
		btnOK = new JButton();
		btnCancel = new JButton();
		lblInfo = new JLabel();
		fileName = new JLabel();
		lblGalleryFileName = new JLabel();

		// Closing the window follows the same steps as Cancel, so the shared flag is cleared
		// whichever way the dialog closes.
		dlgProperties.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				dlgProperties.dispose();			
			}
		});
	    dlgProperties.setTitle(Constants.interwrite.getRes().getString("PROPERTIES"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(dlgProperties, "PROPERTIES");

		dlgProperties.setFont(new Font("Tahoma", Font.PLAIN, 12));
		Container contentPane = dlgProperties.getContentPane();
		// Null layout: each component is placed by the absolute setBounds calls below.
		contentPane.setLayout(null);

		// ---- lblDisplayName ----
		lblDisplayName.setText(Constants.interwrite.getRes().getString(
				"DISPLAY_NAME"));
		// Registered with the same resource key used for the label's initial text.
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblDisplayName, "DISPLAY_NAME", 1);        

		lblDisplayName.setFont(new Font("Tahoma", Font.PLAIN, 12));
		contentPane.add(lblDisplayName);
		lblDisplayName.setBounds(new Rectangle(new Point(17, 57), lblDisplayName
				.getPreferredSize()));

		// ---- txtDisplayName ----
		contentPane.add(txtDisplayName);
		txtDisplayName.setBounds(15, 77, 345,
				txtDisplayName.getPreferredSize().height);
		MaxLengthTextDocument doc = new MaxLengthTextDocument();
		doc.setMaxChars(100);
		// The document is set before setText so the stored name is also clipped to 100 characters.
		txtDisplayName.setDocument(doc);
		txtDisplayName.setText(displayName);
		txtDisplayName.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				// OK is enabled only while both fields hold non-blank text after trimming; this
				// check runs on key release, so it does not run for the text filled in by setText.
				if (!txtDisplayName.getText().trim().equals("")
						&& (!txtKeywords.getText().trim().equals(""))) {
					btnOK.setEnabled(true);
				} else {
					btnOK.setEnabled(false);
				}
			}
		});
		
		txtDisplayName.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				// Selecting from the caret to itself collapses any selection, so a click leaves
				// only the caret.
				txtDisplayName.select(txtDisplayName.getCaretPosition(), txtDisplayName.getCaretPosition());
			}
		});
	
		// ---- lblKeyword ----
		lblKeyword.setText(Constants.interwrite.getRes().getString("KEYWORDS"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblKeyword, "KEYWORDS", 1);        

		lblKeyword.setFont(new Font("Tahoma", Font.PLAIN, 12));
		contentPane.add(lblKeyword);
		lblKeyword.setBounds(16, 107, 70, lblKeyword.getPreferredSize().height);

		// ======== scrollPane1 ========

		// ---- txtKeywords ----
		MaxLengthTextDocument doc1 = new MaxLengthTextDocument();
		doc1.setMaxChars(100);
		txtKeywords.setDocument(doc1);
		txtKeywords.setText(keywords);
		txtKeywords.addKeyListener(new KeyAdapter() {
			public void keyReleased(KeyEvent evt) {
				// Same rule as the name field's listener, checked when a key is released in this
				// field.
				if (!txtKeywords.getText().trim().equals("")
						&& !txtDisplayName.getText().trim().equals("")) {
					btnOK.setEnabled(true);
				} else {
					btnOK.setEnabled(false);
				}
			}
		});

		txtKeywords.addMouseListener(new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				txtKeywords.select(txtKeywords.getCaretPosition(), txtKeywords.getCaretPosition());
			}
		});
	
		scrollPane1.setViewportView(txtKeywords);
		contentPane.add(scrollPane1);
		// The keyword area scrolls inside a fixed 345 by 40 box.
		scrollPane1.setBounds(15, 125, 345, 40);

		// ---- btnOK ----
		btnOK.setText(Constants.interwrite.getRes().getString("OK"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(btnOK, "OK", 1);        

		btnOK.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnOK.addActionListener(new ActionListener() {
			public void actionPerformed(final ActionEvent e) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				// Dispose comes first, so the dialog is gone before the view is disabled and the
				// worker saves.
				dlgProperties.dispose();
				GalleryUtils.viewsMainPanel.disableCurrentViewPanel();
				GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();
				SwingWorker worker = new SwingWorker() {
					WorkingIndicator working = WorkingIndicator.newDefaultInstance(GalleryUtils.galleryWinInstance);

					// Runs on the worker's own thread and only starts the wait animation; the save
					// itself waits for finished().
					public Object construct() {
						working.startWait(); //start wait animation
						return null;
					}
					
					public void finished() {
						// Saves, stops the animation and re-enables the view panel, in that order,
						// so the view stays disabled until the save and refresh are done.
						btnOKActionPerformed(e);
						working.stopWait();
						working = null;
						GalleryUtils.viewsMainPanel.enableCurrentViewPanel();
					}

				}; //end SwingWorker declaration
				worker.start();
		}

		});
		contentPane.add(btnOK);
		btnOK.setBounds(171, 205, 90, 25);

		// ---- btnCancel ----
		btnCancel.setText(Constants.interwrite.getRes().getString("CANCEL"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(btnCancel, "CANCEL", 1);        

		btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
		btnCancel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				btnCancelActionPerformed(e);
			}
		});
		contentPane.add(btnCancel);
		btnCancel.setBounds(277, 205, 80, btnCancel.getPreferredSize().height);

		// ---- lblInfo ----
		lblInfo.setText(Constants.interwrite.getRes().getString("ENTER_ONE_OR_MORE_KEYWORDS_SEPERATED_BY_A_SEMICOLON"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblInfo, "ENTER_ONE_OR_MORE_KEYWORDS_SEPERATED_BY_A_SEMICOLON", 1);        

		lblInfo.setFont(new Font("Tahoma", Font.PLAIN, 12));
		contentPane.add(lblInfo);
		lblInfo.setBounds(15, 174, 350, 20);

		// ---- fileName ----
		fileName.setText(Constants.interwrite.getRes().getString("FILE_NAME_WITH_COLON"));
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(fileName, "FILE_NAME_WITH_COLON", 1);        

		fileName.setFont(new Font("Tahoma", Font.PLAIN, 12));
		contentPane.add(fileName);
		fileName.setBounds(20, 15, 65, 21);

		// Shown for reference only: the file name without path is neither editable nor saved.
		lblGalleryFileName.setText(this.galleryItem.getFileNameWithoutPath());
		lblGalleryFileName.setFont(new Font("Tahoma", Font.PLAIN, 12));
		contentPane.add(lblGalleryFileName);
		lblGalleryFileName.setBounds(130, 14, 240, 26);

		{ // compute preferred size
			Dimension preferredSize = new Dimension();
			// Preferred size is the farthest right and bottom edge of any child plus the right and
			// bottom insets, e.g. lblGalleryFileName reaches 130+240=370 wide and btnOK reaches
			// 205+25=230 high.
			for (int i = 0; i < contentPane.getComponentCount(); i++) {
				Rectangle bounds = contentPane.getComponent(i).getBounds();
				preferredSize.width = Math.max(bounds.x + bounds.width,
						preferredSize.width);
				preferredSize.height = Math.max(bounds.y + bounds.height,
						preferredSize.height);
			}
			Insets insets = contentPane.getInsets();
			preferredSize.width += insets.right;
			preferredSize.height += insets.bottom;
			contentPane.setMinimumSize(preferredSize);
			contentPane.setPreferredSize(preferredSize);
		}
		dlgProperties.pack();
		// Centered on the owner using the packed size; setSize then changes only the size and
		// keeps that top-left corner.
		dlgProperties.setLocationRelativeTo(dlgProperties.getOwner());
		dlgProperties.setSize(400, 275);
		dlgProperties.setAlwaysOnTop(true);
		dlgProperties.setModal(true);
		Constants.interwrite.isAnyModalDialogVisible = true;
		// The dialog is modal, so this call blocks until one of the close paths disposes it.
		dlgProperties.setVisible(true);
	}

	


}
