/*
 * Wraps an EquationEditor in a root pane so it can be plugged in as a printable component,
 * starting with the toolbar, main menu and source panel hidden; content, visibility and image
 * calls go straight to the wrapped editor.
 */
package obnotia.math.equationeditor;

import java.awt.BorderLayout;
import java.awt.Image;

import javax.swing.JRootPane;

import obnotia.common.PluggableComponent;
import obnotia.common.PrintableView;

public class EquationEditorPluggable extends JRootPane implements PluggableComponent, PrintableView {
	EquationEditor editor;

	public EquationEditorPluggable() {
		this.setLayout(new BorderLayout());
		editor = new EquationEditor(false, true);
		editor.setToolbarVisible(false);
		editor.setMainMenuVisible(false);
		editor.setSourceVisible(false);
		this.add(editor);
	}
	public Object getContent() {
		return editor.getContent();
	}
	
	public void setContent(Object content) {
		// The content object must be a String; any other type makes this cast throw
		// ClassCastException.
		editor.setContent((String)content);
	}

	public void setMainMenuVisible(boolean parm) {
		editor.setMainMenuVisible(parm);
	}

	public void setToolbarVisible(boolean parm) {
		editor.setToolbarVisible(parm);
	}

	public void setSourceVisible(boolean visible) {
		editor.setSourceVisible(visible);
	}

	public Image getImage() {
		return editor.getImage();
	}
}
