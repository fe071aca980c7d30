/*
 * Class loader over one URL that reads a JAR's Main-Class entry and runs a class's main method by
 * reflection. A caller builds it with the JAR URL, gets the class name from getMainClassName, and
 * passes that name to invokeClass.
 */
package com.zalrivo.interwrite;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.jar.Attributes;

import org.apache.log4j.Logger;

class JarClassLoader extends URLClassLoader {
	
	private URL url;
	private static final Logger logger = Logger.getLogger(JarClassLoader.class);
	
	public JarClassLoader(URL url) {
		super(new URL[] { url });
		this.url = url;
		logger.debug("JarClassLoader(): url = " + url);
	}
	
	public String getMainClassName() throws IOException {
		// Wraps the URL as jar:<url>!/, the archive root, so the connection exposes the manifest;
		// file:/a/app.jar becomes jar:file:/a/app.jar!/.
		URL u = new URL("jar", "",
			url + "!/");
		
		JarURLConnection uc = (JarURLConnection)u.openConnection();
		
		Attributes attr = uc.getMainAttributes();
		// Returns null when there are no main attributes or no Main-Class entry.
		return attr != null ?
			attr.getValue(Attributes.Name.MAIN_CLASS) : null;
	}
	
	public void invokeClass(String name, String[] args)
		throws ClassNotFoundException, NoSuchMethodException,
		InvocationTargetException {
		Class c = loadClass(name);
		
		// args.getClass() is String[].class, so this looks for a public main(String[]); getMethod
		// throws NoSuchMethodException if there is none.
		Method m = c.getMethod("main", new Class[] { args.getClass() });
		
		m.setAccessible(true);
		
		int mod = m.getModifiers();
		
		// A main that is not static, public and void is rejected with the same exception as a
		// missing one.
		if (m.getReturnType() != void.class || !Modifier.isStatic(mod) ||
			!Modifier.isPublic(mod)) {
			throw new NoSuchMethodException("main");
		}
		
		try {
			// The receiver is null because main is static, and the array is wrapped so it arrives
			// as the single argument; exceptions thrown by main propagate wrapped in
			// InvocationTargetException.
			m.invoke(null, new Object[] { args });
			logger.debug("invokeClass(): Done!");
		} catch (IllegalAccessException e) {
			logger.error("invokeClass(): Exception is: ", e);
		}
	}
}
