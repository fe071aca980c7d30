/*
 * Turns the contents of a braces fence into MathML. generateContent opens an <mrow>, writes the
 * start operator as an <mo>, and appends the markup for each child of the editor's root view
 * through generateViewContent. It then writes the end operator and closes the row.
 * generateViewContent goes down through nested views, writing non-blank text as <mi> elements and
 * asking embedded entity or layout editors for their own markup, so nested objects come out in
 * document order.
 */
package obnotia.math.equationeditor.entityeditors.fences;

import java.awt.Component;

import javax.swing.text.GlyphView;
import javax.swing.text.View;

import obnotia.math.equationeditor.Characters;
import obnotia.math.equationeditor.CustomEquationEditorFactory;
import obnotia.math.equationeditor.CustomEquationEditorKit;
import obnotia.math.equationeditor.components.GenericLayoutEditor;
import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;
import obnotia.math.equationeditor.entityeditors.SelfDeletable;

/**
 * A braces fence, written as an <mrow> whose content is enclosed
 * between two <mo> operators.
 *
 */
public class BracesEditor extends GenericEntityEditor implements SelfDeletable {
    public BracesEditor() {
        super();
        setEditorKit(new CustomEquationEditorKit(4));
    }
  
    /**
     * Both operators are read only when generateContent runs, so changing them beforehand changes
     * the emitted <mo> text.
     */
    String startOperator = "{";
    String endOperator = "}";

    public String generateContent() {
        View view =  getUI().getRootView(this);
        String resultString = "\n<mrow>";

        resultString= resultString + "\n<mo>" + startOperator + "</mo>";
        // The main part of the fence
        for (int i = 0; i < view.getViewCount(); i++) {
            View currView = view.getView(i);
            resultString += generateViewContent(currView);
        }

        resultString = resultString + "\n<mo>" + endOperator + "</mo>";
        resultString += "\n</mrow>";

        return resultString;
    }


    // Recursive method used to return all data in <mi></mi> tags
    String generateViewContent(View view){
        // Only the children of the given view are examined, never the view itself, so a view with
        // no children yields an empty string.
        String resultString="";
        for (int i=0;i<view.getViewCount();i++) {
            View currView = view.getView(i);
            if (currView instanceof GlyphView) {
                String content = ((GlyphView)currView).getText(currView.getStartOffset(), currView.getEndOffset()).toString();
                // Whitespace-only runs are dropped, but kept text is not trimmed: " " yields
                // nothing, while " x " yields <mi> x </mi> after escaping.
                if (!content.trim().equals("")) {
                    String text = "\n<mi>" + Characters.escapeReservedEntities(content) + "</mi>";
                    resultString += text;
                }
            }
            else if (currView instanceof CustomEquationEditorFactory.EquationComponentView)  {
                Component viewComponent = ((CustomEquationEditorFactory.EquationComponentView)currView).getComponent();
                // An embedded component of neither editor type adds nothing to the result.
                if ( viewComponent instanceof GenericEntityEditor) {
                    resultString+= ((GenericEntityEditor)viewComponent).generateContent();
                }
                else if ( viewComponent instanceof GenericLayoutEditor) {
                    resultString+= ((GenericLayoutEditor)viewComponent).generateContent();
                }
            }
            else {
                resultString += generateViewContent(currView);
            }
        }
        return resultString;
    }
}
