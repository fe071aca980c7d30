package obnotia.math.equationeditor.components;

import java.awt.Container;
import java.awt.Font;
import java.awt.Toolkit;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;

/**
 * Generic editor panel for a component that is made up of one/two/three other editors that 
 * are arranged either horizontaly or vertically
 */
public class GenericDoubleLayoutEditor extends GenericLayoutEditor {
		public JTextPane upperEditor;
		public JTextPane lowerEditor;
		
		/**
		 * Calculates the depth of this component in the component tree
		 * @return The depth of this component 
		 */
		protected int calculateDepth() {
			// Counts the ancestors up to the nearest JScrollPane, or to the top if there is none.
			// The count is halved with integer division, so 5 ancestors give a depth of 2.
			Container parent = getParent();
			int depth = 0;
			while(parent!=null && !(parent instanceof JScrollPane)) {
				parent = parent.getParent();
				depth++;
			}
			return depth/2;
		}
		/**
		 * Returns the ascent (height above baseline) for the font that is used by the TextPane 
		 * this component is located inside 
		 * @return The ascent value in pixels
		 */
		protected int getParentTextPaneFontHeight() {
			Container parent = getParent();
			int depth = 0;
			while(parent!=null && !(parent instanceof JTextPane))
				parent = parent.getParent();

			// If no parent is found return default font height
			Font font;
			if(parent==null)
				font = CustomTextPane.defaultFont;
			else
				font = parent.getFont();
			
			// The ascent comes from the enclosing JTextPane's font, or CustomTextPane.defaultFont
			// when this component is not inside one.
			int height = Toolkit.getDefaultToolkit().getFontMetrics(font).getAscent();
			
			return height;
		}

		/**
		 * Returns the font size of the font that is used by the TextPane this component is 
		 * located inside 
		 * @return The font size
		 */
		protected int getParentTextPaneFontSize() {
			Container parent = getParent();
			int depth = 0;
			while(parent!=null && !(parent instanceof JTextPane))
				parent = parent.getParent();
			// Falls back to 12 when this component is not inside a JTextPane.
			if(parent==null)
				return 12;
			else
				return parent.getFont().getSize();
		}
		
		public void addNotify() {
			// Fonts are applied once the component is in a hierarchy, so the parent lookups can
			// find the enclosing pane. setInnerFonts does nothing here.
			super.addNotify();
			setInnerFonts();
		}

		public void moveCaretToNextEditor(JTextPane currentEditor) {
			// From the upper editor the caret moves to the start of the lower one if it exists. In
			// every other case it leaves this component.
			if(currentEditor==upperEditor) {
					if(lowerEditor!=null) {
						 ((CustomTextPane) lowerEditor).setCaretPosition(0);
						 ((CustomTextPane) lowerEditor).getCaret().setVisible(true);
						 ((CustomTextPane) lowerEditor).grabFocus();
					} else
						moveCaretToParent();
			} else
				moveCaretToParent();
		}		

		public void setInnerFonts() {
		}
	}
