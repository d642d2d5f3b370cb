package com.ibm.dni.msgval.general;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * An object input stream that resolves the classes of the objects it reads through a given class loader.
 */
public class AnchoredObjectInputStream extends ObjectInputStream {

	// Support Tracing
	private static final String CLS = AnchoredObjectInputStream.class.getName();
	private static final Logger LOGGER = Logger.getLogger(CLS);
	private static final String MTHtraceClassLoader = "traceClassLoader";

	/** The class loader that resolves the classes */
	private ClassLoader classLoader;

	public AnchoredObjectInputStream(InputStream in, ClassLoader classLoader) throws IOException {
		super(in);
		this.classLoader = classLoader;
	}

	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		try {
			return Class.forName(desc.getName(), false, classLoader);
		} catch (ClassNotFoundException e) {
			return super.resolveClass(desc);
		}
	}

	/**
	 * Logs a class loader and each of its parents
	 * @param level the level to log at
	 * @param message the message that heads the trace
	 * @param classLoader the class loader to trace
	 */
	public static void traceClassLoader(Level level, String message, ClassLoader classLoader) {
		LOGGER.logp(level, CLS, MTHtraceClassLoader, message);
		for (ClassLoader loader = classLoader; loader != null; loader = loader.getParent()) {
			LOGGER.logp(level, CLS, MTHtraceClassLoader, "class loader={0}", loader);
		}
	}
}
