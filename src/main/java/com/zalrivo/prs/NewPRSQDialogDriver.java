/*
 * Standalone harness that starts the main InterWrite application, then shows the
 * question-properties dialog for one fixed sample question and prints the result to standard
 * output. The dialog reopens until the user cancels or enters input that passes validation, after
 * which the constructor sleeps forever and the program ends only through System.exit.
 */
package com.zalrivo.prs;

import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.InterWrite;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ResourceBundle;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * The Class NewPRSQDialogDriver.
 */
public class NewPRSQDialogDriver extends JFrame
{   	
	/** The res. */
	private ResourceBundle res = ResourceBundle.getBundle("com.zalrivo.resources.localeBundles.RES");
	
	/**
	 * Closing this frame disposes it and exits the whole JVM.
	 */
	NewPRSQDialogDriver()
	{
		addWindowListener(new WindowAdapter()
        {
        	public void windowClosing(WindowEvent w)
            {
            	dispose();
            	System.exit(0);
        	}
        });

		// Fixed sample data used to fill the dialog; finalizeChanges writes edits back into this
		// same object, which is printed afterwards.
		PRSQuestion returnQuestion = new PRSQuestion("QUESTION 2", "4", "2", "Pat", "0", "1000", "99", "02:00", 1, 2, "1", "1", "0", 4);
		NewPRSQuestionDialog newPRSQ = new NewPRSQuestionDialog("Edit Question Properties", returnQuestion);
		
		Object[] buttons = {res.getString("OK"),res.getString("CANCEL")};
		boolean userSelectedFinish = false;
		int tempValue = -1;
		
        // Failed validation reopens the dialog with the same panel, so the values entered so far
        // are kept.
        while(!userSelectedFinish)
        {
        	// Holds a value that corresponds to the button the user presses.  Note, if the button isn't pressed, a value of -1 is set
            Constants.interwrite.isAnyModalDialogVisible = true;    
        	tempValue = JOptionPane.showOptionDialog(NewPRSQDialogDriver.this, 
        						 					 newPRSQ, 
        						 					 "New Question", 
        						 					 JOptionPane.OK_CANCEL_OPTION,
        						                     JOptionPane.PLAIN_MESSAGE,
        						                     null,
        						                     buttons,
        						                     buttons[0]);				    		            	
        	
        	Constants.interwrite.isAnyModalDialogVisible = false;    	
        	
        	// OK is index 0 of buttons, which equals OK_OPTION. Cancel gives 1 and closing the
        	// dialog gives -1, and both end the loop.
        	if(tempValue == JOptionPane.OK_OPTION)
        	{  
        		if(newPRSQ.validateResponseInput())
        		{
        			newPRSQ.finalizeChanges();        			
        			System.out.println("Okay " + returnQuestion.toString());
                	userSelectedFinish = true;
        		}
        	}
        	else
        	{
        		System.out.println("Canceled " + returnQuestion.toString());
            	userSelectedFinish = true;        		
        	}
        }
        
		// Keeps the constructor, and so the main thread, in this loop indefinitely.
		while(true)
		{
			try
			{
				Thread.sleep(10000);
			}
			catch (InterruptedException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * The main method.
	 *
	 * @param args the arguments
	 */
	public static void main(String args[])
	{
		NewPRSQDialogDriver prsqdd;
		// InterWrite starts first because the constructor uses Constants.interwrite.
		InterWrite.main(args);
		prsqdd = new NewPRSQDialogDriver();
		prsqdd.setVisible(false);
	}
}
