package com.zalrivo.interwrite.handwritingrecognition;

import com.zalrivo.interwrite.Annotation;
import com.zalrivo.interwrite.Constants;
import com.zalrivo.interwrite.IWSelect;
import com.zalrivo.interwrite.InterWrite;
import com.zalrivo.interwrite.RightClickSettingsDialog;
import com.zalrivo.interwrite.ToolsRightClick;
import com.zalrivo.interwrite.Utilities;

import java.awt.AWTException;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Map;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;

import org.apache.log4j.Logger;

import obnotia.math.equationeditor.EquationEditor;

/**
 * Equation Editor which dispalays the Obnotia Interface
 * to accept the mathML.
 */
public class ObnotiaEquationEditor
{
    /**
     * Button to insert the Equation into IW Page.
     */
    private static JButton insertEquation = null;
    
    /**
     * Button to ignore the Equation.
     */
    private static JButton ignoreEquation = null;
    
    /**
     * Button to Launch the On-screen keyboard.
     */
    private static JButton launchKeyBoard = null;    
        
    /**
     * Frame to contain the Obnotia Equation Editor.
     */
    private static JDialog obnotiaDialog = null;
    
    /**
     * Obnotia Equation Editor.
     */
    public static EquationEditor equationEditor = null;
    
    /** 
     * Obnotia Button Action.
     */
    private static ObnotiaButtonAction obnotiaButtonAction = null;
    
    /**
     * Obnotia Key Listener
     */
    private static ObnotiaKeyListner obnotiaKeyListner = null;
    
    /**
     * Created lazily by getInstance. Constructing it builds the shared static dialog and editor,
     * so initGUI runs once per instance created here.
     */
    private static ObnotiaEquationEditor instance = null;
    
    /**
     * Cached after the first successful creation. It stays null if creation failed, so getRobot
     * can return null and retries on the next call.
     */
    private static Robot robot = null;
    
    /**
     * Set when the editor opens and read after Insert, where it is passed to convertMathMLToImage.
     * It is 0 until setType is first called.
     */
    private static int type;
    
    private static final Logger logger = Logger.getLogger(ObnotiaEquationEditor.class);
    
    /**
     * EquationEditor has one of the static Methods designed with
     * Singleton Design Pattern. The Equation Editor class can be intiliazed
     * only using this method.
     * */
    private ObnotiaEquationEditor() 
    {
        initGUI();
    }
    
    /**
     * This method will init the Obnotia Equation Editor GUI
     * Frame.
     */
    private static void initGUI() 
    {
        InterWrite interwrite = Constants.interwrite;
        
        obnotiaDialog = new JDialog(InterWrite.parentComponent);
        
        equationEditor = new EquationEditor();
        
        equationEditor.setMainMenuVisible(false);
        equationEditor.setSourceVisible(false);
        equationEditor.getToolbar().setEnabled(false);
        
        // Disables the first three toolbar components. The call with 0 below disables no context
        // menu items.
        disableToolbarItems(3);
        disableContextMenuItems(0);
        
        initGuiComponents();

        if(obnotiaDialog != null)
        {
            // Closing the window from its frame behaves like the Cancel button.
            obnotiaDialog.addWindowListener(new WindowAdapter()
            {
                public void windowClosing(WindowEvent e)
                {                    
                    ObnotiaEquationEditor.displayGUI(false);
                    HWRConversionTimerTask.resetXYCoardinates();
                    repaint();
                }
            });
        }
        
        // The key listener is only attached when an active editor exists at build time.
        if(equationEditor != null && equationEditor.getActiveEditor() != null) 
        {
            obnotiaKeyListner = new ObnotiaKeyListner();
            equationEditor.getActiveEditor().addKeyListener(obnotiaKeyListner);
        }
    }
    
    /**
     * Method to Initilize the Obnotia Equation Editor Wrapper. 
     */
    public static ObnotiaEquationEditor getInstance()
    {
        if(instance == null)
        {
            instance = new ObnotiaEquationEditor();
        }
        return instance;
    }
    
    /**
     * Method to set the focus for the equation editor.
     */
    public static void setFocus(boolean clickOnEditor)
    {
        if(equationEditor != null)
        {
            obnotiaDialog.requestFocus();
            equationEditor.requestFocus();
            equationEditor.getActiveEditor().requestFocus();
            // Places the caret after the last character of the current text.
            equationEditor.getActiveEditor().setCaretPosition(equationEditor.getActiveEditor().getText().length());
        }
        
        // The synthetic mouse click happens only on macOS, and only when the caller asks for it.
        if(Constants.MAC && clickOnEditor) 
        {
            autoClickOnEditor();
        }
    }
    /**
     * Method to set the focus for the equation editor.
     * This methid is based on the Robot class.
     */
    private static void autoClickOnEditor() 
    {
        // Thread.sleep takes milliseconds, so this blocks the calling thread for 1.5 s before the
        // click.
        addDelay(1500);

        if(ObnotiaEquationEditor.obnotiaDialog != null) 
        {
            Point eqframeLocation = ObnotiaEquationEditor.obnotiaDialog.getLocation();
             
            Robot robot = getRobot();

            // Clicks 5 px right of and below the dialog's top-left corner. For example, a dialog
            // at (100, 200) is clicked at (105, 205).
            robot.mouseMove((int) eqframeLocation.getX() + 5, (int) eqframeLocation.getY() + 5);
            robot.delay(50);
            robot.mousePress(InputEvent.BUTTON1_MASK);
            robot.delay(50);
            robot.mouseRelease(InputEvent.BUTTON1_MASK);
        }
    }
    
    public static Robot getRobot() 
    {
        if (robot == null) 
        {
            try 
            {
                robot = new Robot(getGraphicsDevice());
            } 
            catch (AWTException e) 
            {
                logger.error("AWTException "+e.getMessage());
            }
        }
        return robot;
    }
    public static GraphicsDevice getGraphicsDevice() 
    {
        return getGraphicsEnvironment().getDefaultScreenDevice();
    }
    public static GraphicsEnvironment getGraphicsEnvironment() 
    {
        return GraphicsEnvironment.getLocalGraphicsEnvironment();
    }

    private static void addDelay(int seconds) 
    {
        try 
        {
            // An interrupt ends the wait early and is only logged.
            Thread.sleep(seconds);
        } 
        catch (InterruptedException exc) 
        {
            logger.error("InterruptedException "+exc.getMessage());
        }
    }
    /**
     * This method is called when user select "Edit Equation from the 
     * Right Click Menu".
     */
    public void editMathMLContent(String mathMLContent, int type) 
    {   
        logger.debug("content : "+mathMLContent);
        
        // Labels are re-read from resources on every open, so a language change shows the next
        // time the editor opens.
        updateBtnLocales();
        
        disableRightClickFrame();
        
        // Set the Context
        setType(type);
        
        // Save the Style (if Any)
        extractAndSaveStyle(mathMLContent);
        
        mathMLContent = replaceEQInputMathSymbols(mathMLContent);
        
        equationEditor.setMathMLContent(mathMLContent);
        
        setFocus(false);
        
        addDelay(300);
        
        // Must stay last: a modal JDialog's setVisible(true) blocks until the dialog is hidden.
        displayGUI(true);
    }

    public static void updateBtnLocales()
    {
        obnotiaDialog.setTitle(Constants.interwrite.getRes().getString("OBNOTIA_EQUATION_EDITOR_TITLE"));        
        insertEquation.setText(Constants.interwrite.getRes().getString("INSERT_EQUATION_BUTTON"));
        launchKeyBoard.setText(Constants.interwrite.getRes().getString("ON_SCREEN_KEYBOARD_BUTTON"));        
        ignoreEquation.setText(Constants.interwrite.getRes().getString("CANCEL_EQUATION_BUTTON"));
    }
    
    /**
     * This method will disable the Tools and Right Click Frames.
     */
    public static void disableRightClickFrame()
    {
        // Hides the other floating frames before the modal editor opens.
        if(ToolsRightClick.rightClickToolsFrame.isVisible())
            ToolsRightClick.rightClickToolsFrame.setVisible(false);
        
        if(RightClickSettingsDialog.rightClickSettingsFrame.isVisible())
            RightClickSettingsDialog.rightClickSettingsFrame.setVisible(false);
    }
    
    /**
     * Method to save the style of the mathML Expression.
     */
    private static void extractAndSaveStyle(String oldMathML)
    {
        String styleString = null;
        
        if(oldMathML != null && oldMathML.contains("mstyle"))
        {
            // All four attributes must be present. Otherwise "nostyle" is persisted, replacing any
            // earlier style.
            if(oldMathML.contains("mathcolor") && 
                    oldMathML.contains("mathsize") && 
                    oldMathML.contains("mathvariant") && 
                    oldMathML.contains("displaystyle"))
            {
                // Keeps the text from "mathcolor" up to, but not including, "displaystyle". For
                // example, `<mstyle mathcolor='red' mathsize='12' mathvariant='bold'
                // displaystyle='true'>` gives `mathcolor='red' mathsize='12' mathvariant='bold' `.
                // This assumes "mathcolor" occurs before "displaystyle".
                styleString = oldMathML.substring(oldMathML.indexOf("mathcolor"), oldMathML.indexOf("displaystyle"));
            }
            else
            {
                styleString = "nostyle";
            }
        }
        else
        {
            styleString = "nostyle";
        }
        Utilities.setPersistedStyle(styleString);
    }
    
    /**
     * Method to disable the ToolBar Items
     */
    private static void disableToolbarItems(int item) 
    {
        if(equationEditor != null && equationEditor.getToolbar() != null) 
        {
            // item must not exceed the component count, since getComponent throws for an index
            // past the end.
            for(int i = 0; i < item; i++) 
            {
                if(equationEditor.getToolbar().getComponent(i) != null) 
                {
                    equationEditor.getToolbar().getComponent(i).setEnabled(false);
                }
            }
        }
    }
    
    /**
     * Method to disable the ContextMenu Items
     */
    private static void disableContextMenuItems(int item) 
    {
        if(equationEditor != null && equationEditor.getPopupMenu() != null) 
        {
            for(int i = 0; i < item; i++) 
            {
                if(equationEditor.getPopupMenu().getComponent(i) != null) 
                {
                    equationEditor.getPopupMenu().getComponent(i).setEnabled(false);
                }
            }
        }
    }
    
    /**
     * This Method will init the components for the Obnotia GUI wrapper.
     */
    private static void initGuiComponents() 
    {
        Constants.interwrite.isAnyModalDialogVisible = true;
        
        obnotiaDialog.setResizable(false);
        obnotiaDialog.setModal(true);
        obnotiaDialog.setLayout(new GridBagLayout());
        // The size is fixed at 730 x 250 and the dialog cannot be resized.
        obnotiaDialog.setSize(730,250);
        // adding the Obnotia GUI to the LayoutManger
        addItem(obnotiaDialog, equationEditor, 0, 0, 1, 1, 10, 100);
        
        obnotiaButtonAction = new ObnotiaButtonAction(equationEditor);
        
        // Constuct the Component using the Box Layout.
        Box box = Box.createHorizontalBox();
        
        // Buttons to Toggle(insertEquation/onScreenKeyboard/Cancel) the Obnotia GUI 
        insertEquation = new JButton(Constants.interwrite.getRes().getString("INSERT_EQUATION_BUTTON"));
        // These action command strings are the ones ObnotiaButtonAction compares against.
        insertEquation.setActionCommand("insertEquation"); 
        insertEquation.addActionListener(obnotiaButtonAction);
        box.add(insertEquation);
        box.add(Box.createHorizontalStrut(20));

        launchKeyBoard = new JButton(Constants.interwrite.getRes().getString("ON_SCREEN_KEYBOARD_BUTTON"));
        launchKeyBoard.setActionCommand("onScreenKeyboard");
        launchKeyBoard.addActionListener(obnotiaButtonAction);
        box.add(launchKeyBoard);
        box.add(Box.createHorizontalStrut(20));
        
        ignoreEquation = new JButton(Constants.interwrite.getRes().getString("CANCEL_EQUATION_BUTTON"));
        ignoreEquation.setActionCommand("ignoreEquation");
        ignoreEquation.addActionListener(obnotiaButtonAction);
        box.add(ignoreEquation);
        // Add the Button Components to the GUI.
        addItem(obnotiaDialog, box, 0, 1, 1, 1, 10, 10);

        // To set the EquationEditor in the Center of the Screen.
        Point centerPoint = Utilities.getCenterLocation(obnotiaDialog);

        // The centre is computed after setSize so the final size is taken into account.
        obnotiaDialog.setLocation(centerPoint);
        
        obnotiaDialog.setTitle(Constants.interwrite.getRes().getString("OBNOTIA_EQUATION_EDITOR_TITLE"));

    }

    /**
     * To display the Obnotia GUI.
     */
    public static void displayGUI(boolean show) 
    {
        // The flag is updated before setVisible because showing the modal dialog blocks until it
        // is hidden.
        Constants.interwrite.isAnyModalDialogVisible = show;
        
        if(obnotiaDialog != null)
            obnotiaDialog.setVisible(show);
    }

    /**
     * Add the Obnotia Component to the GridBagLayout.
     */
    private static void addItem(JDialog p, JComponent c, int x, int y, int width, 
            int height, int align, int padding) 
    {
        // Every cell gets weight 100 and fill NONE, so components keep their preferred size. align
        // 10 equals GridBagConstraints.CENTER, and padding becomes ipady: 100 px extra height for
        // the editor, 10 px for the button row.
        GridBagConstraints gc = new GridBagConstraints();

        gc.gridx = x;
        gc.gridy = y;
        gc.ipady = padding;
        gc.gridwidth = width;
        gc.gridheight = height;
        gc.weightx = 100;
        gc.weighty = 100;
        gc.insets = new Insets(5, 5, 5, 5);
        gc.anchor = align;
        gc.fill = GridBagConstraints.NONE;
        p.add(c, gc);
    }

    /*************** API's for processing the response MathML from Obnotia *****************/
    /**
     * This is the main method when user clicks on "Insert Equation" 
     * from the Obnotia GUI.
     */
    public static void processObnotiaMathMl(EquationEditor equationEditor) 
    {
        String mathML = equationEditor.getMathMLContent();
        
        logger.debug("mathMLContent : "+mathML);
        
        if(mathML != null)
        {
            // Newlines are removed first so the empty-expression comparison below can match.
            mathML = mathML.replaceAll("\n", "");
        }
        
        // A null or empty expression skips all rewriting but is still passed unchanged to the
        // image conversion.
        if(mathML != null && !mathML.equalsIgnoreCase("<math><mrow><mi></mi></mrow></math>"))
        {
            // Order matters. Wrapping comes first, then entities are mapped, then remaining
            // ampersands are escaped, and only then is the circumflex restored, so its entity is
            // not altered by the earlier steps.
            mathML = correctMathML(mathML);
            mathML = filterMathML(mathML);
            mathML = processAmpersAnd(mathML);
            mathML = replaceEQOutputMathSymbols(mathML);
        }
        
        // Close the Obnotia GUI.
        displayGUI(false);
        
        // The conversion runs only after the dialog is hidden.
        EquationOutputProcessor.getInstance().convertMathMLToImage(mathML, getType());
        
        // Cancel the Selection and Redraw the Page.
        repaint();
    }
    
    /**
     * Redraws the entire IW Page and also clears off the 
     * selection when invoked.
     */
    public static void repaint() 
    {
        IWSelect.CancelSelection();
        IWSelect.ClearSelection();
        
        // Refreshing the Page to draw the equation
        Constants.interwrite.annotation.drawingSlate.repaint();
    }
    
    /**
     * This method is used to filter the mathML Content from hex values 
     * to its corresponding numeric values.
     * 
     * 1.) e.g. &#x002B; is to be updated with &#43; 
     * 2.) &#x0026; with &amp;
     * 3.) for hex values of 4 bytes, have to get it converted to Decimal values.
     *     e.g. 
     *        <mo>&#x1D7D4;&#x039B;</mo>
     *        <mo>&#120788;&#923;</mo>
     * 
     * @param mathML : mathML content from Obnotia Editor. 
     * @return mathML after processing.
     */
    public static String filterMathML(String mathML) 
    {
        
        // Keys are used as regular expressions and values as replacement strings, so characters
        // such as $ or \ in them have special meaning.
        for(Map.Entry<String, String> equationChar : ObnotiaCharacterSet.getInstance().getCharacterSetMap().entrySet()) 
        {
            if(mathML.contains(equationChar.getKey())) 
            {
                mathML = mathML.replaceAll(equationChar.getKey(), equationChar.getValue());
            }
        }
        
        return mathML;
    }
    
    /**
     * This method is used to correct the mathML content Generated So that it can be 
     * used by LaTex Conversion.
     * @param mathML content to be corrected.
     * @return corrected mathML content.
     */
    private static String correctMathML(String mathML)
    {
        mathML = mathML.replaceAll("<math>", "<math xmlns=\"http://www.w3.org/1998/Math/MathML\"><mstyle displaystyle='true'>");
        mathML = mathML.replaceAll("</math>", "</mstyle></math>");
    
        return mathML;
    }
    /**
     * This method will process the ampersand character present in the MathML 
     * Expression after filtering the various mathML expressions. Any ampersand that
     * does not start a 4 digit hex entity (&#xNNNN;), a decimal entity (&#NNN;) or
     * &amp; is replaced with &#x0026;.
     *     
     * @param mathML content to be Processed.
     * @return processedMathML content.
     */
    private static String processAmpersAnd(String mathML)
    {
        String processedMathML = null;
        
        // Null or empty input returns null.
        if(mathML != null && mathML.length() > 0) 
        {
            if(mathML.contains("&")) 
            {
                String charArr[] = mathML.split("&");
                processedMathML = charArr[0];
                
                // Index 0 is the text before the first ampersand and was already copied above.
                for(int i = 0; i < charArr.length; i++) 
                {
                    String value = null;
                    
                    if(i > 0)
                    {
                        value = "&"+charArr[i];
                     
                        // "&#x" plus four hex digits puts ';' at index 7, so "&#x0026;" is kept.
                        // Decimal entities and "&amp;" are kept as well, while a five-digit entity
                        // such as "&#x1D7D4;" (';' at 8) is escaped.
                        if((!value.contains("&#x") || value.indexOf(";") != 7)
                                && !value.matches("(?s)&(#[0-9]+|amp);.*"))
                        {
                            // Each piece holds exactly one ampersand, its first character, so only
                            // that one is replaced.
                            value = value.replace("&", "&#x0026;");                        
                        }
                        
                        processedMathML = processedMathML + value;
                    }
                }
            } 
            else 
            {
                processedMathML = mathML;
            }
        }
    
        return processedMathML;
    }

    /**
     * This method replaces math symbols not taken up by 
     * Equation Editor with the desired Hexcode.
     * 
     * |---------------------|-----------------|
     * |  Math Symbol        | Hex code        |
     * |---------------------|-----------------|
     * |      ^              |    0302         |
     * |---------------------|-----------------|
     * 
     * @param mathML string.
     * @return Math string with replaced code.
     */
    private static String replaceEQInputMathSymbols(String mathML)
    {
        // Replacing circumflex with LatexMapper code.
        mathML = mathML.replaceAll("&#x005E;", "&#x0302;");
        
        // Replacing the cub symbol with the LatexMapper code.
        mathML = mathML.replaceAll("&#xfe37;", "&cub;");
        
        // Matching is case-sensitive, so "&#xFE37;" in upper case is left as it is.
        return mathML;
    }
    
    /**
     * This method replaces the Occurences of the LatexMapper Synbols replaced
     * by the method <replaceEQInputMathSymbols>.
     * 
     * @param mathML string
     * @return mathML string without the LatexMapper symbols.
     */
    private static String replaceEQOutputMathSymbols(String mathML)
    {
        // Restoring the Actual Symbols for the Unicode symbols not supported by EquationEditor
        mathML = mathML.replaceAll("&#x0302;", "&#x005E;");
        
        // Only the circumflex is restored. "&cub;" from replaceEQInputMathSymbols is not mapped
        // back.
        return mathML;
    }

    /**
     * Returns the Type of the Document (For which the Equation Editor was opened).
     */
    public static int getType() 
    {
        return type;
    }

    /**
     * Set the type.
     * @param type - Type of the Document (For which the Equation Editor was opened).
     */
    public static void setType(int type) 
    {
        ObnotiaEquationEditor.type = type;
    }
}
