package com.zalrivo.interwrite;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

/**
 * Modal prompt for a new scheme name. A name already in schemeNames shows msg2 instead of updating
 * the schemes.
 */
class ShowInputDialog implements ActionListener, KeyListener {
	JButton ok = null;
	JButton cancel = null;
	JTextField text = null;
	JLabel msg1 = null;
	JLabel msg2 = null;
	JPanel panel = null;
	String textValue = "";
	JDialog dialog = null;
	private boolean result = true;
private static final Logger logger = Logger.getLogger(ShowInputDialog.class);	
ValueOf value = new ValueOf();

	/**
	 * Creates the input dialog owned by the given dialog, with a localized
	 * title.
	 */

	public ShowInputDialog(JDialog prefDialog, String title, boolean modal ) {

		//Set the modality of the dailog.
		dialog = new JDialog(prefDialog, ValueOf.res.getString(title), modal);

		//		 listener for closing dialog window
		dialog.addWindowListener(new WindowAdapter() {
			// This listener only hides the dialog. initComponents adds a second listener that also
			// clears the entered value.
			public void windowClosing(WindowEvent e) {
				dialog.setVisible(false);
			}
		});
	}
	
	/**
	 * Creates every component that the other methods use, so it must run before showDialog or any
	 * key or action handling. getClassObject does both steps.
	 */
	public void initComponents()
	{
		panel = new JPanel();
		ok = new JButton(ValueOf.res.getString("OK"));
		cancel = new JButton(ValueOf.res.getString("CANCEL"));
		text = new JTextField(10);
		msg1 = new JLabel(ValueOf.res.getString("ENTER_NEW_SCHEME_NAME"),JLabel.CENTER);
		msg2 = new JLabel(ValueOf.res.getString("NAME_ALREADY_EXIST"));

		// The layout is null, so every component needs an explicit location and size.
		panel.setLayout(null);

		/* Locating the source components */

		ok.setLocation(70, 120);
		ok.setSize(new Dimension(80, 20));
		ok.setActionCommand("OK");
		
		cancel.setLocation(165, 120);
		cancel.setSize(new Dimension(90, 20));
		cancel.setActionCommand("CANCEL");

		text.setLocation(10, 60);
		text.setSize(new Dimension(260, 23));
		
		msg1.setSize(new Dimension(260, 33));
		msg1.setLocation(10, 10);
		
		msg2.setSize(new Dimension(260, 33));
		// msg2 overlaps the band used by msg1 and stays hidden until a duplicate name is entered.
		msg2.setLocation(80, 25);
		
		// OK starts disabled. The document listener enables it once the field holds non-blank
		// text.
		ok.setEnabled(false);
		msg2.setVisible(false);
		panel.add(ok);
		panel.add(cancel);
		panel.add(msg1);
		panel.add(msg2);
		panel.add(text);
		// Registering the actionListener to source components
		ok.addActionListener(this);
		cancel.addActionListener(this);
		text.addActionListener(this);
		text.addKeyListener(this);
		registerInputTextListener();

		// Adding the panel to dialog
		dialog.add(panel);
		dialog.setSize(288, 180);
		dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		dialog.setResizable(false);
		dialog.addWindowListener(new WindowAdapter() {
			// Clearing the value on close means a caller reading getTextvalue sees an empty name
			// after the window is closed.
			public void windowClosing(WindowEvent we) {
				
							  // this will make sure that we have to reenter
							  // name for the showInputDialog
				setTextvalue("");
				
			 // making dialog not active for dialog visible state.
				   value.setDialogStatus(false);
			}});
        logger.debug("ShowInputDialog(): Done!");
    	}
 public void registerInputTextListener(){

	text.getDocument().addDocumentListener(new DocumentListener() {
											public void changedUpdate(DocumentEvent e) {
											}

											public void insertUpdate(DocumentEvent e) {
														// OK is enabled only for non-blank input
												if(text.getText().trim().equals("")) {
													ok.setEnabled(false);
												}
												else
													ok.setEnabled(true);
												
											}

											// Removing text can turn non-blank text blank but
											// never the reverse, so this handler only ever
											// disables OK.
											public void removeUpdate(DocumentEvent e){
												if(text.getText().trim().equals("")) {
													ok.setEnabled(false);
												}
												
											}
										});
}

	public void keyPressed(KeyEvent e) {

	}

	public void keyReleased(KeyEvent e) {
		int c = e.getKeyCode();
		// Enter with non-blank trimmed text behaves like OK, except that textValue is set only
		// when the name is new.
		if(!text.getText().trim().equals("") && c == KeyEvent.VK_ENTER) {
		
		  if(Constants.interwrite.prefs.ctp.schemeNames.contains(text.getText().trim())) {
			  msg2.setVisible(true);
		  }
		  else {
			  setTextvalue(text.getText().trim());		  
			  Constants.interwrite.prefs.ctp.updateSchemes();
			  Constants.interwrite.prefs.ctp.setAllComponents();
		  }
		}
	}



	public void keyTyped(KeyEvent e) {
		// Once the trimmed text reaches 50 characters, further typed keys are consumed. Leading
		// and trailing spaces do not count toward the limit.
		if(text.getText().trim().length() >= 50){
				e.consume();
		}
	}
	
	public static ShowInputDialog getClassObject() {
		
		ShowInputDialog showInputDialog = new ShowInputDialog(Constants.interwrite.prefs.prefDialog,"ENTER_NAME",true);
		showInputDialog.initComponents();
		return showInputDialog;
		
	}
	
	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().equals("OK")) {
			result = true;
			// textValue is set before the duplicate check, so it also holds a rejected duplicate
			// name.
			setTextvalue(text.getText().trim());
			
			 if(Constants.interwrite.prefs.ctp.schemeNames.contains(textValue)) {
				  msg2.setVisible(true);
			  }
				 else {
				Constants.interwrite.prefs.ctp.updateSchemes();
				Constants.interwrite.prefs.ctp.setAllComponents();
			  }
			
		}
		else if (e.getActionCommand().equals("CANCEL")) {
			// Cancel hides the dialog and sets result to false. When ValueOf.cameFROM is 4, the
			// scheme components are also reset.
			setVisibleStatus(false);
			result = false;
			if(ValueOf.cameFROM==4){
				  Constants.interwrite.prefs.ctp.setAllComponents();
			  }
		}
	}

	/**
	 * Method to set the result status(i.e either user has selected OK or CANCEL
	 * button)
	 */
	public void setResult(boolean flag) {
		this.result = flag;
	}

	/** This method returns result state */
	public boolean getResult() {
		return this.result;
	}

	// Method to set the textvalue
	public void setTextvalue(String value) {
		this.textValue=value;
	}

	// Method to get the text saved in textValue.
	public String getTextvalue() {
		return this.textValue;
	}

	/**
	 * Method to get the visibility status of the dialog box(which is active for
	 * longer period)
	 */
	public boolean getVisibleStatus() {
		return dialog.isVisible();
	}

	/**
	 * Method to set the visibility status of the dailog box(which is active for
	 * longer period)
	 */
	public void setVisibleStatus(boolean status) {
		dialog.setVisible(status);
	}

	/**
	 * Places the dialog over the preferences dialog, resets its input and
	 * shows it.
	 */
	public void showDialog() {
					    
		JDialog preferencesDialog = Constants.interwrite.prefs.prefDialog;
	

		// The dialog is offset a third of the way into the preferences dialog. For example, a
		// dialog at (100, 100) sized 600 x 450 gives (300, 250).
		int x = preferencesDialog.getX() +
				(preferencesDialog.getWidth()/3);
				
		int y = preferencesDialog.getY() +
				(preferencesDialog.getHeight()/3);
		
		dialog.setLocation(x, y);
		// The dialog is reused, so its text, value, result and duplicate message are reset before
		// each showing.
		text.setText("");
		setTextvalue("");									
		setResult(true);
		text.setFocusable(true);
		cancel.setFocusable(false);
		msg2.setVisible(false);
		
		dialog.setAlwaysOnTop(true);
		// Visibility is set last, after all resets. With a modal dialog this call blocks until the
		// dialog is hidden.
		dialog.setVisible(true);
		 
	}


}
