package com.ibm.dni.msgval.general;

import com.ibm.dnp.nlsutil.LocException;
import com.ibm.dnp.nlsutil.LogUtil;

import java.util.List;
import java.util.logging.Logger;

/**
 * This class caches the loaded Bundles and serialized objects.<br>
 * The Bundles are loaded only when they are needed.<br>
 * The loaded messages are translated into Hashtables during loading.<br>
 */
public class SerializedObjectLoader {

  // Define a variable for tracing
  private static final String CLS = SerializedObjectLoader.class.getName();
  private static final Logger LOGGER = Logger.getLogger(CLS);

  /**
   * Both caches are guarded by the instance lock, so a miss loads under that lock and concurrent
   * requests for one name load it once. Index 0 is the most recently inserted or promoted entry,
   * and each list holds at most 25 entries.
   */
  private List<KeyedObject> cacheOfSerializedBundles = new java.util.ArrayList<KeyedObject>();
  private List<KeyedObject> cacheOfSerializedObjects = new java.util.ArrayList<KeyedObject>();

	/**
	 * <p>Purpose: Gets a Bundle - either from the cache or by loading it.</p>
	 * <p>Overview: The Bundle contents are returned. Bundles are cached in order to speed up repeated requests.</p>
	 * @param basename The basename of the Bundle.
	 * @return Hashtable The Bundle contents (name, value).
	 */
  public synchronized java.util.Hashtable<String,String> getBundle(String basename) throws LocException {
    LOGGER.entering(CLS, "getBundle", basename);
    
    // If the message Bundle has already been loaded, just return it
    for (int i = 0; i < cacheOfSerializedBundles.size(); i++) {
      KeyedObject object = cacheOfSerializedBundles.get(i);
      if (object.getKey().equals(basename)) {
        // If it isn't among the first entries, move it to the top
        if (i > 10) {
          // Hits at index 0 to 10 stay where they are, so the list is only reshuffled for entries
          // drifting toward the evicted end. For example, a hit at index 15 moves to index 0 and
          // entries 0 to 14 shift down by one.
          cacheOfSerializedBundles.remove(i);
          cacheOfSerializedBundles.add(0, object);
        }  // end if
        LOGGER.exiting(CLS, "getBundle");
        // Only Hashtables are ever added to this list, so the cast holds.
        return (java.util.Hashtable<String,String>)object.getObject();
      }  // end if
    }  // end for

    // It isn't cached yet, so get it
    java.util.Hashtable<String,String> bundle = loadBundle(basename);

    // Cache the Bundle
    if (cacheOfSerializedBundles.size() == 25) {  // use a somewhat limited cache
      // Every insert passes this check under the lock, so the size never exceeds 25. Index 24 is
      // the last entry and is dropped first.
      cacheOfSerializedBundles.remove(24);
    }  // end if
    // Reached only after a successful load, so a failed load caches nothing and is tried again on
    // the next request. The key is the basename alone, so a cached bundle keeps the locale it was
    // first loaded with.
    cacheOfSerializedBundles.add(0, new KeyedObject(basename, bundle));  // add it at the beginning (i.e. make it the first in list)

    LOGGER.exiting(CLS, "getBundle");
    return bundle;
  }  // end getBundle

	/**
	 * <p>Purpose: Gets an object - either from the cache or from the class path.</p>
	 * @param name The base name of the object.
	 * @return The object.
	 */
  public final synchronized Object getObject(String name) throws LocException {
    LOGGER.entering(CLS, "getObject", name);

    // If the object has already been loaded, just return it
    for (int i = 0; i < cacheOfSerializedObjects.size(); i++) {
      KeyedObject object = cacheOfSerializedObjects.get(i);
      if (object.getKey().equals(name)) {
        // If it isn't close to the top, move it to the top
        if (i > 10) {
          cacheOfSerializedObjects.remove(i);
          cacheOfSerializedObjects.add(0, object);
        }  // end if
        LOGGER.exiting(CLS, "getObject");
        return object.getObject();
      }  // end if
    }  // end for

    // It isn't cached yet, so get it
    // Let loadObject throw up a LocException
    Object object = loadObject(name);

    // Cache the object
    if (cacheOfSerializedObjects.size() == 25) {  // use a somewhat limited cache
      // Same bound as the bundle cache: at most 25 objects, and the last one is dropped.
      cacheOfSerializedObjects.remove(24);
    }  // end if
    cacheOfSerializedObjects.add(0, new KeyedObject(name, object));  // add it at the beginning (i.e. make it the first in list)
    LOGGER.exiting(CLS, "getObject");
    return object;
  }  // end getObject

	/**
	 * <p>Purpose: Loads a Bundle for the default locale.</p>
	 * @param basename The basename of the Bundle.
	 * @return Hashtable The Bundle contents (name, value).
	 */
  protected java.util.Hashtable<String,String> loadBundle(String basename) throws LocException {
    LOGGER.entering(CLS, "loadBundle");
    java.util.Hashtable<String,String> bundle = new java.util.Hashtable<String,String>();

		// Copy all of the resource values into a Hashtable
    java.util.ResourceBundle temp = java.util.ResourceBundle.getBundle(basename, com.ibm.dnp.nlsutil.Formatter.getDefaultLocale());
    // getKeys also returns keys inherited from parent bundles, so the table holds the full
    // resolved view. getString fails for any key whose value is not a String.
    for (java.util.Enumeration<String> e = temp.getKeys(); e.hasMoreElements();) {  // for all keys in the Bundle
      String key = e.nextElement();            // get the key
      bundle.put(key, temp.getString(key));    // cache the key and string value
    }  // end for

    LOGGER.exiting(CLS, "loadBundle");
    return bundle;
  }  // end loadBundle

	/**
	 * <p>Purpose: Loads a serialized object from the class path.</p>
	 * @param name The base name of the object.
	 * @return The deserialized object.
   * @throws LocException Can be thrown if for some reason the needed object cannot be found or read.
	 */
  protected Object loadObject(String name) throws LocException {
		LOGGER.entering(CLS, "loadObject", name);    
		Object object = null;
    
    // Get a URL to the Object
    java.net.URL objectURL = null;
		try {
      // The leading slash makes the name resolve from the class path root instead of relative to
      // this class's package.
      objectURL = this.getClass().getResource("/" + name);
    } catch (Exception exc) {
      Object dataArray[] = new Object[]{name, exc.getMessage()};
      LocException locexc = new LocException(ValidationMessages.ERROR_LOAD_OF_OBJECT_FAILED_2, dataArray, exc);
      LogUtil.log(LOGGER, CLS, "loadObject", locexc);
      throw locexc; 
    }
		// If the URL wasn't returned
		if (objectURL == null) {
      Object dataArray[] = new Object[]{name, "Classloader did not find the resource."};
      LocException locexc = new LocException(ValidationMessages.ERROR_LOAD_OF_OBJECT_FAILED_2, dataArray);
      LogUtil.log(LOGGER, CLS, "loadObject", locexc);
      throw locexc; 
		}

    // Open an AnchoredObjectInputStream on the URL and read the Object
	  AnchoredObjectInputStream objectInputStream = null;
		try {
			objectInputStream =
				new AnchoredObjectInputStream(objectURL.openStream(), this.getClass().getClassLoader());
			object = objectInputStream.readObject();
		} catch (Exception exc) {
      String msg = "failed to load '" + name + "' from " + objectURL;
			LOGGER.logp(java.util.logging.Level.SEVERE, CLS, "loadObject", msg, exc);
			// Records which class loader was used, since class resolution is a common reason
			// deserialization fails.
			AnchoredObjectInputStream.traceClassLoader(java.util.logging.Level.SEVERE, msg, this.getClass().getClassLoader());
      Object dataArray[] = new Object[]{name, String.valueOf(exc)};
      LocException locexc = new LocException(ValidationMessages.ERROR_LOAD_OF_OBJECT_FAILED_2, dataArray, exc);
      LogUtil.log(LOGGER, CLS, "loadObject", locexc);
      throw locexc; 
		}
  
		LOGGER.exiting(CLS, "loadObject", object);
		return object;
  }  // end loadObject
}
