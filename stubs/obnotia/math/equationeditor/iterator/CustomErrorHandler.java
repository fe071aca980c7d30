// Stand-in for the equation editor (plain replacement, not the original editor): error handler of the MathML parser: errors stop the parse, warnings are ignored.
package obnotia.math.equationeditor.iterator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class CustomErrorHandler implements ErrorHandler {
	public void warning(SAXParseException exception) {
	}

	public void error(SAXParseException exception) throws SAXException {
		throw exception;
	}

	public void fatalError(SAXParseException exception) throws SAXException {
		throw exception;
	}
}
