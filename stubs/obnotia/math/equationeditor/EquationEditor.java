// Stand-in for the equation editor (plain replacement, not the original editor): a panel whose pane holds the equation as MathML source (or plain text, written as one identifier), with an Edit menu, a toolbar, a popup menu and a MathML source view; visual editing (the insert and move-out calls of the parser callback) is not part of it.
package obnotia.math.equationeditor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import net.sourceforge.jeuclid.MathMLParserSupport;
import net.sourceforge.jeuclid.context.LayoutContextImpl;
import net.sourceforge.jeuclid.converter.Converter;

import org.w3c.dom.Node;
import org.xml.sax.InputSource;

import obnotia.math.equationeditor.components.CustomTextPane;
import obnotia.math.equationeditor.components.GenericLayoutEditor;
import obnotia.math.equationeditor.components.RootTextPane;
import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;
import obnotia.math.equationeditor.iterator.CustomErrorHandler;
import obnotia.math.equationeditor.entityeditors.accents.CurlyUpperBraceEditor;
import obnotia.math.equationeditor.entityeditors.accents.DotAccentEditor;
import obnotia.math.equationeditor.entityeditors.accents.DoubleDotAccentEditor;
import obnotia.math.equationeditor.entityeditors.accents.HatAccentEditor;
import obnotia.math.equationeditor.entityeditors.accents.LineArrowEditor;
import obnotia.math.equationeditor.entityeditors.accents.OverbarEditor;
import obnotia.math.equationeditor.entityeditors.accents.PrimeAccentEditor;
import obnotia.math.equationeditor.entityeditors.accents.RightArrowEditor;
import obnotia.math.equationeditor.entityeditors.accents.RightHarpoonEditor;
import obnotia.math.equationeditor.entityeditors.accents.TildeAccentEditor;
import obnotia.math.equationeditor.entityeditors.calculus.CurlEditor;
import obnotia.math.equationeditor.entityeditors.calculus.DefiniteIntegralEditor;
import obnotia.math.equationeditor.entityeditors.calculus.DerivativeEditor;
import obnotia.math.equationeditor.entityeditors.calculus.DivEditor;
import obnotia.math.equationeditor.entityeditors.calculus.GradientEditor;
import obnotia.math.equationeditor.entityeditors.calculus.IndefiniteIntegralEditor;
import obnotia.math.equationeditor.entityeditors.calculus.LimitEditor;
import obnotia.math.equationeditor.entityeditors.calculus.PartialDerivativeEditor;
import obnotia.math.equationeditor.entityeditors.calculus.ProductEditor;
import obnotia.math.equationeditor.entityeditors.calculus.ProductOverIndexEditor;
import obnotia.math.equationeditor.entityeditors.calculus.SumEditor;
import obnotia.math.equationeditor.entityeditors.calculus.SumOverIndexEditor;
import obnotia.math.equationeditor.entityeditors.fences.AbsoluteExpressionEditor;
import obnotia.math.equationeditor.entityeditors.fences.AngleBracketsEditor;
import obnotia.math.equationeditor.entityeditors.fences.BracesEditor;
import obnotia.math.equationeditor.entityeditors.fences.BracketsEditor;
import obnotia.math.equationeditor.entityeditors.fences.ParenthesesEditor;
import obnotia.math.equationeditor.entityeditors.layouts.FractionEditor;
import obnotia.math.equationeditor.entityeditors.layouts.MatrixEditor;
import obnotia.math.equationeditor.entityeditors.layouts.OverUnderScriptEditor;
import obnotia.math.equationeditor.entityeditors.layouts.OverscriptEditor;
import obnotia.math.equationeditor.entityeditors.layouts.RootEditor;
import obnotia.math.equationeditor.entityeditors.layouts.SubSuperScriptEditor;
import obnotia.math.equationeditor.entityeditors.layouts.SubscriptEditor;
import obnotia.math.equationeditor.entityeditors.layouts.SuperscriptEditor;
import obnotia.math.equationeditor.entityeditors.layouts.UnderscriptEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.ArccosEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.ArcsinEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.ArctanEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.CosEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.CotEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.CscEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.SecEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.SinEditor;
import obnotia.math.equationeditor.entityeditors.trigonometry.TanEditor;

public class EquationEditor extends JPanel implements ActionListener {
	/**
	 * The empty equation, as the editor writes it.
	 */
	private static final String EMPTY = "<math><mrow><mi></mi></mrow></math>";

	/**
	 * The pane that typing goes to.
	 */
	public static JTextPane currentActiveEditor;

	private final CustomTextPane editor = new RootTextPane();

	private final JMenuBar mainMenu = new JMenuBar();

	private final JToolBar toolbar = new JToolBar();

	private final JPopupMenu popupMenu = new JPopupMenu();

	private final JTextArea source = new JTextArea(3, 40);

	private final JScrollPane sourcePane = new JScrollPane(source);

	private boolean generatingOffscreenImage = false;

	public EquationEditor() {
		this(true, true);
	}

	public EquationEditor(JApplet applet) {
		this(true, true);
	}

	public EquationEditor(boolean mainMenuVisible, boolean toolbarVisible) {
		super(new BorderLayout());
		JMenu edit = new JMenu("Edit");
		for (String command : new String[] {"Cut", "Copy", "Paste"}) {
			edit.add(item(new JMenuItem(command)));
			toolbar.add(item(new JButton(command)));
			popupMenu.add(item(new JMenuItem(command)));
		}
		mainMenu.add(edit);
		mainMenu.setVisible(mainMenuVisible);
		toolbar.setFloatable(false);
		toolbar.setVisible(toolbarVisible);
		editor.setComponentPopupMenu(popupMenu);
		source.setEditable(false);
		editor.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				source.setText(getMathMLContent());
			}

			public void removeUpdate(DocumentEvent e) {
				source.setText(getMathMLContent());
			}

			public void changedUpdate(DocumentEvent e) {
			}
		});
		JPanel top = new JPanel(new BorderLayout());
		top.add(mainMenu, BorderLayout.NORTH);
		top.add(toolbar, BorderLayout.SOUTH);
		add(top, BorderLayout.NORTH);
		JScrollPane editorPane = new JScrollPane(editor);
		editorPane.setPreferredSize(new java.awt.Dimension(660, 44));
		editorPane.setMinimumSize(editorPane.getPreferredSize());
		add(editorPane, BorderLayout.CENTER);
		add(sourcePane, BorderLayout.SOUTH);
		currentActiveEditor = editor;
	}

	private AbstractButton item(AbstractButton button) {
		button.setActionCommand(button.getText());
		button.setName(button.getText());
		button.addActionListener(this);
		return button;
	}

	public void actionPerformed(ActionEvent e) {
		if ("Cut".equals(e.getActionCommand())) {
			cutToClipboard();
		} else if ("Copy".equals(e.getActionCommand())) {
			copyToClipboard();
		} else if ("Paste".equals(e.getActionCommand())) {
			editor.paste();
		}
	}

	public CustomTextPane getActiveEditor() {
		return editor;
	}

	public JToolBar getToolbar() {
		return toolbar;
	}

	public JPopupMenu getPopupMenu() {
		return popupMenu;
	}

	public void setMainMenuVisible(boolean visible) {
		mainMenu.setVisible(visible);
	}

	public void setToolbarVisible(boolean visible) {
		toolbar.setVisible(visible);
	}

	public void setSourceVisible(boolean visible) {
		sourcePane.setVisible(visible);
	}

	public void cutToClipboard() {
		editor.cut();
	}

	public void copyToClipboard() {
		editor.copy();
	}

	public void setMathMLContent(String mathMLContent) {
		editor.setText(mathMLContent == null ? "" : mathMLContent);
		currentActiveEditor = editor;
	}

	public void setContent(String content) {
		setMathMLContent(content);
	}

	public Object getContent() {
		return getMathMLContent();
	}

	/**
	 * The equation as bare MathML: a math element without namespace or style wrapper. Text that is not
	 * markup is one identifier; markup that does not parse is given back as typed.
	 */
	public String getMathMLContent() {
		String text = editor.getText().trim();
		if (text.length() == 0) {
			return EMPTY;
		}
		if (!text.startsWith("<")) {
			return "<math><mrow><mi>" + Characters.escapeReservedEntities(text) + "</mi></mrow></math>";
		}
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			builder.setErrorHandler(new CustomErrorHandler());
			Node math = builder.parse(new InputSource(new StringReader(text.replaceAll(">\\s+<", "><")))).getDocumentElement();
			while (math.getChildNodes().getLength() == 1 && "mstyle".equals(math.getFirstChild().getNodeName())) {
				math = math.getFirstChild();
			}
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			out.write("<math>");
			for (Node child = math.getFirstChild(); child != null; child = child.getNextSibling()) {
				transformer.transform(new DOMSource(child), new StreamResult(out));
			}
			out.write("</math>");
			return out.toString();
		} catch (Exception e) {
			return text;
		}
	}

	public boolean isGeneratingOffscreenImage() {
		return generatingOffscreenImage;
	}

	/**
	 * The equation rendered from its MathML, or null when it does not render.
	 */
	public Image getImage() {
		generatingOffscreenImage = true;
		try {
			return Converter.getInstance().render(MathMLParserSupport.parseString(getMathMLContent()),
					LayoutContextImpl.getDefaultLayoutContext());
		} catch (Exception e) {
			return null;
		} finally {
			generatingOffscreenImage = false;
		}
	}

	public Image getOffscreenImage() {
		return getImage();
	}

	/**
	 * Writes the rendered equation to a PNG file and returns the file's URL, or "" when it does not render.
	 */
	public String saveImage() {
		Image image = getImage();
		if (image == null) {
			return "";
		}
		try {
			File file = File.createTempFile("equation", ".png");
			ImageIO.write((BufferedImage) image, "png", file);
			return file.toURI().toURL().toString();
		} catch (IOException e) {
			return "";
		}
	}

	/**
	 * Removes the named (comma separated) items of the Edit menu.
	 */
	public void removeMenuItems(String names) {
		remove(mainMenu.getMenu(0), names);
	}

	/**
	 * Removes the named (comma separated) menus.
	 */
	public void removeMenus(String names) {
		if (names != null) {
			for (String name : names.split(",")) {
				for (int i = mainMenu.getMenuCount() - 1; i >= 0; i--) {
					if (mainMenu.getMenu(i).getText().equals(name.trim())) {
						mainMenu.remove(i);
					}
				}
			}
		}
	}

	/**
	 * Removes the named (comma separated) toolbar buttons.
	 */
	public void removeToolbarItems(String names) {
		remove(toolbar, names);
	}

	private static void remove(java.awt.Container container, String names) {
		if (names == null || container == null) {
			return;
		}
		for (String name : names.split(",")) {
			Component[] items = container instanceof JMenu ? ((JMenu) container).getMenuComponents() : container.getComponents();
			for (Component item : items) {
				if (name.trim().equals(item.getName())) {
					if (container instanceof JMenu) {
						((JMenu) container).remove(item);
					} else {
						container.remove(item);
					}
				}
			}
		}
	}

	public void insertText(String text) {
		currentActiveEditor.replaceSelection(text);
	}

	private static UnsupportedOperationException visual() {
		return new UnsupportedOperationException("visual equation editing is not supported: edit the MathML source");
	}

	public void moveOutOfEntityEditor(GenericEntityEditor entityEditor) {
		throw visual();
	}

	public void moveOutOfLayoutEditor(GenericLayoutEditor layoutEditor) {
		throw visual();
	}

	public GenericEntityEditor insertOpeningOperator(String operator) {
		throw visual();
	}

	public GenericEntityEditor insertSquareRoot() {
		throw visual();
	}

	public RootEditor insertRoot() {
		throw visual();
	}

	public MatrixEditor insertMatrix(int rows, int columns) {
		throw visual();
	}

	public BracesEditor insertBraces() {
		throw visual();
	}

	public BracketsEditor insertBrackets() {
		throw visual();
	}

	public ParenthesesEditor insertParentheses() {
		throw visual();
	}

	public AngleBracketsEditor insertAngleBrackets() {
		throw visual();
	}

	public AbsoluteExpressionEditor insertAbsoluteExpression() {
		throw visual();
	}

	public FractionEditor insertDivision() {
		throw visual();
	}

	public SubscriptEditor insertSubscript() {
		throw visual();
	}

	public SuperscriptEditor insertSuperscript() {
		throw visual();
	}

	public SubSuperScriptEditor insertSubSuperScript() {
		throw visual();
	}

	public UnderscriptEditor insertUnderscript() {
		throw visual();
	}

	public OverscriptEditor insertOverscript() {
		throw visual();
	}

	public OverUnderScriptEditor insertUnderOverScript() {
		throw visual();
	}

	public SinEditor insertSin() {
		throw visual();
	}

	public CosEditor insertCos() {
		throw visual();
	}

	public TanEditor insertTan() {
		throw visual();
	}

	public CotEditor insertCot() {
		throw visual();
	}

	public SecEditor insertSec() {
		throw visual();
	}

	public CscEditor insertCsc() {
		throw visual();
	}

	public ArccosEditor insertArccos() {
		throw visual();
	}

	public ArcsinEditor insertArcsin() {
		throw visual();
	}

	public ArctanEditor insertArctan() {
		throw visual();
	}

	public SumOverIndexEditor insertSumOverIndexSet() {
		throw visual();
	}

	public SumEditor insertSum() {
		throw visual();
	}

	public LimitEditor insertLimit() {
		throw visual();
	}

	public ProductOverIndexEditor insertProductOverIndexSet() {
		throw visual();
	}

	public ProductEditor insertProduct() {
		throw visual();
	}

	public DefiniteIntegralEditor insertDefiniteIntegral() {
		throw visual();
	}

	public IndefiniteIntegralEditor insertIndefiniteIntegral() {
		throw visual();
	}

	public PartialDerivativeEditor insertPartialDerivative() {
		throw visual();
	}

	public DerivativeEditor insertDerivative() {
		throw visual();
	}

	public DivEditor insertDiv() {
		throw visual();
	}

	public GradientEditor insertGrad() {
		throw visual();
	}

	public CurlEditor insertCurl() {
		throw visual();
	}

	public DotAccentEditor insertDotAccent() {
		throw visual();
	}

	public DoubleDotAccentEditor insertDoubleDotAccent() {
		throw visual();
	}

	public RightArrowEditor insertRightArrowAccent() {
		throw visual();
	}

	public RightHarpoonEditor insertRightHarpoonAccent() {
		throw visual();
	}

	public LineArrowEditor insertLineAccent() {
		throw visual();
	}

	public CurlyUpperBraceEditor insertCurlyUpperBrace() {
		throw visual();
	}

	public PrimeAccentEditor insertPrimeAccent() {
		throw visual();
	}

	public TildeAccentEditor insertTildeAccent() {
		throw visual();
	}

	public HatAccentEditor insertHatAccent() {
		throw visual();
	}

	public OverbarEditor insertOverbar() {
		throw visual();
	}
}
