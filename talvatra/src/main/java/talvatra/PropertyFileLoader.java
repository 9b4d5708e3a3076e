/*
 * Works with one properties file. It can install default contents when the file is absent, load
 * its entries into the JVM system properties, and derive an AppDirectories whose primary directory
 * is the file's own folder.
 */
package talvatra;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Iterator;
import java.util.Properties;

public class PropertyFileLoader {
    private final File file;
    private final String ignoredKey;

    public PropertyFileLoader(File file, String ignoredKey) {
        this.file = file;
        this.ignoredKey = ignoredKey;
    }

    public AppDirectories swapParent(AppDirectories appDirectories) {
        File parent = file.getParentFile();
        File secondary;

        // The file's folder becomes primary. If it already was, the old secondary stays secondary;
        // otherwise the old primary moves to second place.
        if (parent.equals(appDirectories.getPrimary())) {
            secondary = appDirectories.getSecondary();
        } else {
            secondary = appDirectories.getPrimary();
        }

        return AppDirectories.create(
                appDirectories.getProductName(),
                appDirectories.getVersion(),
                parent,
                secondary
        );
    }

    public void copyDefaultsIfMissing(String defaultsRes) {
        if (file.exists()) {
            return;
        }

        // The resource is resolved relative to this class. ISO-8859-1 on both sides matches the
        // encoding Properties.load uses for byte streams.
        FileUtil2.copyResource(
                getClass().getResource(defaultsRes),
                file,
                "ISO-8859-1",
                "ISO-8859-1",
                CopyOptions.DEFAULT
        );
    }

    public void loadSystemProperties() {
        try {
            Properties props = new Properties();
            InputStream in = new FileInputStream(file);
            try {
                props.load(in);
            } finally {
                in.close();
            }

            for (Iterator it = props.keySet().iterator(); it.hasNext();) {
                String name = (String) it.next();
                // The ignored key is skipped, and a value wrapped in double quotes loses one pair;
                // for example, "/opt/x" is set as /opt/x.
                if (CompareUtils.equalsNullSafe(name, ignoredKey)) {
                    continue;
                }
                String value = Strings.nullToEmpty(props.getProperty(name));
                if (value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                System.setProperty(name, value);
            }
        } catch (Throwable e) {
            // Any failure, including an I/O error, reaches the caller unchecked with its original
            // type. The throw keyword only satisfies Java's flow rules, since rethrow never
            // returns.
            throw rethrow(e);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
