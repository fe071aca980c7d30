/*
 * Builds and runs a modal dialog where the user picks an image type, a file name and a target
 * folder for exporting the selected entities. initComponents must run first: it creates every
 * widget, fills in a date-based unique default name and wires the buttons and combo box to the
 * private handlers. The Export handler validates the name, forces its extension to match the
 * chosen type, asks before overwriting an existing file, and only then hides the dialog and, when
 * directExport is set, starts the export. The dirPath, fileName and answer fields carry state
 * between the handlers, and isAnyModalDialogVisible is set on opening and cleared on every way of
 * closing.
 */
package com.zalrivo.interwrite;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * 
 * This class displays a dialog box that allows the user to 
 * export the selected entities as an image file
 * in a selected directory on disk in any one of the three formats
 * (BMP, JPG or PNG).
 * 
 */

public class ExportEntity extends JDialog {

	/**
	 * "Dialog1"
	 */
	public JDialog dialog1;
	
	
	/**
	 * Set once per initComponents call and reused by the combo handler, so every regenerated
	 * default name keeps the same date part as the first one.
	 */
	public static String todayStr;
	
	/**
	 * Extension for the very first default name; it matches the combo's initial index 2, the third
	 * entry, which is the PNG one.
	 */
	public static String extension = "PNG";
	
	/**
	 * "lblFileType"
	 */
	public JLabel lblfileType;

	/**
	 * "cmbFileType"
	 */
	public JComboBox cmbFileType;

	/**
	 * "lblfileName"
	 */
	public JLabel lblfileName;

	/**
	 * "txtfileName"
	 */
	public JTextField txtfileName;

	/**
	 * "lblDir"
	 */
	public JLabel lblDir;

	/**
	 * "lbldirPath"
	 */
	public JLabel lbldirPath;

	/**
	 * "btnBrowse"
	 */
	public JButton btnBrowse;

	/**
	 * "btnExport"
	 */
	public JButton btnExport;

	/**
	 * "btnCancel"
	 */
	public JButton btnCancel;

	/**
	 * "rdbpicBkg"
	 */
	public JRadioButton rdbpicBkg;

	/**
	 * "rdbblkBkg"
	 */
	public JRadioButton rdbblkBkg;

	/**
	 * "lblbackGround"
	 */
	public JLabel lblbackGround;
	
	/** Flag to decide if the class should save and export images **/
	private boolean directExport;
	/**
	 * "FRAME"
	 */
	public JFrame FRAME = new JFrame();

	boolean open = false;

	private JFileChooser fileChooser = null;

	/** The Logger **/
	private static Logger logger = Logger.getLogger(ExportEntity.class);

	/**
	 * After a successful Export this holds the name with the extension that matches the selected
	 * type, e.g. "Notes.JPG".
	 */
	public String fileName = null;

	// upper-case copy of the file name, used for the extension checks
	String fileNameCompare = null;

	// directory the image is exported to
	String dirPath;

	// to get the selected Image file type
	int imgFileType = 0;

	// to get value of the prompt "same file name exists, answer"
	int answer = -1;

	/**
	 * Set whether we should export the image immediately or if we are
	 * awaiting some other command.
	 * 
	 * @param exportDirect - whether we are exporting directly to file
	 */
	public void setExportDirect(boolean exportDirect) {
		// The constructor defaults this to true; when false, Export only closes the dialog and
		// leaves starting the export to the caller.
		directExport = exportDirect;
	}
	
	/**
	 * A new chooser is made on each click, limited to directories and opened in the user export
	 * directory.
	 */
	private void btnBrowseActionPerformed(ActionEvent evt) {

		fileChooser = new JFileChooser();
		fileChooser.setDialogTitle(Constants.interwrite.getRes().getString("Export_Folder"));
		fileChooser.setCurrentDirectory(new File(InterWrite.getUserExportDir()));
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);

		fileChooser.showOpenDialog(this.dialog1);
		File file = fileChooser.getSelectedFile();
		// A chosen folder updates both dirPath and the label, because checkSameFileName reads
		// dirPath while the combo handler reads the label text.
		if (file != null) {
			// Got a directory, display its path
			this.dirPath = file.getPath();
			lbldirPath.setText(this.dirPath);
		}
	}

	private void btnExportActionPerformed(ActionEvent evt) {
		// Reset to 0 so that, when no existing file is found, checkSameFileName leaves it at 0 and
		// the dialog closes; any other prompt answer keeps the dialog open.
		answer = 0;
		
		fileName = this.txtfileName.getText().trim();
		// On an invalid name a warning is shown whose text ends with the characters that are not
		// allowed, which differ on Mac, and the dialog stays open.
		if (!Utilities.checkForFileNameValidity(fileName)) {
			String errorMsg = Constants.interwrite.getRes().getString("INVALID_FILE_NAME");
			if (Constants.MAC) {
				errorMsg += "/";
			} else {
				errorMsg += "/ * ?";
			}		
			JOptionPane.showMessageDialog(dialog1, errorMsg,Constants.interwrite.getRes().getString("WORKSPACE_WARNING"), JOptionPane.WARNING_MESSAGE);
			return;
		}
		
		logger.debug("btnExportActionPerformed(): fileName= " + fileName);
	
		// Upper-cased copy used only for extension tests, so "notes.png" and "NOTES.PNG" match
		// alike while fileName keeps the user's case.
		fileNameCompare = this.txtfileName.getText().trim().toUpperCase();
		logger.debug("btnExportActionPerformed(): fileNameCompare= " + fileNameCompare);
	
		// Index 0 is BMP, 1 is JPG and 2 is PNG, following the order of the combo model.
		imgFileType = cmbFileType.getSelectedIndex();
		
		logger.debug("btnExportActionPerformed(): imgFileType= " + imgFileType);
	
		// A blank name, or one that is nothing but an extension such as ".png", returns with no
		// message and leaves the dialog open.
		if (fileName.equals("") || fileName == null || fileNameCompare.equalsIgnoreCase(".BMP") || fileNameCompare.equalsIgnoreCase(".JPG") || fileNameCompare.equalsIgnoreCase(".PNG")) {
	
			return;
	
		} else if (fileNameCompare.endsWith(".BMP") || fileNameCompare.endsWith(".JPG") || fileNameCompare.endsWith(".PNG")) {
	
			// A known but wrong extension is swapped by cutting the last four characters:
			// "Notes.jpg" with BMP selected becomes "Notes.BMP", while "notes.bmp" with BMP
			// selected stays unchanged.
			if (imgFileType == 0) {
	
				if (fileNameCompare.endsWith(".JPG") || fileNameCompare.endsWith(".PNG")) {
					fileName = (String) fileName.subSequence(0, fileName.length() - 4) + ".BMP";
					logger.debug("btnExportActionPerformed(): fileName= " + fileName);
				}
			} else if (imgFileType == 1) {
	
				if (fileNameCompare.endsWith(".BMP") || fileNameCompare.endsWith(".PNG")) {
					fileName = (String) fileName.subSequence(0, fileName.length() - 4) + ".JPG";
					logger.debug("btnExportActionPerformed(): fileName= " + fileName);
				}
			} else if (imgFileType == 2) {
	
				if (fileNameCompare.endsWith(".JPG") || fileNameCompare.endsWith(".BMP")) {
					fileName = (String) fileName.subSequence(0, fileName.length() - 4) + ".PNG";
					logger.debug("btnExportActionPerformed(): fileName= " + fileName);
				}
			}
	
			// Runs only after the final name is fixed, so the overwrite test looks at the file
			// that will actually be written.
			checkSameFileName();
			if (answer == 0) {
				// The flag is cleared before hiding so the rest of the application no longer
				// treats a modal dialog as open when the export starts.
				Constants.interwrite.isAnyModalDialogVisible = false;
				dialog1.setVisible(false);
				if(directExport) {
					Constants.interwrite.exportEntity(true);
				}
			}
	
		} else if (fileNameCompare.endsWith(".BMP") || fileNameCompare.endsWith(".JPG") || fileNameCompare.endsWith(".PNG")) {
	
		} else {
	
			// Names with no known extension get one appended, e.g. "Notes" with index 1 becomes
			// "Notes.JPG"; "Notes.gif" with index 2 becomes "Notes.gif.PNG".
			if (imgFileType == 0) {
				fileName = fileName + ".BMP";
				logger.debug("btnExportActionPerformed(): fileName= " + fileName);
			} else if (imgFileType == 1) {
				fileName = fileName + ".JPG";
				logger.debug("btnExportActionPerformed(): fileName= " + fileName);
			} else if (imgFileType == 2) {
				fileName = fileName + ".PNG";
				logger.debug("btnExportActionPerformed(): fileName= " + fileName);
			}
	
			checkSameFileName();
			if (answer == 0) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				dialog1.setVisible(false);
				
				if(directExport){
					Constants.interwrite.exportEntity(true);
				}
	
			}
				
		}
		
		logger.debug("btnExportActionPerformed(): Done!");
	}

	/**
	 * With no directory set, or no file of that name in it, answer is left as the caller set it;
	 * otherwise it becomes the result of the overwrite prompt.
	 */
	private void checkSameFileName() {

		if (dirPath != null) {
			File fileExistinDir = new File(dirPath + File.separator, fileName);
			logger.debug("checkSameFileName(): fileExistinDir.exists()= " + fileExistinDir.exists());
			if (fileExistinDir != null && fileExistinDir.exists()) {
				answer = Constants.interwrite.showPromptForFileOverWriting(fileExistinDir, InterWrite.parentComponent);
				logger.debug("checkSameFileName(): answer= " + answer);
			}
		}
	}

	/**
	 * Closes without changing fileName or dirPath and without starting an export.
	 */
	private void btnCancelActionPerformed(ActionEvent evt) {

		Constants.interwrite.isAnyModalDialogVisible = false;
		dialog1.setVisible(false);
	}

	private void cmbFileTypeActionPerformed(ActionEvent evt) {

		// The item text before the first hyphen, trimmed, becomes the new extension, and a fresh
		// unique name is built for the folder shown in the label with the stored date part.
		String selectedFileType = (String) ((JComboBox) evt.getSource()).getSelectedItem();
		logger.debug("cmbFileTypeActionPerformed(): selectedFileType= " + selectedFileType);

		String[] selected = selectedFileType.split("-", 10);
		logger.debug("cmbFileTypeActionPerformed(): selected[0]= " + selected[0]);
		logger.debug("cmbFileTypeActionPerformed(): selected[1]= " + selected[1]);

		this.txtfileName.setText(InterWrite.getUniqueFileName(lbldirPath.getText(), todayStr, "." + selected[0].trim()));

	}

	/**
	 * Only sets defaults; no widgets exist until initComponents is called.
	 */
	public ExportEntity() {
		dirPath = InterWrite.getUserExportDir();
		directExport = true;
	}

	public void initComponents(boolean visible) {

		// Set first so the modal state is recorded before the dialog is built and shown.
		Constants.interwrite.isAnyModalDialogVisible = true;
		// Modal and owned by the annotation toolbar, so setVisible(true) blocks the caller until a
		// handler hides or disposes it.
		dialog1 = new JDialog(Annotation.documentToolbar, true);
		lblfileType = new JLabel();
		cmbFileType = new JComboBox();
		lblfileName = new JLabel();
		txtfileName = new JTextField();
		lblDir = new JLabel();
		lbldirPath = new JLabel();
		btnBrowse = new JButton();
		btnExport = new JButton();
		btnCancel = new JButton();
		rdbpicBkg = new JRadioButton();
		rdbblkBkg = new JRadioButton();
		lblbackGround = new JLabel();

		// Closing with the window control disposes the dialog, while Export and Cancel only hide
		// it.
		dialog1.addWindowListener(new java.awt.event.WindowAdapter() {
			public void windowClosing(java.awt.event.WindowEvent evt) {
				Constants.interwrite.isAnyModalDialogVisible = false;
				dialog1.dispose();
			}
		});

		dialog1.setTitle(Constants.interwrite.getRes().getString("Export_Entities"));
		Container JDialog1ContentPane = this.dialog1.getContentPane();
		// A null layout means each widget is placed by the setBounds calls below, in pixels of the
		// content pane.
		JDialog1ContentPane.setLayout(null);

		lblfileType.setText(Constants.interwrite.getRes().getString("File_Type"));
		lblfileType.setHorizontalAlignment(SwingConstants.LEFT);
		lblfileType.setVerticalAlignment(SwingConstants.TOP);
		lblfileType.setPreferredSize(new java.awt.Dimension(300, 20));
		lblfileType.setMaximumSize(new java.awt.Dimension(600, 10));
		lblfileType.setMinimumSize(new java.awt.Dimension(10, 10));
		lblfileType.setFont(new java.awt.Font("Arial", 0, 12));
		lblfileType.setVerticalTextPosition(SwingConstants.TOP);
		JDialog1ContentPane.add(lblfileType);
		lblfileType.setBounds(15, 10, 65, 25);

		cmbFileType.setMinimumSize(new java.awt.Dimension(10, 10));
		cmbFileType.setPreferredSize(new java.awt.Dimension(10, 10));
		cmbFileType.setMaximumSize(new java.awt.Dimension(10, 10));
		cmbFileType.setModel(new DefaultComboBoxModel(new String[]{ Constants.interwrite.getRes().getString("Export_BMP"), Constants.interwrite.getRes().getString("Export_JPG"), Constants.interwrite.getRes().getString("Export_PNG") }));
		// The default index is chosen before the listener is attached, so it does not fire the
		// combo handler or replace the name set further down.
		cmbFileType.setSelectedIndex(2);
		cmbFileType.setComponentOrientation(java.awt.ComponentOrientation.LEFT_TO_RIGHT);
		cmbFileType.setFont(new java.awt.Font("Arial", 0, 12));
		JDialog1ContentPane.add(cmbFileType);
		cmbFileType.setBounds(15, 30, 410, 25);
		cmbFileType.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cmbFileTypeActionPerformed(evt);
			}
		});

		lblfileName.setText(Constants.interwrite.getRes().getString("File_Name"));
		lblfileName.setHorizontalAlignment(SwingConstants.LEFT);
		lblfileName.setVerticalAlignment(SwingConstants.TOP);
		lblfileName.setPreferredSize(new java.awt.Dimension(300, 20));
		lblfileName.setMaximumSize(new java.awt.Dimension(600, 10));
		lblfileName.setMinimumSize(new java.awt.Dimension(10, 10));
		lblfileName.setFont(new java.awt.Font("Arial", 0, 12));
		lblfileName.setVerticalTextPosition(SwingConstants.TOP);
		JDialog1ContentPane.add(lblfileName);
		lblfileName.setBounds(15, 60, 100, 20);

		txtfileName.setMinimumSize(new java.awt.Dimension(10, 10));
		txtfileName.setMaximumSize(new java.awt.Dimension(10, 10));
		txtfileName.setPreferredSize(new java.awt.Dimension(10, 10));

		// The current date, formatted as month abbreviation, day and year, is the base of the
		// default name; getUniqueFileName gets the export directory and the dotted extension as
		// well.
		java.util.Date today = Calendar.getInstance().getTime();
		SimpleDateFormat simpleDF = new SimpleDateFormat("MMM dd yyyy");
		todayStr = simpleDF.format(today);
		logger.debug("initComponents(): todayStr= " + todayStr);
		txtfileName.setText(InterWrite.getUniqueFileName(InterWrite.getUserExportDir(), todayStr, "."+extension.trim()));
		JDialog1ContentPane.add(txtfileName);
		txtfileName.setBounds(15, 80, 410, 25);

		lblDir.setText(Constants.interwrite.getRes().getString("Directory"));
		lblDir.setPreferredSize(new java.awt.Dimension(10, 10));
		lblDir.setMaximumSize(new java.awt.Dimension(10, 10));
		lblDir.setMinimumSize(new java.awt.Dimension(10, 10));
		lblDir.setFont(new java.awt.Font("Arial", 0, 12));
		lblDir.setVerticalAlignment(SwingConstants.TOP);
		lblDir.setVerticalTextPosition(SwingConstants.TOP);
		JDialog1ContentPane.add(lblDir);
		lblDir.setBounds(15, 110, 60, 20);

		lbldirPath.setHorizontalAlignment(SwingConstants.LEFT);
		lbldirPath.setVerticalAlignment(SwingConstants.TOP);
		lbldirPath.setPreferredSize(new java.awt.Dimension(300, 20));
		lbldirPath.setMaximumSize(new java.awt.Dimension(600, 10));
		lbldirPath.setMinimumSize(new java.awt.Dimension(10, 10));
		lbldirPath.setText(InterWrite.getUserExportDir());
		lbldirPath.setFont(new java.awt.Font("Arial", 0, 12));
		lbldirPath.setVerticalTextPosition(SwingConstants.TOP);

		lbldirPath.setBorder(new BevelBorder(BevelBorder.LOWERED));
		JDialog1ContentPane.add(lbldirPath);
		lbldirPath.setBounds(15, 130, 410, 50);

		btnBrowse.setText(Constants.interwrite.getRes().getString("Export_Browse"));
		btnBrowse.setFont(new java.awt.Font("Arial", 0, 12));
		btnBrowse.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnBrowseActionPerformed(evt);
			}
		});

		JDialog1ContentPane.add(btnBrowse);
		btnBrowse.setBounds(185, 190, 85, 28);

		btnExport.setText(Constants.interwrite.getRes().getString("ExportLabel"));
		btnExport.setFont(new java.awt.Font("Arial", 0, 12));
		btnExport.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnExportActionPerformed(evt);
			}
		});

		JDialog1ContentPane.add(btnExport);
		btnExport.setBounds(190, 340, 85, 28);

		btnCancel.setText(Constants.interwrite.getRes().getString("Cancel"));
		btnCancel.setFont(new java.awt.Font("Arial", 0, 12));
		btnCancel.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				btnCancelActionPerformed(evt);
			}
		});

		JDialog1ContentPane.add(btnCancel);
		btnCancel.setBounds(340, 340, 85, 28);

		rdbpicBkg.setText(Constants.interwrite.getRes().getString("Export_Page_Picture_Background"));
		rdbpicBkg.setMaximumSize(new java.awt.Dimension(10, 10));
		rdbpicBkg.setMinimumSize(new java.awt.Dimension(10, 1023));
		rdbpicBkg.setPreferredSize(new java.awt.Dimension(10, 10));
		rdbpicBkg.setBorder(new TitledBorder("text"));
		rdbpicBkg.setFont(new java.awt.Font("Arial", 0, 12));
		JDialog1ContentPane.add(rdbpicBkg);
		rdbpicBkg.setBounds(30, 240, 325, 30);

		rdbblkBkg.setText(Constants.interwrite.getRes().getString("Export_Page_Blank_Background"));
		rdbblkBkg.setMaximumSize(new java.awt.Dimension(10, 10));
		rdbblkBkg.setMinimumSize(new java.awt.Dimension(10, 10));
		rdbblkBkg.setPreferredSize(new java.awt.Dimension(10, 10));
		rdbblkBkg.setBorder(new TitledBorder("text"));
		rdbblkBkg.setFont(new java.awt.Font("Arial", 0, 12));
		rdbblkBkg.setVerticalTextPosition(SwingConstants.TOP);
		rdbblkBkg.setSelectedIcon(null);
		rdbblkBkg.setSelected(true);
		JDialog1ContentPane.add(rdbblkBkg);
		rdbblkBkg.setBounds(30, 270, 305, 30);

		lblbackGround.setBorder(new TitledBorder(null, Constants.interwrite.getRes().getString("Background"), TitledBorder.LEADING,
				TitledBorder.TOP, null, Color.black));
		lblbackGround.setFont(new java.awt.Font("Arial", 0, 12));
		JDialog1ContentPane.add(lblbackGround);
		lblbackGround.setBounds(15, 225, 410, 95);

		// size the content pane to fit all components
		Dimension lBoxInsets = new Dimension();
		// Finds the right and bottom edges of the farthest widgets; with the bounds set above this
		// gives 425 wide, from 15 plus 410, and 368 high, from 340 plus 28, before the insets are
		// added.
		for (int i = 0; i < JDialog1ContentPane.getComponentCount(); i++) {
			Rectangle r = JDialog1ContentPane.getComponent(i).getBounds();
			lBoxInsets.width = Math.max(r.x + r.width, lBoxInsets.width);
			lBoxInsets.height = Math.max(r.y + r.height, lBoxInsets.height);
		}
		Insets lBInsets = JDialog1ContentPane.getInsets();
		lBoxInsets.width += lBInsets.right;
		lBoxInsets.height += lBInsets.bottom;
		JDialog1ContentPane.setMinimumSize(lBoxInsets);
		JDialog1ContentPane.setPreferredSize(lBoxInsets);
		// The window is then given a fixed size of 450 by 415, slightly larger than the computed
		// pane, to leave room for the title bar and frame.
		dialog1.setSize(450, 415);
		dialog1.setLocationRelativeTo(dialog1.getOwner());
		
		// Grouping makes the two background choices mutually exclusive, with the blank background
		// selected by default.
		ButtonGroup bg = new ButtonGroup();
		bg.add(rdbpicBkg);
		bg.add(rdbblkBkg);
		
		// Passing false builds everything without showing it, leaving the widgets ready for the
		// caller to use.
		if (visible) {
			dialog1.setVisible(true);
		}

	}

}
