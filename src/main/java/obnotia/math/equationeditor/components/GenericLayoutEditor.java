package obnotia.math.equationeditor.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextPane;

import obnotia.math.equationeditor.EquationEditor;

/**
 * Generic editor panel for a component that is made up of one/two/three other editors that 
 * are arranged either horizontaly or vertically
 */
public class GenericLayoutEditor extends JPanel {
		public GenericLayoutEditor() {
			setBackground(Color.white);
		}
		public EquationEditor getEquationEditor() {
			JComponent editor = this;
			EquationEditor currEditor = null;
			Container parent = editor;
			// Returns the nearest EquationEditor ancestor, or null while this panel is detached.
			while((parent = parent.getParent())!=null) {				
				if(parent instanceof EquationEditor) {
					currEditor = (EquationEditor) parent;
					return currEditor;
				}
				if(parent==null)
					return null;
			}
			return null;
		}		
		public boolean isOpaque() {
			EquationEditor equationEditor = getEquationEditor();
			if(equationEditor==null)
				return false;
			// The panel is opaque only while the offscreen image is generated, so its white
			// background is painted into the image. At other times the surrounding pane shows
			// through.
			return equationEditor.isGeneratingOffscreenImage();
		}
		
		/**
		 * Generates the MathML source of the expression that is represented by this component
		 * @return The MathML source
		 */
		public String generateContent() {
			// Subclasses override this. Otherwise this placeholder text ends up in the generated
			// MathML.
			return "This class does not implement content generation";
		}
		
		/**
		 * Writes the contents of a component (recursing into containers) to a string
		 * @param component The component to write
		 * @return The generated content
		 */
		protected String writeContent(Component component) {
			String resultString = "";
			// Text panes and layout editors produce their own content and are not descended into.
			// Other containers are walked in child order. Components that are not containers add
			// nothing.
			if(component instanceof CustomTextPane) {
				resultString += ((CustomTextPane) component).generateContent();
			} else if(component instanceof GenericLayoutEditor) {
				resultString += ((GenericLayoutEditor) component).generateContent();
			} else if(component instanceof Container) {
				Component comps[] = ((Container) component).getComponents();
				for(int i=0; i<comps.length; i++) {
					Component currComp = comps[i];
					resultString += writeContent(currComp);
				}
			}
			
			return resultString;
		}

		public void moveCaretToNextEditor(JTextPane currentEditor) {
			moveCaretToParent();
		}	

		/**
		 * Moves caret to parent container
		 */
		public void moveCaretToParent() {
			// Get parent containing editor panel - NOTE: this is not the root parent
			// but the closest one
			Container parent = getParent();
			// The nearest enclosing JTextPane is cast to CustomTextPane. If there is none, the
			// caret is left unchanged.
			while(parent!=null && !(parent instanceof JTextPane))
				parent = parent.getParent();

			if(parent==null)
				return;

			// Place the caret right after this component in the parent editor and
			// give cursor focus
			((CustomTextPane) parent).setCaretPosition(((CustomTextPane) parent).getComponentEndOffset(this));
			((CustomTextPane) parent).getCaret().setVisible(true);
			((CustomTextPane) parent).grabFocus();
		}

		public void addMouseListener(MouseListener listener) {
			super.addMouseListener(listener);
			propagateListener(listener,this);
		}
		
		void propagateListener(MouseListener listener, Container c) {
			// Only EquationEditor listeners are passed on. They are added to every nested
			// CustomTextPane at any depth, so clicks inside child panes reach the editor.
			if(listener instanceof EquationEditor)
			for(int i=0; i<c.getComponentCount(); i++) {
				if(c.getComponent(i) instanceof CustomTextPane)
					c.getComponent(i).addMouseListener(listener);
				
				if(c.getComponent(i) instanceof Container)
					propagateListener(listener,(Container) c.getComponent(i));
			}			
		}		
	}
