/*
 * Static helpers that find where a class's code was loaded from and build a resource path, a
 * resource bundle or a class loader for a class. getResourceBundle builds on getResourcePath, and
 * progress and failures are logged through the "q.classUtils" logger.
 */
package talvatra;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ClassUtils {
    /**
     * Returns the file or directory holding the class's code, or null when its code source
     * location is not a file: URL.
     */
    public static File getClassFile(final Class clazz) {
        LoggerFactory2.getLogger("q.classUtils").debug("class = " + clazz);
        final URL url = clazz.getProtectionDomain().getCodeSource().getLocation();
        LoggerFactory2.getLogger("q.classUtils").debug("url = " + url);

        try {
            if (!CompareUtils.equalsNullSafe((Object) url.getProtocol(), (Object) "file")) {
                return null;
            }
            // Each '+' is escaped to %2B first because URLDecoder turns a bare '+' into a space;
            // for example /lib/a+b.jar stays /lib/a+b.jar instead of becoming /lib/a b.jar.
            final String pathname = URLDecoder.decode(url.getFile().replace("+", "%2B"), "UTF-8");
            final File file = new File(pathname);
            LoggerFactory2.getLogger("q.classUtils").debug("file = " + file);
            return file;
        } catch (UnsupportedEncodingException e) {
            // Every Java platform must support UTF-8, so this branch is not expected to run.
            Preconditions.fail(e);
            return null;
        }
    }

    public static String getResourcePath(final Class clazz, final String s) {
        final String name = clazz.getPackage().getName();
        // Sized for the exact result: for package a.b and name msg that is 3 + 1 + 3 = 7
        // characters of a/b/msg.
        final StringBuffer sb = new StringBuffer(name.length() + 1 + s.length());
        sb.append(name);
        Strings.replaceChars(sb, '.', '/');
        sb.append('/');
        sb.append(s);
        return sb.toString();
    }

    public static ResourceBundle getResourceBundle(final Class clazz, final String s) {
        final String resourcePath = getResourcePath(clazz, s);
        try {
            return ResourceBundle.getBundle(resourcePath);
        } catch (MissingResourceException se) {
            // The failure is logged with the full path and then rethrown, so callers still receive
            // the MissingResourceException.
            LoggerFactory2.getLogger("q.classUtils").warn("Could not load resource " + resourcePath);
            throw se;
        }
    }

    public static ClassLoader getClassLoader(final Class clazz) {
        ClassLoader classLoader = clazz.getClassLoader();
        // Classes loaded by the bootstrap loader report a null class loader, so the system loader
        // is used for them.
        if (classLoader == null) {
            classLoader = ClassLoader.getSystemClassLoader();
        }
        return classLoader;
    }
}
