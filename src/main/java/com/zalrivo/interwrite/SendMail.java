/*
 * Emails the current whiteboard document either as its native file or as a PDF export.
 * initComponents with "emailPDF" skips the dialog and goes straight to convertGWBtoPDF. Any other
 * operation builds a modal dialog showing the file path with two radio choices, where Email sends
 * the native file or exports a PDF first, and Cancel just closes. launchEmailClient runs the
 * bundled xdg-email script on Linux and a native Interface call on macOS, and does nothing
 * elsewhere. The handlers share the file, subject and attachment fields. The application's
 * isAnyModalDialogVisible flag is raised when the dialog is built and lowered on every way it
 * closes.
 */
package com.zalrivo.interwrite;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

public class SendMail extends JPanel implements ActionListener {

	/**
	 * Loaded once per instance; it supplies every dialog label, subject prefix and message body
	 * used below.
	 */
	private ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	private static Logger logger = Logger.getLogger(SendMail.class);

	private javax.swing.JDialog dlgMail;
	private javax.swing.JPanel pnlEmail;
	private javax.swing.JTextArea txtAFilePath;
	private javax.swing.JPanel pnlForm;
	private javax.swing.JRadioButton rdbGWB;
	private javax.swing.JRadioButton rdbPdf;
	private javax.swing.JLabel lblFLine;
	private javax.swing.JLabel lblSLine;
	private javax.swing.JButton btnEmail;
	private javax.swing.JButton btnCancel;

	/**
	 * Shared state: initComponents and convertGWBtoPDF fill the directory and name,
	 * actionPerformed and SetFilePathPDF derive paths, subjects and attachments from them, and
	 * launchEmailClient receives the results.
	 */
	String filePath = null;
	String fileName = null;
	File fileDir = null;
	String GWBSubject = null;
	String PdfSubject = null;
	String pdfFilePath = null;
	File GWBAttach = null;
	File PdfAttach = null;
	String pdfMessageText = null;
	String gwbMessageText = null;

	/**
	 * operation must be non-null because equals is called on it; the exact string "emailPDF"
	 * exports and mails without any dialog.
	 */
	public void initComponents(String operation) {
		if (!(operation.equals("emailPDF"))) {
			dlgMail = new javax.swing.JDialog(InterWrite.parentComponent);
			// Raised as soon as the dialog is created; windowClosing, Cancel and Email each set it
			// back to false.
			Constants.interwrite.isAnyModalDialogVisible = true;
			pnlEmail = new javax.swing.JPanel();
			txtAFilePath = new javax.swing.JTextArea();
			pnlForm = new javax.swing.JPanel();
			rdbGWB = new javax.swing.JRadioButton();
			rdbPdf = new javax.swing.JRadioButton();
			lblFLine = new javax.swing.JLabel();
			lblSLine = new javax.swing.JLabel();
			btnEmail = new javax.swing.JButton();
			btnCancel = new javax.swing.JButton();

			dlgMail.addWindowListener(new java.awt.event.WindowAdapter() {
				@Override
				public void windowClosing(java.awt.event.WindowEvent evt) {
					Constants.interwrite.isAnyModalDialogVisible = false;
					dlgMail.dispose();
				}
			});

			dlgMail.setTitle(res.getString("Send_Mail_Title"));
			java.awt.Container contentPane = dlgMail.getContentPane();
			// The content pane and both panels use null layouts, so each child is placed solely by
			// its own setBounds call.
			contentPane.setLayout(null);

			pnlEmail.setBorder(new javax.swing.border.TitledBorder(null, res.getString("File_to_Email"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP,
					new java.awt.Font("Tahoma", 0, 11), java.awt.Color.black));
			pnlEmail.setLayout(null);
			pnlEmail.add(txtAFilePath);
			txtAFilePath.setEditable(false);
			txtAFilePath.setRows(2);
			txtAFilePath.setAutoscrolls(false);
			txtAFilePath.setLineWrap(true);
			txtAFilePath.setWrapStyleWord(false);
			txtAFilePath.setBounds(25, 15, 445, 35);
			txtAFilePath.setBackground(null);
			java.awt.Dimension pnlEmailSize = new java.awt.Dimension();
			// Preferred size is the farthest right and bottom edge of any child plus the right and
			// bottom insets. For example, the text area at (25,15) sized 445x35 reaches 470x50
			// before insets.
			for (int i = 0; i < pnlEmail.getComponentCount(); i++) {
				java.awt.Rectangle bounds = pnlEmail.getComponent(i).getBounds();
				pnlEmailSize.width = Math.max(bounds.x + bounds.width, pnlEmailSize.width);
				pnlEmailSize.height = Math.max(bounds.y + bounds.height, pnlEmailSize.height);
			}
			java.awt.Insets insets = pnlEmail.getInsets();
			pnlEmailSize.width += insets.right;
			pnlEmailSize.height += insets.bottom;
			pnlEmail.setMinimumSize(pnlEmailSize);
			pnlEmail.setPreferredSize(pnlEmailSize);
			contentPane.add(pnlEmail);
			// Under the content pane's null layout, these explicit bounds, not the computed
			// preferred size, decide where the panel sits and how big it is.
			pnlEmail.setBounds(15, 15, 485, 70);

			pnlForm.setBorder(new javax.swing.border.TitledBorder(null, res.getString("Form"),
					javax.swing.border.TitledBorder.DEFAULT_JUSTIFICATION, javax.swing.border.TitledBorder.TOP,
					new java.awt.Font("Tahoma", 0, 11), java.awt.Color.black));
			pnlForm.setLayout(null);

			rdbGWB.setActionCommand("GWB");
			rdbGWB.addActionListener(this);
			// Wrapping the localized label in an HTML table 425 wide lets long text break across
			// lines instead of widening the button.
			rdbGWB.setText("<HTML><table width=425><tr><td>" + res.getString("Create_Email_GWB") + "</td></tr></table>");
			// GWB is preselected, so pressing Email without touching the radios sends the native
			// file.
			rdbGWB.setSelected(true);
			pnlForm.add(rdbGWB);
			rdbGWB.setBounds(25, 25, rdbGWB.getPreferredSize().width, 28);

			rdbPdf.setActionCommand("pdf");
			rdbPdf.addActionListener(this);
			rdbPdf.setText("<HTML><table width=425><tr><td>" + res.getString("Create_Email_Pdf") + "</td></tr></table>");
			pnlForm.add(rdbPdf);
			rdbPdf.setBounds(25, 60, rdbPdf.getPreferredSize().width, rdbPdf.getPreferredSize().height);
			java.awt.Dimension pnlFormSize = new java.awt.Dimension();
			for (int i = 0; i < pnlForm.getComponentCount(); i++) {
				java.awt.Rectangle bounds = pnlForm.getComponent(i).getBounds();
				pnlFormSize.width = Math.max(bounds.x + bounds.width, pnlFormSize.width);
				pnlFormSize.height = Math.max(bounds.y + bounds.height, pnlFormSize.height);
			}
			java.awt.Insets insetsForm = pnlForm.getInsets();
			pnlFormSize.width += insetsForm.right;
			pnlFormSize.height += insetsForm.bottom;
			pnlForm.setMinimumSize(pnlFormSize);
			pnlForm.setPreferredSize(pnlFormSize);
			contentPane.add(pnlForm);
			pnlForm.setBounds(15, 85, 485, 125);

			btnEmail.setText(res.getString("Email"));
			contentPane.add(btnEmail);
			btnEmail.setBounds(145, 220, 75, 25);
			btnEmail.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnEmailActionPerformed(evt);
				}
			});

			btnCancel.setText(res.getString("Cancel"));
			contentPane.add(btnCancel);
			btnCancel.setBounds(260, 220, 75, 25);
			btnCancel.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent evt) {
					btnCancelActionPerformed(evt);
				}
			});

			java.awt.Dimension dialogSize = new java.awt.Dimension();
			// Same measurement for the whole content pane: the widest edge is 15 + 485 = 500 and
			// the lowest is the buttons at 220 + 25 = 245, plus insets. pack then sizes the dialog
			// from that preferred size.
			for (int i = 0; i < contentPane.getComponentCount(); i++) {
				java.awt.Rectangle bounds = contentPane.getComponent(i).getBounds();
				dialogSize.width = Math.max(bounds.x + bounds.width, dialogSize.width);
				dialogSize.height = Math.max(bounds.y + bounds.height, dialogSize.height);
			}
			java.awt.Insets insetsContent = contentPane.getInsets();
			dialogSize.width += insetsContent.right;
			dialogSize.height += insetsContent.bottom;
			contentPane.setMinimumSize(dialogSize);
			contentPane.setPreferredSize(dialogSize);
			dlgMail.pack();
			dlgMail.setLocationRelativeTo(dlgMail.getOwner());
			// Grouping makes the two radio buttons mutually exclusive.
			ButtonGroup mailGroup = new ButtonGroup();
			mailGroup.add(rdbGWB);
			mailGroup.add(rdbPdf);
			fileDir = new File(
					"" + Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBDirName);
			fileName = Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFileName;
			logger.debug("initComponents(): fileName = " + fileName);
			filePath = fileDir.getPath() + File.separator + fileName;
			logger.debug("initComponents(): filePath = " + filePath);
			txtAFilePath.setText(filePath);
			dlgMail.setAlwaysOnTop(true);
			btnEmail.setToolTipText(btnEmail.getText());
			btnCancel.setToolTipText(btnCancel.getText());
			// The path fields are filled before this point because a modal setVisible blocks until
			// the dialog closes, and the handlers read those fields while it is open.
			dlgMail.setModal(true);
			dlgMail.setVisible(true);
		} else {
			convertGWBtoPDF();

		}
	}

	/**
	 * Lowers the shared modal flag before disposing, matching the window-close path.
	 */
	private void btnCancelActionPerformed(java.awt.event.ActionEvent evt) {
		Constants.interwrite.isAnyModalDialogVisible = false;
		dlgMail.dispose();
	}

	/**
	 * Both branches lower the modal flag and dispose the dialog before opening mail or exporting.
	 */
	private void btnEmailActionPerformed(java.awt.event.ActionEvent evt) {
		gwbMessageText = res.getString("VIEW_EMAIL_GWB_FILE_NEW_URL");
		if (rdbGWB.isSelected()) {

			Constants.interwrite.isAnyModalDialogVisible = false;
			dlgMail.dispose();
			// Rebuilds the native path, subject and attachment here, so they are set even if the
			// GWB radio was never clicked.
			filePath = fileDir.getPath() + File.separator + fileName;
			logger.debug("btnEmailActionPerformed(): filePath = " + filePath);
			GWBSubject = res.getString("Interwrite_File") + fileName;
			logger.debug("btnEmailActionPerformed(): GWBSubject = " + GWBSubject);
			GWBAttach = new File(filePath);
			launchEmailClient(GWBSubject, GWBAttach, gwbMessageText);

		} else {

			Constants.interwrite.isAnyModalDialogVisible = false;
			dlgMail.dispose();
			// convertGWBtoPDF re-reads the document's directory and name itself, so fields set by
			// the radio handler do not affect this branch.
			convertGWBtoPDF();
		}
	}

	/**
	 * Works with or without the dialog: it reads the current document's location, derives the PDF
	 * path and subject through SetFilePathPDF, writes the PDF there with ExportAsPDF, and only
	 * then opens mail. That order means the attachment is written before launchEmailClient refers
	 * to it.
	 */
	public void convertGWBtoPDF() {
		pdfMessageText = res.getString("VIEW_EMAIL_PDF_FILE");
		fileDir = new File(
				"" + Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBDirName);
		fileName = Constants.interwrite.currentWindow.drawingSlate.gwb3File.GWBFileName;
		logger.debug("convertGWBtoPDF(): fileName = " + fileName);
		filePath = fileDir.getPath() + File.separator + fileName;
		logger.debug("convertGWBtoPDF(): filePath = " + filePath);
		SetFilePathPDF();
		new FileFunctions();

		FileFunctions.ExportAsPDF(Constants.interwrite.currentWindow.drawingSlate.gwb3File, pdfFilePath);
		launchEmailClient(PdfSubject, PdfAttach, pdfMessageText);

	}

	/**
	 * Linux runs the bundled script inside a SwingWorker; macOS calls
	 * Interface.launchEmailClientNative with the attachment's absolute path; any other platform
	 * does nothing.
	 */
	public void launchEmailClient(final String gwbSubject, final File gwbAttachment, final String messageText) {
		if (Constants.LINUX) {
			new SwingWorker() {
				String xdgEmailCommand;
				Runtime currentRuntime;
				{
					// The script path is the install path followed by menu, scripts and xdg-email,
					// joined with the platform separator.
					xdgEmailCommand = Constants.interwrite.getInstallPath() + File.separator + "menu" + File.separator
							+ "scripts" + File.separator + "xdg-email";
				}

				@Override
				public Object construct() {
					// Passing an array to exec gives each value as its own argument without shell
					// parsing, so spaces in the subject, path or body stay inside one argument.
					String[] execCommand = { xdgEmailCommand, "--subject", gwbSubject, "--attach",
							gwbAttachment.getAbsolutePath(), "--body", messageText, "address@here.com" };
					currentRuntime = Runtime.getRuntime();
					try {

						// The process is started but not waited on; if it cannot start, the
						// IOException is logged and construct still returns null.
						currentRuntime.exec(execCommand);
					} catch (IOException s) {
						logger.error("launchEmailClient(): ", s);

					}
					return null;
				}

				@Override
				public void finished() {

				}
			}.start();

		} else {
			if (Constants.MAC) {
				new Interface().launchEmailClientNative(gwbSubject, gwbAttachment.getAbsolutePath(), messageText);
			}
		}
	}

	/**
	 * Radio handler: "GWB" refreshes the displayed path plus the native subject and attachment,
	 * while "pdf" only computes the PDF fields and leaves the displayed path unchanged.
	 */
	@Override
	public void actionPerformed(java.awt.event.ActionEvent evt) {
		if (evt.getActionCommand().equals("GWB")) {
			filePath = fileDir.getPath() + File.separator + fileName;
			logger.debug("actionPerformed(): filePath = " + filePath);
			txtAFilePath.setText(filePath);
			GWBSubject = res.getString("Interwrite_File") + fileName;
			logger.debug("actionPerformed(): GWBSubject = " + GWBSubject);
			GWBAttach = new File(filePath);
		}
		if (evt.getActionCommand().equals("pdf")) {
			SetFilePathPDF();
		}
	}

	/**
	 * Cuts fileName at its last dot and appends .pdf in the same directory. For example,
	 * lesson.gwb gives pdfFileName lesson, pdfFilePath dir/lesson.pdf and a subject ending in
	 * lesson.pdf. fileDir and fileName must be set first; a name without a dot makes lastIndexOf
	 * return -1, and substring then throws.
	 */
	public void SetFilePathPDF() {
		String pdfFileName = null;
		int point = fileName.lastIndexOf('.');
		pdfFileName = fileName.substring(0, point);
		logger.debug("SetFilePathPDF(): pdfFileName = " + pdfFileName);
		pdfFilePath = fileDir.getPath() + File.separator + pdfFileName + ".pdf";
		logger.debug("SetFilePathPDF(): pdfFilePath = " + pdfFilePath);
		PdfSubject = res.getString("Interwrite_File") + pdfFileName + ".pdf";
		PdfAttach = new File(pdfFilePath);
	}

}
