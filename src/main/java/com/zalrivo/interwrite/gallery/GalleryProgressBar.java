/*
 * Shows a modal progress dialog while gallery items are imported or the gallery database is
 * rebuilt, and drives that work through a BuildGalleryTask worker. The constructor stores the
 * folders, selected files, category and flags; startGalleryBuilding builds the dialog, queues
 * buildGallery and then shows the dialog. The task scans the folders or selected files into a path
 * list and publishes the total and remaining counts in GalleryUtils. A Swing timer polls the
 * remaining count to move the bar while reBuildGalleryDatabase runs. Once the task finishes, the
 * views are refreshed and the dialog is disposed, with static flags and GalleryUtils fields shared
 * with the rest of the gallery.
 */
package com.zalrivo.interwrite.gallery;

import com.db4o.ObjectSet;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.SwingWorker;
import com.zalrivo.interwrite.WorkingIndicator;
import com.zalrivo.interwrite.localization.LocaleChangeListenerRegistrationFactory;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

public class GalleryProgressBar extends JPanel implements ActionListener {

	private JPanel pnlAddingItems;
	private JLabel lblPreparing;
	private JLabel lblAdding;
	private JLabel lblCount;
	private JLabel lblItems;

	private JLabel lblCompletedDBUpdate;
	private JPanel pnlProgress;
	private JLabel lblFrom;
	private JLabel lblItemsRemaining;
	private JLabel lblContent;
	private JLabel lblRemCount;
	private JProgressBar progressBarGallery;
	private JPanel pnlCancel;
	private JButton btnCancel;
	/**
	 * Root folders to scan unless the import is drag-and-drop; they are also passed to the rebuild
	 * and saved to preferences when the database is rebuilt.
	 */
	private String[] folders;
	/**
	 * Replaced in construct by the expanded list of accepted file paths, or by the folder scan
	 * result when nothing was selected.
	 */
	private List<String> selectedFileNames;
	/**
	 * Static, so the most recently constructed instance decides for all of them: it picks the
	 * title, whether the database is cleaned, and whether folders are saved and the category tree
	 * regenerated.
	 */
	public static boolean buildDataBase;
	private JDialog dlgGalleryProgressBar;
	/**
	 * Set true when the task starts; the Cancel button, the title-bar close and finished all set
	 * it back to false.
	 */
	public static boolean progressBarOpened = false;
	/**
	 * Volatile so that threads other than the one running the task see the change; it is false
	 * from the start of construct until the end of finished.
	 */
	public static volatile boolean isGalleryBuildingCompleted = true;

	private String categoryName;

	private BuildGalleryTask buildGalleryTask;

	private boolean isDragAndDrop;

	/**
	 * Initialize the swing components of GalleryProgressBar
	 * 
	 */
	private void initComponents() {

		// Set before the dialog is shown; each of the three ways the dialog goes away resets it.
		Constants.interwrite.isAnyModalDialogVisible = true;
		dlgGalleryProgressBar = new JDialog(GalleryUtils.galleryWinInstance);
		// Closing from the title bar raises the same shared cancel and open flags as the Cancel
		// button.
		dlgGalleryProgressBar.addWindowListener(new WindowAdapter() {

			@Override
			public void windowClosing(WindowEvent evt) {

				Constants.interwrite.isAnyModalDialogVisible = false;
				GalleryUtils.isBuildingGalleryCancelled = true;
				progressBarOpened = false;
			}
		});
		// Being modal, the setVisible call in startGalleryBuilding blocks its caller until the
		// dialog is hidden.
		dlgGalleryProgressBar.setModal(true);
		pnlAddingItems = new JPanel();
		lblPreparing = new JLabel();
		lblAdding = new JLabel();
		lblCount = new JLabel();
		lblItems = new JLabel();

		lblCompletedDBUpdate = new JLabel();
		pnlProgress = new JPanel();
		lblFrom = new JLabel();
		lblItemsRemaining = new JLabel();
		lblContent = new JLabel();
		lblRemCount = new JLabel();
		progressBarGallery = new JProgressBar(0, 100);
		pnlCancel = new JPanel();
		btnCancel = new JButton();

		String title = Constants.interwrite.getRes().getString("IMPORTING_ITEMS");

		if (buildDataBase) {
			title = Constants.interwrite.getRes().getString("BUILD_GALLERY_DATABASE");
		}

		dlgGalleryProgressBar.setTitle(title);
		LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(dlgGalleryProgressBar,
				"BUILD_GALLERY_DATABASE");

		dlgGalleryProgressBar.setBackground(SystemColor.inactiveCaptionText);
		dlgGalleryProgressBar.setFont(new Font("Tahoma", 0, 12));
		dlgGalleryProgressBar.setAlwaysOnTop(true);
		dlgGalleryProgressBar.setResizable(false);
		Container contentPane = dlgGalleryProgressBar.getContentPane();
		// With a null layout, every child is placed by setBounds, so the preferred sizes below are
		// computed by hand for pack().
		contentPane.setLayout(null);

		// ======== pnlAddingItems ========
		{
			pnlAddingItems.setBackground(new Color(0x99ccff));
			pnlAddingItems.setLayout(null);

			lblPreparing.setText(Constants.interwrite.getRes().getString("GALLERY_DB_PREPARING"));

			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblPreparing,
					"GALLERY_DB_PREPARING", 1);

			lblPreparing.setFont(new Font("Tahoma", Font.BOLD, 13));
			pnlAddingItems.add(lblPreparing);
			// The preparing, completing and adding labels all sit at (20, 15); the enable methods
			// keep only one header state visible, and preparing is the one shown at first.
			lblPreparing.setBounds(20, 15, 90, 25);

			lblCompletedDBUpdate.setText(Constants.interwrite.getRes().getString("COMPLETING_DATABASE_UPDATE"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblCompletedDBUpdate,
					"COMPLETING_DATABASE_UPDATE", 1);

			lblCompletedDBUpdate.setFont(new Font("Tahoma", Font.BOLD, 13));
			pnlAddingItems.add(lblCompletedDBUpdate);
			lblCompletedDBUpdate.setBounds(20, 15, 250, 25);
			lblCompletedDBUpdate.setVisible(false);
			
			
			lblAdding.setText(Constants.interwrite.getRes().getString("ADDING"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblAdding, "ADDING", 1);
			lblAdding.setFont(new Font("Tahoma", Font.BOLD, 13));
			pnlAddingItems.add(lblAdding);
			lblAdding.setBounds(20, 15, 50, 25);
			lblAdding.setVisible(false);

			// ---- lblCount ----
			lblCount.setText("1");
			lblCount.setFont(new Font("Tahoma", Font.BOLD, 13));
			pnlAddingItems.add(lblCount);
			// Placed at x = 75, just right of the 50-wide Adding label that starts at x = 20.
			lblCount.setBounds(75, 20, 40, lblCount.getPreferredSize().height);
			lblCount.setVisible(false);

			// ---- lblItems ----
			lblItems.setText(Constants.interwrite.getRes().getString("ITEMS"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblItems, "ITEMS", 1);

			lblItems.setFont(new Font("Tahoma", Font.BOLD, 13));
			pnlAddingItems.add(lblItems);
			lblItems.setBounds(115, 15, lblItems.getPreferredSize().width, 24);
			lblItems.setVisible(false);

			// compute preferred size
			Dimension preferredSize = new Dimension();
			// Preferred size is the furthest right and bottom edge of any child plus the right and
			// bottom insets; for example, lblCompletedDBUpdate at x 20 with width 250 makes the
			// width at least 270.
			for (int i = 0; i < pnlAddingItems.getComponentCount(); i++) {
				Rectangle bounds = pnlAddingItems.getComponent(i).getBounds();
				preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
				preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
			}
			Insets insets = pnlAddingItems.getInsets();
			preferredSize.width += insets.right;
			preferredSize.height += insets.bottom;
			pnlAddingItems.setMinimumSize(preferredSize);
			pnlAddingItems.setPreferredSize(preferredSize);
		}
		contentPane.add(pnlAddingItems);
		// The three panels are stacked vertically: the header spans roughly 0 to 49, the progress
		// panel 49 to 140 and the Cancel panel 140 to 185.
		pnlAddingItems.setBounds(0, -1, 405, 50);

		// ======== pnlProgress ========
		{
			pnlProgress.setBackground(Color.white);
			pnlProgress.setLayout(null);

			// ---- lblFrom ----
			lblFrom.setText(Constants.interwrite.getRes().getString("FROM"));

			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblFrom, "FROM", 1);
			lblFrom.setFont(new Font("Tahoma", Font.PLAIN, 12));
			pnlProgress.add(lblFrom);
			lblFrom.setBounds(36, 15, 45, lblFrom.getPreferredSize().height);

			// ---- lblItemsRemaining ----
			lblItemsRemaining.setText(Constants.interwrite.getRes().getString("ITEMS_REMAINING"));

			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblItemsRemaining, "ITEMS_REMAINING",
					1);

			lblItemsRemaining.setFont(new Font("Tahoma", Font.PLAIN, 12));
			pnlProgress.add(lblItemsRemaining);
			lblItemsRemaining.setBounds(35, 35, 125, lblItemsRemaining.getPreferredSize().height);

			// ---- lblContent ----
			lblContent.setText(Constants.interwrite.getRes().getString("CONTENT"));
			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(lblContent, "CONTENT", 1);

			lblContent.setFont(new Font("Tahoma", Font.PLAIN, 12));
			pnlProgress.add(lblContent);
			lblContent.setBounds(180, 20, 225, lblContent.getPreferredSize().height);

			// ---- lblRemCount ----
			lblRemCount.setText("0");
			lblRemCount.setFont(new Font("Tahoma", Font.PLAIN, 12));
			pnlProgress.add(lblRemCount);
			lblRemCount.setBounds(180, 35, 63, lblRemCount.getPreferredSize().height);

			// ---- progressBarGallery ----
			progressBarGallery.setBorder(new BevelBorder(BevelBorder.LOWERED));
			// The bar's range was fixed at 0 to 100 when it was created, because the timer writes
			// a whole percentage into it.
			progressBarGallery.setBounds(35, 63, 344, 22);
			pnlProgress.add(progressBarGallery);
			// compute preferred size
			Dimension preferredSize = new Dimension();
			for (int i = 0; i < pnlProgress.getComponentCount(); i++) {
				Rectangle bounds = pnlProgress.getComponent(i).getBounds();
				preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
				preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
			}
			Insets insets = pnlProgress.getInsets();
			preferredSize.width += insets.right;
			preferredSize.height += insets.bottom;
			pnlProgress.setMinimumSize(preferredSize);
			pnlProgress.setPreferredSize(preferredSize);
		}
		contentPane.add(pnlProgress);
		pnlProgress.setBounds(0, 49, 405, 91);

		// ======== pnlCancel ========
		{
			pnlCancel.setBackground(Color.white);
			pnlCancel.setLayout(null);

			// ---- btnCancel ----
			btnCancel.setText(Constants.interwrite.getRes().getString("Cancel"));

			LocaleChangeListenerRegistrationFactory.registerLocaleChangeListener(btnCancel, "Cancel", 1);
			btnCancel.setFont(new Font("Tahoma", Font.PLAIN, 12));
			pnlCancel.add(btnCancel);
			btnCancel.setBounds(300, 11, 81, 27);
			// A click on Cancel goes to actionPerformed on this panel.
			btnCancel.addActionListener(this);
			btnCancel.setBackground(Color.white);

			// compute preferred size
			Dimension preferredSize = new Dimension();
			for (int i = 0; i < pnlCancel.getComponentCount(); i++) {
				Rectangle bounds = pnlCancel.getComponent(i).getBounds();
				preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
				preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
			}
			Insets insets = pnlCancel.getInsets();
			preferredSize.width += insets.right;
			preferredSize.height += insets.bottom;
			pnlCancel.setMinimumSize(preferredSize);
			pnlCancel.setPreferredSize(preferredSize);
		}
		contentPane.add(pnlCancel);
		pnlCancel.setBounds(0, 140, 405, 45);

		// compute preferred size
		Dimension preferredSize = new Dimension();
		// Gives the content pane a size of 405 by 185 (140 + 45 from the lowest panel), which
		// pack() needs because the null layout reports none.
		for (int i = 0; i < contentPane.getComponentCount(); i++) {
			Rectangle bounds = contentPane.getComponent(i).getBounds();
			preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
			preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
		}
		Insets insets = contentPane.getInsets();
		preferredSize.width += insets.right;
		preferredSize.height += insets.bottom;
		contentPane.setMinimumSize(preferredSize);
		contentPane.setPreferredSize(preferredSize);
		dlgGalleryProgressBar.setBackground(Color.white);
		dlgGalleryProgressBar.pack();
		dlgGalleryProgressBar.setLocationRelativeTo(dlgGalleryProgressBar.getOwner());
	}

	/*
	 * make the prepare labels visible in progress bar.
	 */
	private void enableGalleryItemsPreparingLabel() {

		lblPreparing.setVisible(true);
		lblAdding.setVisible(false);
		lblCount.setVisible(false);
		lblItems.setVisible(false);
		lblCompletedDBUpdate.setVisible(false);
	}

	/*
	 * make the adding labels visible in progress bar.
	 */
	private void enableGalleryItemsAddingLabel() {

		lblPreparing.setVisible(false);
		lblAdding.setVisible(true);
		lblCount.setVisible(true);
		lblItems.setVisible(true);
		lblCompletedDBUpdate.setVisible(false);
	}

	/*
	 * make the completing DB labels visible in progress bar.
	 */
	private void enableGalleryItemsCompletingDBLabel() {

		lblPreparing.setVisible(false);
		lblAdding.setVisible(false);
		lblCount.setVisible(false);
		lblItems.setVisible(false);
		lblCompletedDBUpdate.setVisible(true);
	}

	@Override
	public void actionPerformed(ActionEvent evt) {

		// Hiding the modal dialog returns control from the blocked setVisible call, but the timer
		// keeps running until finished stops it.
		Constants.interwrite.isAnyModalDialogVisible = false;
		GalleryUtils.isBuildingGalleryCancelled = true;
		progressBarOpened = false;
		dlgGalleryProgressBar.setVisible(false);
		this.dlgGalleryProgressBar.dispose();
	}

	public GalleryProgressBar(String[] foldersToBuild, List<String> selectedFiles, String currentCatName,
			boolean isDBBuilt, boolean isDragAndDrop) {
		// The constructor only stores its arguments; no components exist until
		// startGalleryBuilding calls initComponents.
		folders = foldersToBuild;
		selectedFileNames = selectedFiles;
		categoryName = currentCatName;
		GalleryProgressBar.buildDataBase = isDBBuilt;
		this.isDragAndDrop = isDragAndDrop;
	}

	/**
	 * The order matters: the dialog must exist before it is shown, and buildGallery is queued with
	 * invokeLater because setVisible on a modal dialog blocks, so the queued runnable runs from
	 * the dialog's event loop once it is showing.
	 */
	public void startGalleryBuilding() {

		this.initComponents();
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				buildGallery();
			}
		});
		dlgGalleryProgressBar.setVisible(true);
	}

	/**
	 * Recursively collects accepted file paths into fileList and returns that same list. A file is
	 * accepted if its format is supported and it passes isValidImage, and then either its
	 * extension is .GWB or .ilp, or isImageDimensionSupported passes. A null dir, or a directory
	 * whose listFiles returns null, leaves the list unchanged. For example, a folder holding a.png
	 * with supported dimensions, b.ilp and sub/c.gwb yields three paths, in the order listFiles
	 * gives them, with subfolders visited depth-first.
	 */
	private List<String> countFilesInDirectory(List<String> fileList, File dir) {

		if (dir != null) {
			if (dir.isFile()) {
				if (GalleryUtils.isGallerySupportedFileFormat(dir.getName())) {
					if (!GalleryUtils.isValidImage(dir.getAbsolutePath(), false)) {

						return fileList;
					}
					// Extensions are compared case-insensitively, so .gwb and .ILP also skip the
					// dimension check.
					if (GalleryItem.getExtension(dir).equalsIgnoreCase(".GWB")
							|| GalleryItem.getExtension(dir).equalsIgnoreCase(".ilp")) {

						fileList.add(dir.getAbsolutePath());
					} else {
						if (GalleryUtils.isImageDimensionSupported(dir)) {
							fileList.add(dir.getAbsolutePath());
						}
					}
				}
				return fileList;
			}

			File[] fileArray = dir.listFiles();
			if (fileArray != null) {
				for (File file1 : fileArray) {
					if (file1 != null && file1.isFile()) {
						if (GalleryUtils.isGallerySupportedFileFormat(file1.getName())
								&& GalleryUtils.isValidImage(file1.getAbsolutePath(), false)) {

							if (GalleryItem.getExtension(file1).equalsIgnoreCase(".GWB")
									|| GalleryItem.getExtension(file1).equalsIgnoreCase(".ilp")) {

								fileList.add(file1.getAbsolutePath());
							} else {
								if (GalleryUtils.isImageDimensionSupported(file1)) {
									fileList.add(file1.getAbsolutePath());
								}
							}
						}
					}
					if (file1 != null && file1.isDirectory()) {
						countFilesInDirectory(fileList, file1);
					}
				}
			}
		}
		return fileList;
	}

	private void buildGallery() {

		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// Reset before the task starts, so a cancel during the folder scan is seen by the rebuild
		// too.
		GalleryUtils.isBuildingGalleryCancelled = false;
		// Each call creates a new task, so its timer and working indicator belong to that run
		// only.
		buildGalleryTask = new BuildGalleryTask();
		buildGalleryTask.start();
	}

	class BuildGalleryTask extends SwingWorker {

		Timer timer;
		WorkingIndicator working = WorkingIndicator.newDefaultInstance(GalleryUtils.galleryWinInstance);

		/**
		 * Runs the whole pipeline: commit, optional clean, scan, counter setup, the progress
		 * timer, then the rebuild itself.
		 */
		@Override
		public Void construct() {

			isGalleryBuildingCompleted = false;

			GalleryDatabase.database.commit();
			progressBarOpened = true;
			List<String> fileList = new ArrayList<String>();

			if (buildDataBase) {
				// Only a full database build clears the existing data; a plain import adds to it.
				GalleryUtils.galleryDB.cleanDatabase();
			}
			// For drag-and-drop, the folder scan is skipped, so the total comes only from the
			// selected files.
			if (!isDragAndDrop) {
				for (int i = 0; i < folders.length; i++) {
					String folderPath = folders[i];
					File fileObject = new File(folderPath);
					fileList = countFilesInDirectory(fileList, fileObject);
				}
			}
			GalleryUtils.buildGalleryTotalFiles = fileList.size();
			ArrayList<String> selectedFileList = new ArrayList<String>();
			// An explicit selection overrides the folder count; each entry, file or folder, is
			// expanded through countFilesInDirectory into the list that becomes the new selection.
			if (selectedFileNames != null && selectedFileNames.size() != 0) {

				Iterator<String> itr = selectedFileNames.iterator();
				while (itr.hasNext()) {
					String currentFile = itr.next();
					File fileObject = new File(currentFile);

					// The cast holds because countFilesInDirectory returns the ArrayList it was
					// passed.
					selectedFileList = (ArrayList<String>)countFilesInDirectory(selectedFileList, fileObject);
				}
				selectedFileNames = selectedFileList;
				GalleryUtils.buildGalleryTotalFiles = selectedFileNames.size();
			}
			// With no selection and no database build, the folder scan result becomes the
			// selection; during a database build with no selection, selectedFileNames stays null.
			if (selectedFileNames == null && !buildDataBase) {
				selectedFileNames = fileList;
			}

			progressBarGallery.setValue(0);
			// A fresh counter starting at the total is published for the timer below to read.
			GalleryUtils.buildGalleryFilesLeft = new AtomicInteger(GalleryUtils.buildGalleryTotalFiles);

			lblCount.setText(String.valueOf(GalleryUtils.buildGalleryTotalFiles));
			lblRemCount.setText(String.valueOf(GalleryUtils.buildGalleryFilesLeft.get()));

			enableGalleryItemsAddingLabel();

			// polls the remaining file count and refreshes the progress display
			timer = new Timer(1, new ActionListener() {

				// Holds the last count shown, so the display is only refreshed when the remaining
				// count has dropped.
				int filesRemaining = GalleryUtils.buildGalleryFilesLeft.get();

				@Override
				public void actionPerformed(ActionEvent evt) {

					if (GalleryUtils.buildGalleryFilesLeft.get() < this.filesRemaining) {
						// The subtraction is done in integers before the float division, so
						// fractions are kept; for example, a total of 200 with 150 left gives (50
						// / 200) * 100 = 25. With a total of 0, the count never drops below its
						// start, so this branch never runs and never divides by zero.
						float percentageDone = ( (GalleryUtils.buildGalleryTotalFiles - GalleryUtils.buildGalleryFilesLeft.get())/ (float) GalleryUtils.buildGalleryTotalFiles)* 100;
						int value = (int) percentageDone;
						progressBarGallery.setValue(value);
						lblRemCount.setText(String.valueOf(GalleryUtils.buildGalleryFilesLeft.get()));
						this.filesRemaining = GalleryUtils.buildGalleryFilesLeft.get();
						// Updates the content label only when GalleryUtils has published different
						// text.
						if (!lblContent.getText().equals(GalleryUtils.progressBarLabelContentText)) {
							lblContent.setText(GalleryUtils.progressBarLabelContentText);
						}
					} else if (GalleryUtils.buildGalleryFilesLeft.get() == 0) {
						enableGalleryItemsCompletingDBLabel();
					}
				}
			});
			timer.start();

			// The timer keeps updating the dialog while this call runs.
			GalleryUtils.galleryDB.reBuildGalleryDatabase(folders, selectedFileNames, categoryName, buildDataBase,
					isDragAndDrop);

			GalleryUtils.galleryWinInstance.showUpdateViewStatusMsg();

			GalleryUtils.viewsMainPanel.disableCurrentViewPanel();
			// The working indicator starts only after the rebuild returns and is stopped again in
			// finished.
			working.startWait();

			if (buildDataBase) {
				// Saves the folders only for a full database build, so a plain import does not
				// change them.
				GalleryUtils.prefs.setBuildGalleryFolders(folders);
			}
			return null;
		}

		/*
		 * @see com.zalrivo.interwrite.SwingWorker#finished()
		 */
		@Override
		public void finished() {

			timer.stop();
			progressBarOpened = false;
			GalleryUtils.viewsMainPanel.disableCurrentViewPanel();
			// A full build regenerates the category tree and clears favorites; an import only
			// redisplays the current category and lists its items.
			if (buildDataBase) {
				// clean the category tree available in memory and update the
				// categories from database
				GalleryUtils.galleryDB.generateCategoryTree();
				GalleryUtils.favoritesPanel.clearData();
				GalleryUtils.contentsPanel.updateContentsPanel();
			} else {
				GalleryUtils.contentsPanel.displayBreadCrums();
				GalleryUtils.contentsPanel.displayCategories(GalleryUtils.contentsPanel.getCurrentCategory());
				ObjectSet categoryResult = GalleryUtils.galleryDB
						.findItemsInCategory(GalleryUtils.contentsPanel.getCurrentCategory().id);
				// A null result means nothing is listed.
				if (categoryResult != null) {
					GalleryUtils.galleryDB.listResult(categoryResult);
				}
			}
			setCursor(null);
			GalleryProgressBar.this.dlgGalleryProgressBar.setVisible(false);
			Constants.interwrite.isAnyModalDialogVisible = false;
			GalleryProgressBar.this.dlgGalleryProgressBar.dispose();

			GalleryUtils.galleryDB.setUpdatedCategories(true);
			working.stopWait();
			GalleryUtils.viewsMainPanel.enableCurrentViewPanel();

			// Set last, so anything polling this flag sees true only after the views have been
			// re-enabled.
			isGalleryBuildingCompleted = true;
		}
	}

	/**
	 * Returns null until startGalleryBuilding has run initComponents.
	 */
	public Component getGalleryProgressDialog() {

		return dlgGalleryProgressBar;
	}
}
