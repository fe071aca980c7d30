/*
 * Answers every entity request with the bundled DTD text, which is inflated from a class-path
 * resource on first use. The text is cached in a static string shared by all instances, and the
 * public id is copied onto each returned source.
 */
package obnotia.math.equationeditor.iterator;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.InflaterInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class CustomEntityResolver
    implements EntityResolver {
  static String dtdContent = null;

  public CustomEntityResolver() {
  }

  public InputSource resolveEntity(String publicId, String systemId) {
    if(dtdContent != null) {
      StringReader strReader = new StringReader(dtdContent);
      InputSource is = new InputSource(strReader);
      is.setPublicId(publicId);
      is.setSystemId(systemId);

      return is;
    }

    try {
      // The bundled DTD is stored deflate-compressed
      URL url = this.getClass().getResource("/obnotia/math/equationeditor/dtd/math.defs");
      URLConnection conn = url.openConnection();
      InputStreamReader in =
          new InputStreamReader(new InflaterInputStream(conn.getInputStream()));

        BufferedReader bufReader = new BufferedReader(in);
        String line = null;

        StringBuffer strBuf = new StringBuffer();

        // readLine drops line endings, so each line is re-ended with "\n", which normalizes the
        // text.
        while((line = bufReader.readLine()) != null) {
          strBuf.append(line+"\n");
        }

        bufReader.close();

        dtdContent = strBuf.toString();
        StringReader strReader = new StringReader(strBuf.toString());
        InputSource is = new InputSource(strReader);
        is.setPublicId(publicId);
        is.setSystemId(url.toString());

        return is;
    }
    catch (Throwable thr) {
      thr.printStackTrace();
    }

    // Reached only when loading fails; a null source makes a SAX parser resolve the entity itself.
    return null;
  }
}
