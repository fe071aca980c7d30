/*
 * Swing panel that lets the user pick a capture kind (partial, window or full screen) and whether
 * the capture goes on a new page. Any of the three buttons records the choice, reads the checkbox,
 * marks the exit as SELECTION_MADE, clears the application's modal-dialog flag and hides the
 * enclosing window. The caller then checks getExitStatus and reads getResults. Until a button is
 * clicked, the status stays CANCELED with SCREEN_CAPTURE and INSERT_NEW_PAGE as the reported
 * defaults.
 */
package com.zalrivo.interwrite;

import com.zalrivo.resources.LoadResource;

import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.SwingConstants;

import org.apache.log4j.Logger;

public class ScreenCapturePanel extends javax.swing.JPanel {
	/**
	 * These values are reported at index 1 of getResults and are chosen only by the checkbox
	 * state.
	 */
	public static final int INSERT_CURRENT_PAGE = 0;
	public static final int INSERT_NEW_PAGE = 1;

	/**
	 * These capture kinds are reported at index 0 of getResults; SCREEN_CAPTURE stands if no
	 * button is pressed.
	 */
	public static final int PARTIAL_CAPTURE = 0;
	public static final int WINDOW_CAPTURE = 1;
	public static final int SCREEN_CAPTURE = 2;

	/**
	 * exitType changes to SELECTION_MADE only in ButtonHandler; closing the window by any other
	 * means leaves CANCELED.
	 */
	public static final int CANCELED = 0;
	public static final int SELECTION_MADE = 1;

	private int captureType = SCREEN_CAPTURE;
	private int insert = INSERT_NEW_PAGE;
	private int exitType = CANCELED;
	private boolean isPageVisible = false;

	private static Logger logger = Logger.getLogger(ScreenCapturePanel.class);

	/**
	 * Creates new form ScreenCapturePanel
	 */
	public ScreenCapturePanel(boolean isPageVisible) {
		this.isPageVisible = isPageVisible;
		// Must run here, because the component fields declared at the end of the class stay null
		// until initComponents assigns them.
		initComponents();
	}

	/**
	 * The ints are autoboxed to Integers, with index 0 the capture kind and index 1 the insert
	 * mode. The values are meaningful only when getExitStatus returns SELECTION_MADE.
	 */
	public Object[] getResults() {
		Object[] results = { this.captureType, this.insert };
		return results;
	}

	public int getExitStatus() {
		return this.exitType;
	}

	private void initComponents() {

		partialButton = new javax.swing.JToggleButton();
		windowButton = new javax.swing.JToggleButton();
		// The window option is built on every platform but shown only when Constants.LINUX is
		// true.
		windowButton.setVisible(Constants.LINUX);
		screenButton = new javax.swing.JToggleButton();
		insertCheckBox = new javax.swing.JCheckBox();

		// The new-page checkbox is visible only when the current document's NumImages count is
		// above zero.
		insertCheckBox.setVisible(Constants.interwrite.currentWindow.drawingSlate.gwb3File.NumImages > 0);

		Annotation annotation = Constants.interwrite.annotation;
		// Preselects the checkbox when the miMouse menu item is disabled. ButtonHandler reads this
		// selection even when the checkbox is hidden, which then yields INSERT_NEW_PAGE.
		if (!annotation.menuHandler.miMouse.isEnabled()) {
			insertCheckBox.setSelected(true);
		}
		partialButton.setIcon(LoadResource.loadImageIcon("CapPartial.png"));
		partialButton.setText(Constants.interwrite.getRes().getString("PARTIAL_CAP_LABEL"));
		partialButton.setToolTipText(Constants.interwrite.getRes().getString("PARTIAL_CAP_LABEL"));
		// Each button's action command must match a string tested in ButtonHandler; a command
		// matching none leaves captureType unchanged.
		partialButton.setActionCommand("PARTIAL");
		partialButton.setHorizontalTextPosition(SwingConstants.CENTER);
		partialButton.setMargin(new Insets(4, 14, 4, 14));
		partialButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		partialButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ButtonHandler(evt);
			}
		});

		windowButton.setIcon(LoadResource.loadImageIcon("CapWin.png"));
		windowButton.setText(Constants.interwrite.getRes().getString("WINDOW_CAP_LABEL"));
		windowButton.setToolTipText(Constants.interwrite.getRes().getString("WINDOW_CAP_LABEL"));
		windowButton.setActionCommand("WINDOW");
		windowButton.setHorizontalTextPosition(SwingConstants.CENTER);
		windowButton.setMargin(new Insets(4, 14, 4, 14));
		windowButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		windowButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ButtonHandler(evt);
			}
		});

		screenButton.setIcon(LoadResource.loadImageIcon("CapFull.png"));
		screenButton.setText(Constants.interwrite.getRes().getString("FULL_SCREEN_CAP_LABEL"));
		screenButton.setToolTipText(Constants.interwrite.getRes().getString("FULL_SCREEN_CAP_LABEL"));
		screenButton.setActionCommand("SCREEN");
		screenButton.setHorizontalTextPosition(SwingConstants.CENTER);
		screenButton.setMargin(new Insets(4, 14, 4, 14));
		screenButton.setVerticalTextPosition(SwingConstants.BOTTOM);
		screenButton.addActionListener(new java.awt.event.ActionListener() {
			@Override
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				ButtonHandler(evt);
			}
		});

		insertCheckBox.setText(Constants.interwrite.getRes().getString("Place_Capture_New_Page"));
		insertCheckBox.setToolTipText(Constants.interwrite.getRes().getString("Place_Capture_New_Page"));
		// No listener is attached to the checkbox; its state is read only when a capture button is
		// clicked.
		insertCheckBox.setActionCommand("INSERT_PARTIAL");

		insertCheckBox.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
		insertCheckBox.setMargin(new Insets(0, 0, 0, 0));

		org.jdesktop.layout.GroupLayout layout = new org.jdesktop.layout.GroupLayout(this);
		this.setLayout(layout);
		// Horizontally, the checkbox sits above one row of the three buttons, each allowed to grow
		// to Short.MAX_VALUE so they share the width.
		layout.setHorizontalGroup(
				layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
				.add(layout.createSequentialGroup().addContainerGap()
						.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING)
								.add(insertCheckBox)
								.add(layout.createSequentialGroup()
										.add(partialButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED)
										.add(windowButton, org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addPreferredGap(org.jdesktop.layout.LayoutStyle.RELATED).add(screenButton,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE,
												org.jdesktop.layout.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)))
						.addContainerGap()));

		// Vertically: a 29 px top gap, then the buttons at fixed heights 62, 61 and 61 aligned on
		// their baselines, a 26 px gap, the checkbox, and a bottom gap of at least 28.
		layout.setVerticalGroup(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.LEADING).add(layout
				.createSequentialGroup().add(29, 29, 29)
				.add(layout.createParallelGroup(org.jdesktop.layout.GroupLayout.BASELINE)
						.add(windowButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 62,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(partialButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE)
						.add(screenButton, org.jdesktop.layout.GroupLayout.PREFERRED_SIZE, 61,
								org.jdesktop.layout.GroupLayout.PREFERRED_SIZE))
				.add(26, 26, 26).add(insertCheckBox).addContainerGap(28, Short.MAX_VALUE)));

		logger.debug("initComponents(): Done! ");
	}

	/**
	 * Shared by all three buttons. The order matters: every result field is set before the window
	 * is hidden, so a caller resuming after the hide sees the final values.
	 */
	private void ButtonHandler(java.awt.event.ActionEvent evt) {
		if (evt.getActionCommand().equals("PARTIAL")) {
			// On macOS the partial and full-screen choices call annotation.toggleFocus() before
			// recording the kind; the window choice does not.
			if (Constants.MAC)
				Constants.interwrite.annotation.toggleFocus();
			captureType = PARTIAL_CAPTURE;
		} else if (evt.getActionCommand().equals("WINDOW")) {
			captureType = WINDOW_CAPTURE;
		} else if (evt.getActionCommand().equals("SCREEN")) {
			if (Constants.MAC)
				Constants.interwrite.annotation.toggleFocus();
			captureType = SCREEN_CAPTURE;
		}

		insert = insertCheckBox.isSelected() ? INSERT_NEW_PAGE : INSERT_CURRENT_PAGE;
		exitType = SELECTION_MADE;

		Constants.interwrite.isAnyModalDialogVisible = false;
		// The panel must already sit inside a window, since getTopLevelAncestor returns null for a
		// panel with no top-level container.
		getTopLevelAncestor().setVisible(false);

		// On Linux, mySleep(100) runs after the window is hidden and before the handler returns.
		if (Constants.LINUX) {
			Constants.interwrite.mySleep(100);
		}

	}

	private javax.swing.JToggleButton partialButton;
	private javax.swing.JToggleButton screenButton;
	private javax.swing.JToggleButton windowButton;
	private javax.swing.JCheckBox insertCheckBox;
}
