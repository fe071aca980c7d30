/*
 * Shows an undecorated window holding one image label, centred on the screen, visible as soon as
 * the constructor finishes and closed by a mouse press anywhere on it.
 */
package com.zalrivo.interwrite;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

import org.apache.log4j.Logger;

//-----------------------------------------------
//  SplashWindow Class
//-----------------------------------------------
class SplashWindow extends JWindow
{	private static Logger logger = Logger.getLogger(SplashWindow.class);

    public SplashWindow( ImageIcon imageIcon, String labelTxt, String labelTxt2
                        ,int splashDelay, String licenseStr )
    {
        JLabel label = new JLabel();

// added this code to find out where the splash screen image file is stored
if(Constants.DEBUG)
Constants.MSGWINDOW.writeMessage("filename= " + imageIcon.toString());
		
        label.setIcon( imageIcon );
        label.setBorder(null);

        label.setForeground (Color.WHITE);

        getContentPane().add( label, BorderLayout.CENTER );
        // Packing first sizes the window to the label, so the preferred size read below matches
        // the window. For example, on a 1920x1080 screen a 400x300 label is placed at (760, 390).
        pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        Dimension labelSize = label.getPreferredSize();
        setLocation( screenSize.width/2 - labelSize.width/2,
                     screenSize.height/2 - labelSize.height/2 );
        
        setVisible (true);
        
        addMouseListener( new MouseAdapter()
        { 
           // A press both hides the window and disposes it, releasing its native resources.
           public void mousePressed( MouseEvent e )
           {
              setVisible( false );
              dispose();
           }
        } );
    }
}
