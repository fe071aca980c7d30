/*
 * Writes a derivative as MathML apply/diff, with the variable pane as bvar and the upper pane as
 * the operand; it uses the inherited partial-derivative layout with both labels set to "d ".
 */
package obnotia.math.equationeditor.entityeditors.calculus;

import obnotia.math.equationeditor.components.CustomTextPane;

public class DerivativeEditor
  extends PartialDerivativeEditor
{
  public DerivativeEditor ()
  {
    lowerDerivativeLabel.setText  ("d ");
    derivativeLabel.setText  ("d ");
  }

	public String generateContent ()
	{
		String resultString = "\n<apply>\n<diff/>";
		resultString += "\n<bvar>" + ((CustomTextPane)lowerEditor).generateContent () +
				"\n</bvar>";
		resultString += ((CustomTextPane)upperEditor).generateContent ();
		resultString += "\n</apply>";
		return resultString;
	}

}
