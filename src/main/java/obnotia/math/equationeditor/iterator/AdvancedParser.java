/*
 * Turns MathML/XML from a file or a string into a DOM document held by the instance. dumpDocument
 * then walks that document with ElementIterator, passing its nodes to a ParserCallback bound to
 * the host editor. parse builds a fresh factory and builder on each call. parseString instead
 * reuses one static builder shared by every instance. dumpDocument needs an earlier successful
 * parse, because a failed parse leaves the previous document in place.
 */
package obnotia.math.equationeditor.iterator;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import javax.swing.JOptionPane;
import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

import obnotia.math.equationeditor.EquationEditor;

public class AdvancedParser {
  Document document;
  EquationEditor editor;

  public AdvancedParser() {
  }

  public AdvancedParser(EquationEditor hostEditor) {
    editor = hostEditor;
  }

  /**
   * Parse an XML file and store it as a Document
   * @param fileName The file containing the XML code
   */
  public void parse(String fileName) {
    File f = new File(fileName);
    parse(f);
  }

  public void parse(File f) {
    DocumentBuilderFactory factory = createFactory();
    DocumentBuilder builder;
    try {
      /* parse the XML file */
      builder = factory.newDocumentBuilder();
      builder.setEntityResolver(new CustomEntityResolver());
      document = builder.parse(f);
    } catch (SAXParseException spe) {
      spe.printStackTrace();
    } catch (SAXException sxe) {
      sxe.getException();
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
    } catch (IOException ioe) {
      ioe.printStackTrace();
    }
  }

  static DocumentBuilderFactory factory =
      createFactory();

  /**
   * Turns on secure processing and turns off external general entities and XInclude; if a feature
   * is rejected, the trace is printed and the factory is still returned.
   */
  private static DocumentBuilderFactory createFactory() {
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    try {
      f.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
      f.setFeature("http://xml.org/sax/features/external-general-entities", false);
    } catch (ParserConfigurationException pce) {
      pce.printStackTrace();
    }
    f.setXIncludeAware(false);
    return f;
  }
  static CustomEntityResolver entityResolver = new CustomEntityResolver();

  public void parseString(String content) {
    // Prepending this DOCTYPE lets the content use the entities the MathML DTD defines; the DTD
    // request goes to the entity resolver, which answers with the bundled copy.
    String dtdString = "<!DOCTYPE html  PUBLIC \"-//W3C//DTD XHTML 1.1 plus MathML 2.0//EN\" \"http://www.w3.org/TR/MathML2/dtd/xhtml-math11-f.dtd\">";

    content = dtdString + "\n" + content;

    try {
      // The builder is created once and kept in a static field, so every parseString call, on any
      // instance, reuses the same resolver and error handler.
      if (builder == null) {
      builder = factory.newDocumentBuilder();
      builder.setEntityResolver(entityResolver);
      builder.setErrorHandler(new CustomErrorHandler());
    }
    // The content is read as characters, so characters above U+00FF reach the parser intact.
    document = builder.parse(new InputSource(new StringReader(content)));
}    catch (Throwable spe) {
      // Any failure, whether a parse error or something else, is shown in a dialog and leaves
      // document unchanged.
      JOptionPane.showMessageDialog(null, "Bad MathML content: "+spe.getMessage(), "MathML parsing error", JOptionPane.ERROR_MESSAGE);
    }
  }

  static DocumentBuilder builder;

  public void dumpDocument() {
    try {
      ElementIterator iterator = new ElementIterator(document);
      iterator.setCallback(new ParserCallback(editor));
      iterator.dumpNode(document.getDocumentElement());
    }catch(Throwable thr) {
      thr.printStackTrace();
    }
  }

  public static void main(String[] args) {

  }
}
