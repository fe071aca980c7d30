package obnotia.math.equationeditor;

import java.awt.BorderLayout;
import java.awt.Image;
import java.net.URLDecoder;

import javax.swing.JApplet;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * This is the applet version of EquationEditor and acts as a wrapper of EquationEditor
 */
public class EquationEditorApplet extends JApplet {
	/**
	 * Instance of EquationEditor
	 */
	EquationEditor equationEditor;

	/**
	 * Constructor
	 */
	public EquationEditorApplet() {
		// The look and feel is set before the editor is built so that its components are created
		// with the system look. Any failure is ignored and the current look and feel stays.
		initLookAndFeel();
		equationEditor = new EquationEditor(this);
		setLayout(new BorderLayout());
		add(equationEditor, BorderLayout.CENTER);
	}
	
	protected void initLookAndFeel() {
		try {
			UIManager.setLookAndFeel(
					UIManager.getSystemLookAndFeelClassName());
			SwingUtilities.updateComponentTreeUI(this);
		} catch(Exception ex) {
		}
	}

	/**
	 * Sets the MathML content to be edited
	 * @param mathMLContent MathML source
	 */
	public void setMathMLContent(String mathMLContent) {
		try {
			class setContentThread implements Runnable {
				String mathMLContent="";				
				public void run() {
					equationEditor.setMathMLContent(mathMLContent);
				};
			}
			
			setContentThread saveImageThr = new setContentThread();
			saveImageThr.mathMLContent = mathMLContent;
			// invokeAndWait runs the update on the event dispatch thread and blocks until it
			// finishes. If called from that thread it throws instead, and like any other failure
			// the throwable is only printed.
			SwingUtilities.invokeAndWait(saveImageThr);
		} catch (Throwable thr) {
			thr.printStackTrace();
		}
	}
	
	/**
	 * Returns the edited MathML content
	 * @return MathML source
	 */
	public String getMathMLContent() {
		return equationEditor.getMathMLContent();
	}

	/**
	 * Returns the current equation image
	 * @return An image representing the rendered equation
	 */
	public Image getImage() {
		return equationEditor.getImage();
	}

	/**
	 * Returns the popup menu of the equation editor
	 * @return The popup
	 */
	public JPopupMenu getPopupMenu() {
		return equationEditor.getPopupMenu();
	}
	
	/**
	 * Sets the main menu visibility
	 * @param visible true or false
	 */
	public void setMainMenuVisible(boolean visible) {
		equationEditor.setMainMenuVisible(visible);
	}

	/**
	 * Sets the source panel visibility
	 * @param visible true or false
	 */
	public void setSourceVisible(boolean visible) {
		equationEditor.setSourceVisible(visible);
	}

	/**
	 * Sets the main toolbar visibility
	 * @param visible true or false
	 */
	public void setToolbarVisible(boolean visible) {
		equationEditor.setToolbarVisible(visible);
	}

	/**
	 * Returns the main toolbar
	 * @return toolbar
	 */
	public JToolBar getToolbar() {
		return equationEditor.getToolbar();
	}
	
	/**
	 * Utility method: sets equation editor in viewer mode
	 */
	public void transformInViewer() {
		setMainMenuVisible(false);
		setSourceVisible(false);
		setToolbarVisible(false);
		equationEditor.setEnabled(false);
	}
	
	/**
	 * Enables or disables the wrapped equation editor instead of the applet itself
	 * @param enabled true or false
	 */
	public void setEnabled(boolean enabled) {
		equationEditor.setEnabled(enabled);
	}
	
	/**
	 * Saves the equation as an image and returns its URL as string
	 * @return A string representing the saved image URL 
	 */
	public String saveImage() {
		try {
			class saveImageThread implements Runnable {
				String imageURL="";
				public void run() {
					imageURL = equationEditor.saveImage();
				}
			}
			saveImageThread saveImageThr = new saveImageThread();
			SwingUtilities.invokeAndWait(saveImageThr);
			// The URL is read after invokeAndWait returns, so the value set by run() is visible
			// here. Any failure returns "".
			return saveImageThr.imageURL;
		} catch(Throwable thr) {
			thr.printStackTrace();
			return "";
		}
	}
	
	/**
	 * Reads the applet parameters and applies them to the equation editor
	 */
	public void start() {
		String transformInViewer = getParameter("transformInViewer");
		// This is applied first, so the explicit visibility parameters below can show the menu,
		// toolbar or source again. The editor stays disabled either way.
		if(transformInViewer!=null && Boolean.valueOf(transformInViewer).booleanValue())
			transformInViewer();
		
		String
			mainMenuVisible = getParameter("mainMenuVisible"),
			toolbarVisible = getParameter("toolbarVisible"),
			statusbarVisible = getParameter("statusbarVisible");
		
		
		if(mainMenuVisible!=null)
			equationEditor.setMainMenuVisible(Boolean.valueOf(mainMenuVisible).booleanValue());
		if(toolbarVisible!=null)
			equationEditor.setToolbarVisible(Boolean.valueOf(toolbarVisible).booleanValue());

		String sourceEditorVisible = getParameter("sourceEditorVisible");
		if(sourceEditorVisible!=null)
		    equationEditor.setSourceVisible(Boolean.valueOf(sourceEditorVisible).booleanValue());
		
		String 
			initialContent = getParameter("initialContent"),
			initialULREncodedContent = getParameter("initialURLEncodedContent");
		
		// When both parameters are given, both are applied in turn, so the URL-encoded content
		// wins.
		if(initialContent!=null)
			setMathMLContent(initialContent);
		if(initialULREncodedContent!=null)
			setMathMLContent(URLDecoder.decode(initialULREncodedContent));

		// These values are passed on even when the parameter is absent, in which case they are
		// null.
		equationEditor.removeMenuItems(getParameter("menuItemsToRemove"));
		equationEditor.removeMenus(getParameter("menusToRemove"));
		equationEditor.removeToolbarItems(getParameter("toolbarItemsToRemove"));
	}
}
