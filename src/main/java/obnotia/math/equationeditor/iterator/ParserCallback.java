/*
 * Turns a stream of start and end events over a MathML-style DOM tree into calls on an
 * EquationEditor that build the matching editable structure. startNode pushes each non-blank node
 * and lets handleNode insert an editor for the element names it recognises, recording
 * node-to-editor links in a shared map. endNode pops the node and uses that link to leave the
 * editor or advance it to its next part. It then points the active editor at the right slot of the
 * enclosing layout node. Fence symbols inside mo elements are paired through two parallel stacks,
 * so a closing symbol leaves the editor that its opener created. Calls must arrive in matched,
 * properly nested start/end order for the pops to line up.
 */
package obnotia.math.equationeditor.iterator;

import java.util.Hashtable;
import java.util.Stack;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import obnotia.math.equationeditor.EquationEditor;
import obnotia.math.equationeditor.components.GenericLayoutEditor;
import obnotia.math.equationeditor.entityeditors.GenericEntityEditor;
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
import obnotia.math.equationeditor.entityeditors.layouts.MultipleEditorsInterface;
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

public class ParserCallback {

    /**
     * Links a DOM node to the editor that endNode must leave or advance when that node ends.
     * Content-style operators such as sin, sum or int are keyed by their parent node rather than
     * their own tag. Matrix, sum-like and sub/superscript editors are also keyed by each of their
     * child nodes, so every such child's end moves the editor to its next part.
     */
    Hashtable nodes_editors_map;
    EquationEditor editor;

    public ParserCallback(EquationEditor editor) {
        super();
        nodes_editors_map = new Hashtable();
        this.editor = editor;
    }

    /**
     * Nodes that have started but not yet ended. endNode pops one entry per call without checking
     * that it is the same node, then peeks the new top to find the enclosing layout element.
     */
    Stack nodesWaiting = new Stack();

    /**
     * Whitespace-only text nodes are rejected here and in endNode by the same test, so every push
     * has exactly one matching pop.
     */
    public void startNode(Node node) {
        if (!isNodeValid(node))
            return;

        nodesWaiting.push(node);

        handleNode(node);
    }

    /**
     * Closes out the work handleNode started for this node, then prepares the parent's next slot.
     * An end event with an empty stack does nothing.
     */
    public void endNode(Node node) {

        if (!isNodeValid(node))
            return;

        if (!nodesWaiting.isEmpty()) {
            nodesWaiting.pop();

            // Null when handleNode created nothing for this node, as for mi, mn or most text. In
            // that case only the parent-slot step below runs.
            Object _editor = nodes_editors_map.get(node);
            if (_editor instanceof GenericLayoutEditor) {

                // mrow and cn children, registered by processRowsForSubSuperScriptNodeType and
                // processRowsForMatrixNodeType, advance with the one-argument switch. Any other
                // registered node, such as a child recorded by processRowsForSumNodeType, passes
                // its tag name along.
                if ((node.getNodeName().equals("mrow") || node.getNodeName().equals("cn"))
                        && _editor instanceof MultipleEditorsInterface) {

                    MultipleEditorsInterface currEditor =
                            (MultipleEditorsInterface) nodes_editors_map.get(node);
                    if (currEditor != null) {
                        currEditor.switchToNextEditor(editor);
                    }

                } else if (_editor instanceof MultipleEditorsInterface) {

                    MultipleEditorsInterface currEditor =
                            (MultipleEditorsInterface) nodes_editors_map.get(node);
                    if (currEditor != null) {
                        currEditor.switchToNextEditor(editor, node.getNodeName());
                    }

                } else {
                    // A layout editor that does not take multiple parts is left as soon as its
                    // node ends.
                    GenericLayoutEditor currEditor = (GenericLayoutEditor) _editor;
                    editor.moveOutOfLayoutEditor(currEditor);
                }

            } else if (_editor instanceof GenericEntityEditor) {

                // For mo, leaving is decided by handleClosingOperator, so an opening fence stays
                // active until its partner mo ends.
                if (node.getNodeName().equals("mo")) {
                    handleClosingOperator(node);
                } else {
                    GenericEntityEditor currEditor = (GenericEntityEditor) _editor;
                    editor.moveOutOfEntityEditor(currEditor);
                }
            }

            // Once a child has ended, the parent still on the stack decides where the next sibling
            // goes. Example: inside an mfrac, when the numerator child ends, the active editor
            // becomes the fraction's lowerEditor, so the second child is typed into that part.
            if (!nodesWaiting.isEmpty()) {
                Node stackNode1 = (Node) nodesWaiting.peek();

                if (stackNode1.getNodeName().equals("mfrac")) {
                    FractionEditor currEditor =
                            (FractionEditor) nodes_editors_map.get(stackNode1);
                    if (currEditor != null) {
                        editor.currentActiveEditor = currEditor.lowerEditor;
                    }

                } else if (stackNode1.getNodeName().equals("msub")) {
                    SubscriptEditor currEditor =
                            (SubscriptEditor) nodes_editors_map.get(stackNode1);
                    if (currEditor != null) {
                        editor.currentActiveEditor = currEditor.upperLimitEditor;
                    }

                } else if (stackNode1.getNodeName().equals("msup")) {
                    SuperscriptEditor currEditor =
                            (SuperscriptEditor) nodes_editors_map.get(stackNode1);
                    if (currEditor != null) {
                        editor.currentActiveEditor = currEditor.lowerLimitEditor;
                    }
                } else if (stackNode1.getNodeName().equals("mover")) {
                    // mover nodes can also be keyed to accent editors by checkOverScriptNodeType.
                    // Only an OverscriptEditor redirects to its upperEditor.
                    Object checkEditor =
                            nodes_editors_map.get(stackNode1);
                    if (checkEditor instanceof OverscriptEditor) {
                        OverscriptEditor currEditor =
                                (OverscriptEditor) nodes_editors_map.get(stackNode1);
                        if (currEditor != null) {
                            editor.currentActiveEditor = currEditor.upperEditor;
                        }
                    }

                } else if (stackNode1.getNodeName().equals("munder")) {
                    UnderscriptEditor currEditor =
                            (UnderscriptEditor) nodes_editors_map.get(stackNode1);
                    if (currEditor != null) {
                        editor.currentActiveEditor = currEditor.lowerEditor;
                    }

                } else if (stackNode1.getNodeName().equals("mroot")) {
                    RootEditor currEditor =
                            (RootEditor) nodes_editors_map.get(stackNode1);
                    if (currEditor != null) {
                        editor.currentActiveEditor = currEditor.upperEditor;
                    }
                }

            }
        }
    }

    /**
     * Each name test stands alone, and at most one matches a given name. Names with no branch,
     * such as mi, mn or mrow, insert nothing themselves, but their text children still reach the
     * #text branch.
     */
    public void handleNode(Node node) {

        String name = node.getNodeName();

        if (editor != null) {

            // msqrt and root both produce the same square-root entity editor.
            if ((name.equals("msqrt") || name.equals("root"))) {
                GenericEntityEditor currEditor = editor.insertSquareRoot();
                nodes_editors_map.put(node, currEditor);
            }

            if (name.equals("mroot")) {
                RootEditor currEditor = editor.insertRoot();
                nodes_editors_map.put(node, currEditor);
            }

            // The matrix is created at full size up front. Each cn cell is then registered, so its
            // end steps the editor to the next cell.
            if (name.equals("matrix")) {
                int[] dim = getMatrixDimensions(node);
                MatrixEditor currEditor = editor.insertMatrix(dim[0], dim[1]);
                nodes_editors_map.put(node, currEditor);

                processRowsForMatrixNodeType(node, currEditor);
            }

            if (name.equals("mo")) {
                handleOpeningOperator(node);
            }

            if (name.equals("mfenced")) {

                // The open attribute chooses the fence kind. Example: open="[" gives brackets. A
                // missing attribute or an unlisted value falls back to parentheses.
                if ((node.getAttributes().getNamedItem("open") != null) &&
                        (node.getAttributes().getNamedItem("open").getNodeValue().equals("{"))) {
                    BracesEditor currEditor = editor.insertBraces();
                    nodes_editors_map.put(node, currEditor);

                } else if ((node.getAttributes().getNamedItem("open") != null) &&
                        (node.getAttributes().getNamedItem("open").getNodeValue().equals("["))) {
                    BracketsEditor currEditor = editor.insertBrackets();
                    nodes_editors_map.put(node, currEditor);

                } else if ((node.getAttributes().getNamedItem("open") != null) &&
                        (node.getAttributes().getNamedItem("open").getNodeValue().equals("("))) {
                    ParenthesesEditor currEditor = editor.insertParentheses();
                    nodes_editors_map.put(node, currEditor);

                } else if ((node.getAttributes().getNamedItem("open") != null) &&
                        (node.getAttributes().getNamedItem("open").getNodeValue().equals("?"))) {
                    AngleBracketsEditor currEditor = editor.insertAngleBrackets();
                    nodes_editors_map.put(node, currEditor);

                } else if ((node.getAttributes().getNamedItem("open") != null) &&
                        (node.getAttributes().getNamedItem("open").getNodeValue().equals("|"))) {
                    AbsoluteExpressionEditor currEditor = editor.insertAbsoluteExpression();
                    nodes_editors_map.put(node, currEditor);

                } else {
                    ParenthesesEditor currEditor = editor.insertParentheses();
                    nodes_editors_map.put(node, currEditor);
                }
            }

            if (name.equals("mfrac")) {
                FractionEditor currEditor = editor.insertDivision();
                nodes_editors_map.put(node, currEditor);
            }


            if (name.equals("msub")) {
                SubscriptEditor currEditor = editor.insertSubscript();
                nodes_editors_map.put(node, currEditor);
            }

            if (name.equals("msup")) {
                SuperscriptEditor currEditor = editor.insertSuperscript();
                nodes_editors_map.put(node, currEditor);
            }

            if (name.equals("mover")) {
                checkOverScriptNodeType(node);
            }

            if (name.equals("munder")) {
                UnderscriptEditor currEditor = editor.insertUnderscript();
                nodes_editors_map.put(node, currEditor);
            }

            // Function names are keyed by their parent node, so the function editor is left when
            // the enclosing element ends, not when the function tag itself ends.
            if (name.equals("sin")) {
                SinEditor currEditor = editor.insertSin();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("cos")) {
                CosEditor currEditor = editor.insertCos();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("tan")) {
                TanEditor currEditor = editor.insertTan();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("cot")) {
                CotEditor currEditor = editor.insertCot();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("sec")) {
                SecEditor currEditor = editor.insertSec();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("csc")) {
                CscEditor currEditor = editor.insertCsc();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("arccos")) {
                ArccosEditor currEditor = editor.insertArccos();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("arcsin")) {
                ArcsinEditor currEditor = editor.insertArcsin();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("arctan")) {
                ArctanEditor currEditor = editor.insertArctan();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("sum")) {

                // A condition sibling selects the indexed-set form, and the active editor moves
                // straight into its lowerLimitEditor. Both forms then register every child of the
                // parent, so each child's end advances a part.
                if (isSumOverIndexNode(node.getParentNode())) {
                    SumOverIndexEditor currEditor = editor.insertSumOverIndexSet();
                    editor.currentActiveEditor = currEditor.lowerLimitEditor;
                    nodes_editors_map.put(node.getParentNode(), currEditor);

                    processRowsForSumNodeType(node.getParentNode(), currEditor);

                } else {
                    SumEditor currEditor = editor.insertSum();
                    nodes_editors_map.put(node.getParentNode(), currEditor);

                    processRowsForSumNodeType(node.getParentNode(), currEditor);
                }
            }

            if (name.equals("limit")) {
                LimitEditor currEditor = editor.insertLimit();
                nodes_editors_map.put(node.getParentNode(), currEditor);

                processRowsForSumNodeType(node.getParentNode(), currEditor);
            }

            if (name.equals("product")) {

                if (isSumOverIndexNode(node.getParentNode())) {
                    ProductOverIndexEditor currEditor = editor.insertProductOverIndexSet();
                    editor.currentActiveEditor = currEditor.lowerLimitEditor;
                    nodes_editors_map.put(node.getParentNode(), currEditor);

                    processRowsForSumNodeType(node.getParentNode(), currEditor);

                } else {
                    ProductEditor currEditor = editor.insertProduct();
                    nodes_editors_map.put(node.getParentNode(), currEditor);

                    processRowsForSumNodeType(node.getParentNode(), currEditor);
                }
            }

            if (name.equals("int")) {

                // An uplimit or lowlimit sibling selects the definite form. Otherwise the
                // indefinite form is used, and typing starts in its lowerEditor.
                if (isDefiniteIntegralNode(node.getParentNode())) {
                    DefiniteIntegralEditor currEditor = editor.insertDefiniteIntegral();
                    nodes_editors_map.put(node.getParentNode(), currEditor);

                    processRowsForSumNodeType(node.getParentNode(), currEditor);

                } else {
                    IndefiniteIntegralEditor currEditor = editor.insertIndefiniteIntegral();
                    editor.currentActiveEditor = currEditor.lowerEditor;
                    nodes_editors_map.put(node.getParentNode(), currEditor);

                    processRowsForSumNodeType(node.getParentNode(), currEditor);
                }
            }

            if (name.equals("partialdiff")) {
                PartialDerivativeEditor currEditor = editor.insertPartialDerivative();
                nodes_editors_map.put(node.getParentNode(), currEditor);

                processRowsForSumNodeType(node.getParentNode(), currEditor);
            }

            if (name.equals("diff")) {
                DerivativeEditor currEditor = editor.insertDerivative();
                nodes_editors_map.put(node.getParentNode(), currEditor);

                processRowsForSumNodeType(node.getParentNode(), currEditor);
            }

            if (name.equals("#text")) {

                // Only the trimmed text is tested and inserted, so surrounding spaces never reach
                // the editor.
                String data = ((Text) node).getData().trim();

                // Operator and accent characters are skipped here because handleOpeningOperator
                // and checkOverScriptNodeType already inserted editors for them when the enclosing
                // mo or mover started. Accent strings count only under an mo parent; elsewhere
                // they are inserted as text. Every listed fence symbol, including any bar, is
                // skipped wherever it appears.
                if (!data.equals("") && !isAccentEntity(data, node) &&
                        !isClosingOperator(data, node) && !isOpeningOperator(data, node)) {
                    editor.insertText(data.trim());
                }
            }

            // Only the mrow children are keyed, not the msubsup node itself. Each mrow end
            // advances to the next script part, and the msubsup end finds no editor.
            if (name.equals("msubsup")) {
                SubSuperScriptEditor currEditor = editor.insertSubSuperScript();

                processRowsForSubSuperScriptNodeType(node, currEditor);
            }

            if (name.equals("munderover")) {
                OverUnderScriptEditor currEditor = editor.insertUnderOverScript();

                processRowsForSubSuperScriptNodeType(node, currEditor);
            }

            // Like the function names above, these vector operators are keyed by their parent
            // element.
            if (name.equals("divergence")) {
                DivEditor currEditor = editor.insertDiv();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("grad")) {
                GradientEditor currEditor = editor.insertGrad();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

            if (name.equals("curl")) {
                CurlEditor currEditor = editor.insertCurl();
                nodes_editors_map.put(node.getParentNode(), currEditor);
            }

        }
    }

    /**
     * These tags have more than one part for editing
     */
    static String[] multipleEditorsTags = {
            "uplimit", "lowlimit", "bvar"
    };

    /**
     * Symbol and word forms recognised by isAccentEntity. They line up position by position with
     * accentEntities, in the same pairs that checkOverScriptNodeType tests. The word forms
     * curlyupperbrace and doubledot are matched literally.
     */
    static String[] accentUnicodeEntities = {
            "\u02d9", /* &#x2D9; */
            "\u00af", /*&#xAF;*/
            "\u2192", /*  &#x2192 */
            "\u21c0", /* &#x21c0 */
            "\u2194", /* &#x2194 */
            "curlyupperbrace",
            "\u2032", /* &#x2032 */
            "doubledot",
            "\u02dc",
            "\u0302"
    };

    static String[] accentEntities = {
            "&dot;", "&macr;", "&rarr;", "&rharu;", "&harr;", "&cub;", "&prime;", "&ddot;",
            "&tilde;", "&hat;"
    };

    /**
     * The bar appears here, but isOpeningOperator settles a bar before this list is scanned.
     * closingOperators has no bar, so a bar can close only through the stack rule in
     * isClosingOperator.
     */
    static String[] openingOperators = {
            "{", "[", "(", "\u2329", "|", "\u2308", "\u230a", "|"
    };

    static String[] closingOperators = {
            "}", "]", ")", "\u232a", "\u2309", "\u230b"
    };

    Hashtable specificBraces = new Hashtable();

    /**
     * Rows are the matrixrow children. Columns are counted from the cn children of the last row
     * only. Example: two matrixrow elements holding three cn each give {2, 3}. With no matrixrow
     * the result is {0, 0}.
     */
    int[] getMatrixDimensions(Node node) {
        NodeList nodes = node.getChildNodes();
        Node lastRow = null;
        int matrixRows = 0, matrixColls = 0;

        for (int i = 0; i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);

            if (childNode.getNodeName().equals("matrixrow")) {
                matrixRows++;
                lastRow = childNode;
            }
        }

        if (lastRow != null) {
            NodeList nodes_ = lastRow.getChildNodes();

            for (int i = 0; i < nodes_.getLength(); i++) {
                Node childNode = nodes_.item(i);

                if (childNode.getNodeName().equals("cn")) {
                    matrixColls++;
                }
            }
        }

        return new int[]{matrixRows, matrixColls};
    }

    /**
     * Registers each cn of each matrixrow under the matrix editor, so endNode moves to the next
     * cell once per cn. Cells written with any other element are not registered and do not
     * advance.
     */
    void processRowsForMatrixNodeType(Node node, GenericLayoutEditor currEditor) {
        NodeList nodes = node.getChildNodes();
        Node lastRow = null;
        int matrixRows = 0, matrixColls = 0;

        for (int i = 0; i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);

            if (childNode.getNodeName().equals("matrixrow")) {
                matrixRows++;
                lastRow = childNode;

                NodeList nodes_ = lastRow.getChildNodes();

                for (int j = 0; j < nodes_.getLength(); j++) {
                    Node childNode_ = nodes_.item(j);

                    if (childNode_.getNodeName().equals("cn")) {
                        matrixColls++;

                        nodes_editors_map.put(childNode_, currEditor);
                    }
                }
            }

        }
    }

    /**
     * Registers every direct child, including text nodes and the operator element that triggered
     * the call (for example the sum child itself). The end of each of these is therefore passed to
     * the editor together with its tag name.
     */
    void processRowsForSumNodeType(Node node, GenericLayoutEditor currEditor) {
        NodeList nodes = node.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);

            nodes_editors_map.put(childNode, currEditor);
        }
    }

    /**
     * True as soon as any direct child is named condition. Deeper descendants are not examined.
     */
    boolean isSumOverIndexNode(Node node) {
        NodeList nodes = node.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);

            if (childNode.getNodeName().equals("condition")) {
                return true;
            }
        }

        return false;
    }

    /**
     * True if any direct child is an uplimit or a lowlimit; one of them alone is enough.
     */
    boolean isDefiniteIntegralNode(Node node) {
        NodeList nodes = node.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);

            if (childNode.getNodeName().equals("uplimit") ||
                    childNode.getNodeName().equals("lowlimit")) {
                return true;
            }
        }

        return false;
    }

    /**
     * Only mrow children are registered, so other children do not advance the script editor.
     */
    void processRowsForSubSuperScriptNodeType(Node node, GenericLayoutEditor currEditor) {
        NodeList nodes = node.getChildNodes();

        for (int i = 0; i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);

            if (childNode.getNodeName().equals("mrow")) {
                nodes_editors_map.put(childNode, currEditor);
            }
        }
    }

    /**
     * The first mrow is taken as the base and skipped. In each later mrow, the first mo with a
     * text child, or the first mi, decides the editor, and the method returns after one insert.
     * Example: an mrow base followed by an mrow holding mo "&rarr;" gives a RightArrowEditor. If
     * no mrow, mo or mi qualifies, nothing is inserted and the mover stays unmapped.
     */
    void checkOverScriptNodeType(Node node) {
        NodeList nodes = node.getChildNodes();

        boolean firstPassed = false;
        for (int i = 0; i < nodes.getLength(); i++) {
            Node childNode = nodes.item(i);

            if (childNode.getNodeName().equals("mrow")) {
                if (!firstPassed) // ignore first mrow
                    firstPassed = true;
                else {
                    NodeList nodes_ = childNode.getChildNodes();

                    for (int j = 0; j < nodes_.getLength(); j++) {
                        Node childNode_ = nodes_.item(j);

                        if (childNode_.getNodeName().equals("mo")) {
                            // An mo whose first child is not text is passed over, and the scan
                            // continues with the next sibling.
                            Node potentialDataNode = childNode_.getFirstChild();

                            if (potentialDataNode != null &&
                                    potentialDataNode instanceof Text) {
                                String data = ((Text) potentialDataNode).getData().trim();

                                // Entity names are compared ignoring case, while symbols and word
                                // forms must match exactly.
                                if (data.equalsIgnoreCase("&dot;") ||
                                        data.trim().equalsIgnoreCase("\u02d9")) {
                                    DotAccentEditor currEditor = editor.insertDotAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&ddot;") ||
                                        data.equals("doubledot")) {
                                    DoubleDotAccentEditor currEditor = editor.insertDoubleDotAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&rarr;") || data.equals("\u2192")) {
                                    RightArrowEditor currEditor = editor.insertRightArrowAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&rharu;") || data.equals("\u21c0")) {
                                    RightHarpoonEditor currEditor = editor.insertRightHarpoonAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&harr;") || data.equals("\u2194")) {
                                    LineArrowEditor currEditor = editor.insertLineAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&cub;") || data.equals("curlyupperbrace")) {
                                    CurlyUpperBraceEditor currEditor = editor.insertCurlyUpperBrace();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&prime;") || data.equals("\u2032")) {
                                    PrimeAccentEditor currEditor = editor.insertPrimeAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&tilde;") || data.equals("\u02dc")) {
                                    TildeAccentEditor currEditor = editor.insertTildeAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&hat;") || data.equals("\u0302")) {
                                    HatAccentEditor currEditor = editor.insertHatAccent();
                                    nodes_editors_map.put(node, currEditor);
                                    return;

                                } else if (data.equalsIgnoreCase("&macr;") || data.equals("\u00af")) {
                                    OverbarEditor currEditor = editor.insertOverbar();
                                    nodes_editors_map.put(node, currEditor);
                                    return;
                                }

                                // An mo symbol that matches no accent becomes a plain overscript.
                                OverscriptEditor currEditor = editor.insertOverscript();
                                nodes_editors_map.put(node, currEditor);
                                return;
                            }
                        } else if (childNode_.getNodeName().equals("mi")) {
                            OverscriptEditor currEditor = editor.insertOverscript();
                            nodes_editors_map.put(node, currEditor);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Exact, case-sensitive membership test against multipleEditorsTags.
     */
    boolean isPartOfMultipleEditor(String operator) {

        for (int i = 0; i < multipleEditorsTags.length; i++) {
            if (multipleEditorsTags[i].equals(operator))
                return true;
        }

        return false;
    }

    /**
     * Under a parent that is not mo, the answer is false whatever the string. A null or parentless
     * node is judged by the string lists alone. Matching is exact, unlike the case-insensitive
     * entity names in checkOverScriptNodeType.
     */
    boolean isAccentEntity(String operator, Node node) {

        if ((node != null) && (node.getParentNode() != null)) {
            if (!node.getParentNode().getNodeName().equals("mo")) return false;
        }

        for (int i = 0; i < accentEntities.length; i++) {
            if (accentEntities[i].equals(operator))
                return true;
        }

        for (int i = 0; i < accentUnicodeEntities.length; i++) {
            if (accentUnicodeEntities[i].equals(operator))
                return true;
        }

        return false;
    }

    boolean isOpeningOperator(String operator, Node node) {

        // A bar opens when no fence is pending and closes when a bar is on top. Example: in |x|
        // the first bar opens and the second closes. Inside an open "(" a bar falls through to the
        // list below and opens a new fence.
        if (operator.equals("|")) {
            if (stringOperatorsStack.isEmpty())
                return true;

            if (((String) stringOperatorsStack.peek()).equals("|"))
                return false;
        }

        for (int i = 0; i < openingOperators.length; i++) {
            if (openingOperators[i].equals(operator))
                return true;
        }

        return false;
    }

    boolean isClosingOperator(String operator, Node node) {

        // Mirrors isOpeningOperator: a bar closes only when a bar tops the stack. With another
        // fence on top it falls through, and since the list has no bar it is not closing.
        if (operator.equals("|")) {
            if (stringOperatorsStack.isEmpty())
                return false;

            if (((String) stringOperatorsStack.peek()).equals("|"))
                return true;


        }

        for (int i = 0; i < closingOperators.length; i++) {
            if (closingOperators[i].equals(operator))
                return true;
        }

        return false;
    }

    /**
     * operatorsStack holds the editors created for opening fences. stringOperatorsStack holds each
     * opener's untrimmed text. handleOpeningOperator pushes and pops them together, so their tops
     * always belong to the same fence.
     */
    Stack operatorsStack = new Stack();
    Stack stringOperatorsStack = new Stack();

    /**
     * Runs when an mo starts and decides both cases at once, reading the operator from the last
     * child. An opener inserts a fence editor and pushes both stacks. A closer is keyed to its
     * opener's editor, so that endNode can leave it later.
     */
    public void handleOpeningOperator(Node node) {
        Node childNode = node.getLastChild();
        if (childNode.getNodeName().equals("#text")) {

            String data = ((Text) childNode).getData();

            if (isOpeningOperator(data.trim(), node)) {
                GenericEntityEditor currEditor = editor.insertOpeningOperator(data.trim());
                nodes_editors_map.put(node, currEditor);

                operatorsStack.push(currEditor);
                stringOperatorsStack.push(data);

            } else if (isClosingOperator(data.trim(), node)) {
                // The popped editor is the innermost open fence. Example: in ( [ x ] ), the "]"
                // gets the bracket editor and the ")" gets the parenthesis editor.
                nodes_editors_map.put(node, operatorsStack.pop());
                stringOperatorsStack.pop();

                // A closing bar is left right away, because handleClosingOperator ignores bars.
                if (data.equals("|")) {
                    Object _editor = nodes_editors_map.get(node);
                    GenericEntityEditor currEditor = (GenericEntityEditor) _editor;
                    editor.moveOutOfEntityEditor(currEditor);
                }
            }
        }
    }

    /**
     * Runs when an mo ends and leaves the fence editor for a closing symbol. Bars are excluded:
     * when an opening bar ends, its own entry tops the stack, so the bar test would wrongly call
     * it closing. A closing bar was already left in handleOpeningOperator.
     */
    public void handleClosingOperator(Node node) {
        Object _editor = nodes_editors_map.get(node);

        Node childNode = node.getFirstChild();
        if (childNode.getNodeName().equals("#text")) {
            String data = ((Text) childNode).getData().trim();

            if (isClosingOperator(data, node)) {
                if ((_editor instanceof GenericEntityEditor) && !data.equals("|")) {
                    GenericEntityEditor currEditor = (GenericEntityEditor) _editor;
                    editor.moveOutOfEntityEditor(currEditor);
                }
            }
        }
    }

    /**
     * Only whitespace-only text nodes are invalid. Every element and every non-blank text node is
     * accepted.
     */
    public boolean isNodeValid(Node node) {

        String name = node.getNodeName();

        if (name.equals("#text")) {
            String data = ((Text) node).getData();
            if (data.trim().equals(""))
                return false;
        }

        return true;
    }
}
