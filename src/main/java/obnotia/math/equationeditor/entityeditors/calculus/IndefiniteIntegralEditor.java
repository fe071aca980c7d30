/*
 * Uses the definite-integral panel for an integral without limits. Both limit panes are disabled,
 * read-only and given zero preferred width, so the layout collapses them beside the sign, though
 * their heights still count toward the panel height. generateContent leaves out lowlimit and
 * uplimit, and editor switching goes from the variable straight to the integrand.
 */
package obnotia.math.equationeditor.entityeditors.calculus;

import java.awt.Dimension;

import javax.swing.JLabel;

import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.CustomTextPane;

public class IndefiniteIntegralEditor
  extends DefiniteIntegralEditor
{

	JLabel integralLabel;
	JLabel derivativeLabel ;
  public IndefiniteIntegralEditor ()
  {
  	super ();
  	upperLimitEditor.setEnabled (false);
  	lowerLimitEditor.setEnabled (false);
  	lowerLimitEditor.setEditable (false);
  	upperLimitEditor.setEditable (false);
  	// A width of 0 keeps each pane's current preferred height, and the integrand then starts right
  	// after the sign.
  	lowerLimitEditor.setPreferredSize (new Dimension (0, 
  		lowerLimitEditor.getPreferredSize ().height));
  	upperLimitEditor.setPreferredSize (new Dimension (0,
  		upperLimitEditor.getPreferredSize ().height));
  }

  public String generateContent ()
	{
		String resultString = "\n<apply>\n<int/>";
		resultString += "\n<bvar>" + ((CustomTextPane)lowerEditor).generateContent () +
				"\n</bvar>";
		resultString += ((CustomTextPane)upperEditor).generateContent ();
		resultString += "\n</apply>";
		return resultString;
	}

  public void switchToNextEditor (EquationEditor equationEditor, String tag)
  {
  	if (tag.equals ("bvar"))
  	{
  		EquationEditor.currentActiveEditor = upperEditor;
  	}
  	else if (tag.equals ("apply"))
  	{
  		equationEditor.moveOutOfLayoutEditor (this);
  	}
  }

	public boolean areMoreEditorsAvailable (EquationEditor equationEditor)
	{
		return true;
	}

	public void switchToNextEditor (EquationEditor equationEditor)
	{
	}

}
