/*
 * Shows a fixed-size modal dialog that asks for a row count and a column count, both prefilled
 * with 2. Ok, Cancel and the window close box each set the cancel flag and hide the dialog. The
 * caller reads the result through getMatrixDimensions after the dialog returns. Ok hides the
 * dialog only when both fields parse as integers; otherwise it shows an error and stays open.
 */
package obnotia.math.equationeditor.dialogs;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
* Dialog for inserting/editing a matrix
*/
public class InsertMatrixDialog extends JDialog {

	private JSeparator lowerSeparator;
	private JSeparator upperSeparator;
	private JTextField columnsTextField;
	private JLabel columnsLabel;
	private JLabel rowsLabel;
	private JButton cancelButton;
	private JLabel sizeLabel;
	private JTextField rowsTextField;
	private JButton okButton;

	/** Creates a new modal InsertMatrixDialog */
	public InsertMatrixDialog(Frame parent, boolean modal) {
		// The modal argument is ignored, so the dialog is always modal and setVisible(true) blocks
		// until it is hidden.
		super(parent, true);
		initComponents();
	}

	public InsertMatrixDialog(Dialog parent, boolean modal) {
		super(parent, true);
		initComponents();
	}

	private void initComponents() {
		sizeLabel = new JLabel();
		upperSeparator = new JSeparator();
		columnsLabel = new JLabel();
		rowsLabel = new JLabel();
		columnsTextField = new JTextField();
		rowsTextField = new JTextField();
		lowerSeparator = new JSeparator();
		cancelButton = new JButton();
		okButton = new JButton();
		// With a null layout, every child is placed by its own setBounds call below.
		getContentPane().setLayout(null);

		setTitle("Insert Table");
		setResizable(false);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent evt) {
				closeDialog(evt);
			}
		});

		sizeLabel.setFont(new Font("Dialog", 0, 11));
		sizeLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		sizeLabel.setText("Size");
		getContentPane().add(sizeLabel);
		sizeLabel.setBounds(0, 20, 50, 15);

		getContentPane().add(upperSeparator);
		upperSeparator.setBounds(55, 28, 295, 2);

		columnsLabel.setFont(new Font("Dialog", 0, 11));
		columnsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		columnsLabel.setText("Columns:");
		getContentPane().add(columnsLabel);
		columnsLabel.setBounds(180, 60, 80, 16);

		rowsLabel.setFont(new Font("Dialog", 0, 11));
		rowsLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		rowsLabel.setText("Rows:");
		getContentPane().add(rowsLabel);
		rowsLabel.setBounds(22, 60, 70, 15);

		columnsTextField.setText("2");
		getContentPane().add(columnsTextField);
		columnsTextField.setBounds(270, 60, 70, 20);

		rowsTextField.setText("2");
		getContentPane().add(rowsTextField);
		rowsTextField.setBounds(100, 60, 70, 20);

		getContentPane().add(lowerSeparator);
		lowerSeparator.setBounds(30, 110, 320, 2);

		cancelButton.setFont(new Font("Dialog", 0, 11));
		cancelButton.setText("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				cancelButtonActionPerformed(evt);
			}
		});

		getContentPane().add(cancelButton);
		cancelButton.setBounds(270, 120, 81, 26);

		okButton.setFont(new Font("Dialog", 0, 11));
		okButton.setText("Ok");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				okButtonActionPerformed(evt);
			}
		});

		getContentPane().add(okButton);
		okButton.setBounds(180, 120, 80, 25);

		// setVisible resets the size to a fixed 370 by 190 on every call, so the size computed
		// here does not last.
		pack();
	}

	private void cancelButtonActionPerformed(ActionEvent evt) {
		cancel = true;
		setVisible(false);
	}

	private void okButtonActionPerformed(ActionEvent evt) {
		// The flag is cleared before validation so that getMatrixDimensions parses the fields; if
		// parsing fails, the dialog stays open with the flag still false.
		cancel = false;
		if(getMatrixDimensions()==null) {
			JOptionPane.showMessageDialog(null, "Rows and Columns must be integers", 
					"Error", JOptionPane.ERROR_MESSAGE);
		} else
			setVisible(false);
	}

	/** Closes the dialog */
	final void closeDialog(WindowEvent evt) {
		cancel = true;
		setVisible(false);
	}

	public void setVisible(boolean b) {
		// The size is set before centring so that getBounds gives the final width and height. For
		// example, a 600 by 400 parent at screen point (100, 50) places the dialog at
		// (100+300-185, 50+200-95) = (215, 155).
		setSize(370, 190);
		if(b) {
			setLocation(
								(int) (getParent().getLocationOnScreen().x+getParent().getBounds().getWidth()/2-getBounds().getWidth()/2),  
								(int) (getParent().getLocationOnScreen().y+getParent().getBounds().getHeight()/2-getBounds().getHeight()/2)
							);
		}	
		super.setVisible(b);
		if(b)
			rowsTextField.requestFocus();
	}

	/**
	 * Returns {rows, columns}, or null when the dialog was cancelled or either field is not an
	 * integer; "3" and "4" give {3, 4}, and zero or negative values are returned as they are.
	 */
	public int[] getMatrixDimensions() {
		if(cancel)
			return null;
		int[] dim = new int[2];
		try {
			dim[0]= Integer.parseInt(rowsTextField.getText());		
			dim[1]= Integer.parseInt(columnsTextField.getText());
		} catch (Exception exc) {
			return null;
		}
		return dim;
	}

	/**
	 * Starts false, so calling getMatrixDimensions before the dialog is ever shown reads the
	 * prefilled fields.
	 */
	boolean cancel=false;
}
