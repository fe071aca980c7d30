/*
 * Builds and shows a small modal dialog where the user types or browses to the path of the
 * Response program, then launches it. initComponents must be called first: it creates the dialog
 * and its controls, places them at fixed pixel positions, and blocks in setVisible until the
 * dialog closes. OK runs the path as a command, closes the dialog and calls
 * PRSUtilities.waitForResponseLaunch, while Cancel only closes the dialog.
 */
package com.zalrivo.prs;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.PRSUtilities;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

/**
 * The Class PRSDirectryChooser.
 */
public class PRSDirectryChooser 
{

	/**
	 * Btn browse action performed.
	 *
	 * @param e the e
	 */
	private void btnBrowseActionPerformed(ActionEvent e)
	{
		// No filter is added, and setAcceptAllFileFilterUsed(false) removes the "All Files" entry
		// from the filter list.
		JFileChooser exportFileChooser = new JFileChooser();
		exportFileChooser.setDialogTitle(Constants.interwrite.getRes().getString("RESPONSE_FILE_CHOOSER_TITLE"));
		exportFileChooser.setAcceptAllFileFilterUsed(false);
		int option;
		
		// With a null parent the chooser is not tied to any window.
		option = exportFileChooser.showOpenDialog(null);
		if(option == JFileChooser.APPROVE_OPTION) 
		{
			// the text field shows the file/folder path selected
			textField1.setText(""+exportFileChooser.getSelectedFile().getAbsolutePath());
		}
	}

	/**
	 * Btn cancel action performed.
	 *
	 * @param e the e
	 */
	private void btnCancelActionPerformed(ActionEvent e) 
	{	
		dlgPRS.dispose();
	}
	
	/**
	 * Btn ok action performed.
	 *
	 * @param e the e
	 * @throws IOException Signals that an I/O exception has occurred.
	 * @throws InterruptedException the interrupted exception
	 */
	private void btnOKActionPerformed(ActionEvent e) throws IOException, InterruptedException
	{
		if(e.getSource() != null)
		{
			String commandStr = textField1.getText();
			
			// A macOS application bundle is a folder, so for these two names the path is extended
			// to the executable inside. For example, "Apps/Response.app" becomes
			// "Apps/Response.app/Contents/MacOS/Response".
			if(commandStr.endsWith("Launch_Response_Mac.app") || commandStr.endsWith("Response.app"))
				commandStr =  commandStr + "/Contents/MacOS/Response";
			
			// Passing an array makes exec use the whole string as the program path, so spaces in
			// the path are not split into separate arguments.
			String loadCommand[]={commandStr==null?"":commandStr};
			// exec returns without waiting for the program. If it throws, the handler below only
			// prints the error and the dialog stays open.
			Runtime.getRuntime().exec(loadCommand);
		 	
			dlgPRS.dispose();		
			// Runs after dispose, so the modal dialog is gone while the launch is awaited.
			PRSUtilities.waitForResponseLaunch();
		}
	}
	
	/**
	 * Gets the text field.
	 *
	 * @return the text field
	 */
	public JTextField getTextField()
	{
		return textField1;
	}
	
	/**
	 * Inits the components.
	 *
	 * @param path the path
	 */
	public void initComponents(String path)
	{
		// Each call builds a new dialog and new controls, replacing the fields.
		dlgPRS = new JDialog();
		textField1 = new JTextField();
		if(path != null)
		{
			textField1.setText(path);
		}
		btnBrowse = new JButton();
		btnOK = new JButton();
		btnCancel = new JButton();
		
		//======== dlgPRS ========
		{
			dlgPRS.setTitle(Constants.interwrite.getRes().getString("RESPONSE_CHOOSE_DIALOG_TITLE"));
			Container dlgPRSContentPane = dlgPRS.getContentPane();
			// With a null layout every child needs explicit bounds, which the steps below set.
			dlgPRSContentPane.setLayout(null);
			dlgPRSContentPane.add(textField1);
			textField1.setBounds(5, 35, 285, 25);
			
			// ---- btnBrowse ----
			btnBrowse.setText(Constants.interwrite.getRes().getString("Export_Browse"));
			btnBrowse.setFont(new Font("Arial", Font.PLAIN, 12));
			dlgPRSContentPane.add(btnBrowse);
			
			// Placed at a fixed point and given its preferred size.
			btnBrowse.setBounds(new Rectangle(new Point(301, 35),
										   	  btnBrowse.getPreferredSize()));
			btnBrowse.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent b)
				{
					btnBrowseActionPerformed(b);
				}
			});
			
			// ---- btnOK ----
			btnOK.setText(Constants.interwrite.getRes().getString("OK"));
			btnOK.setFont(new Font("Arial", Font.PLAIN, 12));
			dlgPRSContentPane.add(btnOK);
			btnOK.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent s)
				{
					try
					{
						// Exceptions from launching or waiting are printed and swallowed.
						btnOKActionPerformed(s);
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			});
			
			btnOK.setBounds(222, 97, btnOK.getPreferredSize().width, 26);
			
			// ---- btnCancel ----
			btnCancel.setText(Constants.interwrite.getRes().getString("Cancel"));
			btnCancel.setFont(new Font("Arial", Font.PLAIN, 12));
			dlgPRSContentPane.add(btnCancel);
			btnCancel.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent t)
				{
					btnCancelActionPerformed(t);
				}
			});
			btnCancel.setBounds(290, 96, btnCancel.getPreferredSize().width, 26);
			
			{ // compute preferred size
				// The size is the furthest right and bottom edges of all children, plus the right
				// and bottom insets. For example, the text field ends at x 290 and y 60, so the
				// button edges decide the final size. With a null layout, pack() gets no size from
				// any other source.
				Dimension preferredSize = new Dimension();

				for (int i = 0; i < dlgPRSContentPane.getComponentCount(); i++)
				{
					Rectangle bounds = dlgPRSContentPane.getComponent(i).getBounds();
					preferredSize.width = Math.max(bounds.x + bounds.width, preferredSize.width);
					preferredSize.height = Math.max(bounds.y + bounds.height, preferredSize.height);
				}

				Insets insets = dlgPRSContentPane.getInsets();
				preferredSize.width += insets.right;
				preferredSize.height += insets.bottom;
				dlgPRSContentPane.setMinimumSize(preferredSize);
				dlgPRSContentPane.setPreferredSize(preferredSize);
			}
		}
		dlgPRS.setResizable(false);
		dlgPRS.pack();
		dlgPRS.setLocationRelativeTo(dlgPRS.getOwner());
		// Modal, so setVisible blocks the caller until OK or Cancel disposes the dialog;
		// getTextField can then read the entered path.
		dlgPRS.setModal(true);
		dlgPRS.setVisible(true);
	}
	
	/** The dlg prs. */
	private JDialog dlgPRS;
	
	/** The text field 1. */
	private JTextField textField1;
	
	/** The btn browse. */
	private JButton btnBrowse;
	
	/** The btn ok. */
	private JButton btnOK;
	
	/** The btn cancel. */
	private JButton btnCancel;
	
}
