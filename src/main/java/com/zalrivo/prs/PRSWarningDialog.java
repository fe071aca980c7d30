/*
 * Builds a Swing panel that warns when the response-system software is missing or its version is
 * not supported, showing a logo, a wrapped read-only message and a link-styled button that opens a
 * download page in the browser. The constructor rejects any other warning type before
 * initComponents runs, because that method chooses the message text from the type. The message is
 * built from resource strings: a common part first, then the text for the given type, then the
 * downloads text.
 */
package com.zalrivo.prs;

import com.zalrivo.interwrite.ApplicationLauncher;
import com.zalrivo.resources.LoadResource;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

public final class PRSWarningDialog extends JPanel
{

	public static final int NOT_INSTALLED           = 0;
    public static final int VERSION_NOT_SUPPORTED   = 1;

	/**
	 * Set only by the constructor, and always to NOT_INSTALLED or VERSION_NOT_SUPPORTED there.
	 */
	private int warningType = 0;

    /**
     * Loaded for the default locale, so the warning text follows the user's language.
     */
    private ResourceBundle res =
            ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");

	  // Variables declaration - do not modify
   private JTextArea generalMSGTextArea;
   private JScrollPane jScrollPane1;
   private JLabel prsLogoLabel;
   private JButton urlButton;
   // End of variables declaration


	public PRSWarningDialog(int warningType)
	{
        // Checked before initComponents, because neither branch there would add a type-specific
        // message for any other value.
        if(warningType != NOT_INSTALLED && warningType != VERSION_NOT_SUPPORTED)
        {
            throw new IllegalArgumentException("Valid arguments are: NOT_INSTALLED or VERSION_NOT_SUPPORTED");
        }

        this.warningType = warningType;

		initComponents();
	}

    private void initComponents()
    {
        prsLogoLabel = new JLabel();
        jScrollPane1 = new JScrollPane();
        generalMSGTextArea = new JTextArea();
        urlButton = new JButton();

        prsLogoLabel.setIcon(LoadResource.loadImageIcon("PRSLogo.png"));
        prsLogoLabel.setFocusable(false);

        jScrollPane1.setBorder(null);

        generalMSGTextArea.setBackground(new Color(255, 255, 255));
        generalMSGTextArea.setFont(new Font("Dialog", 1, 12));
        generalMSGTextArea.setColumns(20);
        generalMSGTextArea.setEditable(false);
        generalMSGTextArea.setLineWrap(true);
        generalMSGTextArea.setRows(7);

        generalMSGTextArea.setText((res.getString("WARNING_COMMON_MSG")));
        generalMSGTextArea.setWrapStyleWord(true);
        generalMSGTextArea.setBorder(null);
        generalMSGTextArea.setOpaque(true);

        if(warningType == NOT_INSTALLED)
        {
           generalMSGTextArea.append("  " + res.getString("WARNING_INSTALLED_MSG"));
        }
        else if(warningType == VERSION_NOT_SUPPORTED)
        {            
			// Worked example: "0" has length 1, so the loop adds three zeros and gives "0000".
			String currentPatchBuild = String.valueOf(0);
            int currentPatchBuildLength = currentPatchBuild.length();

			// Pad the build number to four digits
			for(int i = 0; i < 4 - currentPatchBuildLength ; i++)
			{
				currentPatchBuild = "0" + currentPatchBuild;
			}

			String warningVersion = res.getString("WARNING_VERSION_MSG");
			// Replaces the version literal inside the localized message, so the message has to
			// contain "4.10.0005" exactly; here it becomes "4.30.0000".
			warningVersion =   warningVersion.replace("4.10.0005", "4.30." + currentPatchBuild);

			generalMSGTextArea.append("  " + warningVersion);
        }

         generalMSGTextArea.append("  " +  res.getString("WARNING_DOWNLOADS_MSG"));

        jScrollPane1.setViewportView(generalMSGTextArea);

        urlButton.setFont(new Font("Default", 1, 10)); // NOI18N
        urlButton.setForeground(new Color(0, 51, 255));
        urlButton.setText("http://www.vendor.example/prs-download.htm");
        // The action command is set, but urlHandler does not read it.
        urlButton.setActionCommand("downloadURL");
        urlButton.setBorder(null);
        urlButton.setOpaque(false);
        urlButton.addActionListener(new ActionListener()
		{
            public void actionPerformed(ActionEvent evt)
			{
                urlHandler(evt);
            }
        });


        // Horizontally, the logo sits on the left with a fixed 74-pixel gap after it, the text
        // area starts at 362 pixels and can grow, and the button is centered between two flexible
        // gaps of at least 54 pixels.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(layout.createParallelGroup(GroupLayout.LEADING)
                    .add(layout.createSequentialGroup()
                        .add(prsLogoLabel)
                        .add(74, 74, 74))
                    .add(layout.createSequentialGroup()
                        .add(jScrollPane1, GroupLayout.DEFAULT_SIZE, 362, Short.MAX_VALUE)
                        .addContainerGap())))
            .add(layout.createSequentialGroup()
                .addContainerGap(54, Short.MAX_VALUE)
                .add(urlButton)
                .addContainerGap(54, Short.MAX_VALUE))
        );

        // Vertically, the items stack as logo, text area and button, with the text area fixed at
        // 117 pixels tall, so longer text scrolls inside it.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.LEADING)
            .add(layout.createSequentialGroup()
                .addContainerGap()
                .add(prsLogoLabel)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(jScrollPane1, GroupLayout.PREFERRED_SIZE, 117, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.RELATED)
                .add(urlButton)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

    }

    /**
     * Ignores the event and always opens the same fixed page, the same address shown on the
     * button.
     */
    private void urlHandler(ActionEvent evt) {
        ApplicationLauncher.openBrowser("http://www.vendor.example/prs-download.htm");
    }

}
