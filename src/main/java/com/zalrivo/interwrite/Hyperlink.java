package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ResourceBundle;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.log4j.Logger;

// Modal dialog asking the user for a hyperlink
public class Hyperlink extends JDialog implements ActionListener
  {
  private static ResourceBundle res =
            ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
  private JButton       ok, cancel;

  private JLabel        chooseLabel,
                        prefixLabel;

  private JTextField    link;

  private String        hyperlink;

  private static Logger logger = Logger.getLogger(Hyperlink.class);

  /**
   * Copies a slider's value into the shared Constants.CustomWidth, raising 0 to 1 so the stored
   * width is never zero; a value of 7 is stored as 7.
   */
  class SListener implements ChangeListener
    {
    public void stateChanged(ChangeEvent e)
      {
      JSlider source = (JSlider)e.getSource();
      int value = source.getValue();

      if (value == 0)
        value = 1;

      Constants.CustomWidth = value;
      }
    }

  public Hyperlink(JFrame parent, String title)
    {
    super(parent);

    setModal(true);

    setTitle(title);

    this.setSize(370, 80);
    this.setResizable(false);

    // Build box with the link entry field
    chooseLabel  = new JLabel("Choose Hyperlink:");
    prefixLabel = new JLabel("http://");
    link = new JTextField(20);

    Box chooseLink = Box.createHorizontalBox();
    chooseLink.add(Box.createHorizontalStrut(5));
    chooseLink.add(chooseLabel);
    chooseLink.add(Box.createHorizontalStrut(10));
    chooseLink.add(prefixLabel);
    chooseLink.add(Box.createHorizontalStrut(1));
    chooseLink.add(link);
    chooseLink.add(Box.createGlue());

    ok     = new JButton(res.getString("OK"));
    ok.setActionCommand("OK");
    ok.addActionListener(this);

    cancel = new JButton(res.getString("Cancel"));
    cancel.setActionCommand("Cancel");
    cancel.addActionListener(this);

    Box buttonBox = Box.createHorizontalBox();
    buttonBox.add(Box.createGlue());
    buttonBox.add(ok);
    buttonBox.add(Box.createGlue());
    buttonBox.add(cancel);
    buttonBox.add(Box.createGlue());

    // Build JDialog
    Container listings = getContentPane();
    listings.add(chooseLink, BorderLayout.NORTH);
    listings.add(buttonBox,   BorderLayout.SOUTH);

    setLocationRelativeTo(parent);

    setDefaultCloseOperation(DISPOSE_ON_CLOSE);

    // show() on a modal dialog blocks this thread until OK, Cancel or the close box hides or
    // disposes the window.
    show();
    }

  public final void hideWindow()
    {
    hide();
    }

  public final void showWindow()
    {
    show();
    }

  public void actionPerformed(ActionEvent e)
    {
    String action = e.getActionCommand();

    if ( action.equals("OK") )
      {
      hyperlink = "http://" + link.getText();

      logger.debug("actionPerformed(): hyperlink = " + hyperlink);
      hide();
      }
    else if ( action.equals("Cancel") )
      {
      // Leaves hyperlink unchanged: null if OK was never pressed, or the earlier address when the
      // dialog is reopened with showWindow.
      hide();
      }
    }

  /**
   * Returns null until OK has been pressed at least once.
   */
  public final String getHyperlink()
    {
    return hyperlink;
    }

  }
