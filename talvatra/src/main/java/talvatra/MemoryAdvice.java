/*
 * Builds the out-of-memory advice text: where the heap limit is set and what to change it to. The
 * platform decides the configuration file: a vm-options file on Windows, an Info.plist in the
 * parent of the application directory on macOS, and none elsewhere. It also decides where the
 * current heap setting is read from, either that file or a system property. With a readable
 * setting, the text quotes it and suggests a larger value; otherwise it gives a generic
 * instruction.
 */
package talvatra;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

final class MemoryAdvice {
    private final String propertyPrefix;
    private final String appName;

    public MemoryAdvice(String propertyPrefix, String appName) {
        this.propertyPrefix = propertyPrefix;
        this.appName = appName;
    }

    public String buildMessage() {
        StringBuilder advice = new StringBuilder();

        advice.append("It is strongly recommended to restart ");
        advice.append(appName);
        advice.append(". To increase memory open ");

        File configFile = findConfigFile();
        if (configFile != null) {
            advice.append(configFile.getAbsolutePath());
        } else {
            advice.append("your launcher script");
        }
        advice.append(", ");

        String desiredXmx = findHeapSetting();

        if (desiredXmx != null) {
            // Cannot be null here, because findHeapSetting returns a value only when parseHeapSize
            // accepts it.
            Long xmx = parseHeapSize(desiredXmx);
            // Bytes are converted to whole megabytes; for example, 512m parses to 536870912 bytes
            // and becomes 512.
            int desiredMB = (int) Math.round(1.0 * xmx / (1024 * 1024));
            // Grows by half below 100 MB and by 30 percent otherwise, rounded with
            // MathUtils.roundUp in units of 16. For example, 64m gives 1.5 * 64 / 16 = 6, so 96m
            // is suggested.
            int nextMB = (int) MathUtils.roundUp((desiredMB < 100 ? 1.5 : 1.3) * desiredMB / 16) * 16;
            if (Platform.isWindows()) {
                advice.append("change the line\n\n-Xmx").append(desiredXmx)
                        .append("\n\nto a higher value (e.g. to -Xmx").append(nextMB).append("m)");
            } else if (Platform.isMacOs()) {
                advice.append("change the line\n\n<string>-Xmx").append(desiredXmx)
                        .append("</string>\n\nto a higher value (e.g. to <string>-Xmx").append(nextMB).append("m</string>)");
            } else {
                // Other systems quote both the MAXIMUM_HEAP_SIZE form and the -Xmx form.
                advice.append("change the line\n\nMAXIMUM_HEAP_SIZE=").append(desiredXmx)
                        .append("\n\nresp.\n\n-Xmx").append(desiredXmx)
                        .append("\n\nto a higher value (e.g. to MAXIMUM_HEAP_SIZE=").append(nextMB)
                        .append("m resp. -Xmx").append(nextMB).append("m)");
            }
        } else {
            // These fallback texts end with a blank line, which the check below relies on.
            if (Platform.isWindows()) {
                advice
                        .append("increase the\n\n-Xmx=... value\n\n");
            } else if (Platform.isMacOs()) {
                advice
                        .append("increase the\n\n<string>-Xmx=...</string> value\n\n");
            } else {
                advice
                        .append("increase the\n\nMAXIMUM_HEAP_SIZE=... value\n\n")
                        .append("resp. the\n\n-Xmx... value\n\n");
            }
        }

        // Adds a space only when the text does not already end in a line break. The quoted-setting
        // branches end in a closing parenthesis and need it; the generic branches end in blank
        // lines and do not.
        if (advice.charAt(advice.length() - 1) != '\n') {
            advice.append(" ");
        }

        advice.append("and restart ").append(appName).append(".");

        return advice.toString();
    }

    private String findHeapSetting() {
        String desiredXmx;
        if (Platform.isWindows()) {
            desiredXmx = readXmxFromVmOptions();
        } else if (Platform.isMacOs()) {
            desiredXmx = readXmxFromPlist();
        } else {
            desiredXmx = readXmxFromProperty();
        }
        // A setting that cannot be parsed counts as absent, just like a missing one.
        if (parseHeapSize(desiredXmx) == null) {
            return null;
        }
        return desiredXmx;
    }

    private File findConfigFile() {
        if (Platform.isWindows()) {
            String moduleName = System.getProperty("exe4j.moduleName");
            if (moduleName == null) {
                return null;
            }
            // The module name's extension is replaced; for example, C:\app\tool.exe gives
            // C:\app\tool.vmoptions, and a name without a dot yields no file.
            int dotIndex = moduleName.lastIndexOf('.');
            if (dotIndex == -1) {
                return null;
            }
            File vmOptions = new File(moduleName.substring(0, dotIndex) + ".vmoptions");
            if (!vmOptions.isFile()) {
                return null;
            }
            return vmOptions;
        } else if (Platform.isMacOs()) {
            File appDir = AppDirectories.getAppDirectory();
            if (appDir == null) {
                return null;
            }
            // The plist is looked up in the parent of the application directory and must be an
            // existing file.
            File plist = new File(appDir.getParentFile(), "Info.plist");
            if (!plist.isFile()) {
                return null;
            }
            return plist;
        } else {
            return null;
        }
    }

    private String readXmxFromVmOptions() {
        File vmOptions = findConfigFile();
        if (vmOptions == null) {
            return null;
        }

        final String prefix = "-Xmx";
        // Any read failure is swallowed, and the method then reports no setting.
        try {
            BufferedReader reader = new BufferedReader(new FileReader(vmOptions));
            try {
                String line = reader.readLine();
                while (line != null) {
                    line = line.trim();
                    // Only the first trimmed line starting with -Xmx counts; for example, -Xmx512m
                    // gives 512m.
                    if (line.startsWith(prefix)) {
                        return line.substring(prefix.length()).trim();
                    }
                    line = reader.readLine();
                }
            } finally {
                reader.close();
            }
        } catch (IOException ex) {
            // ignore
        }

        return null;
    }

    private String readXmxFromPlist() {
        File plist = findConfigFile();
        if (plist == null) {
            return null;
        }

        final String prefix = "<string>-Xmx";
        final String suffix = "</string>";
        try {
            BufferedReader reader = new BufferedReader(new FileReader(plist));
            try {
                String line = reader.readLine();
                while (line != null) {
                    line = line.trim();
                    // The whole trimmed line must be one string element; for example,
                    // <string>-Xmx256m</string> gives 256m once both ends are cut.
                    if (line.startsWith(prefix) && line.endsWith(suffix)) {
                        String result = line.substring(prefix.length()).trim();
                        return result.substring(0, result.length() - suffix.length());
                    }
                    line = reader.readLine();
                }
            } finally {
                reader.close();
            }
        } catch (IOException ex) {
            // ignore
        }

        return null;
    }

    private String readXmxFromProperty() {
        // The property name is the prefix plus .vm-xmx; for example, foo.vm-xmx.
        return System.getProperty(propertyPrefix + ".vm-xmx");
    }

    private static Long parseHeapSize(String xmx) {
        // Returns null when normalize yields null, before any character is inspected.
        xmx = Strings.normalize(xmx);
        if (xmx == null) {
            return null;
        }

        long factor;
        int unitLength = 1;
        // The last character picks the unit, case-insensitively: b, k, m or g. For example, 2G is
        // 2 * 1024^3 bytes; a trailing digit means plain bytes, and anything else is rejected.
        switch (Character.toLowerCase(xmx.charAt(xmx.length() - 1))) {
            case 'b':
                factor = 1;
                break;
            case 'k':
                factor = 1024;
                break;
            case 'm':
                factor = 1024L * 1024;
                break;
            case 'g':
                factor = 1024L * 1024 * 1024;
                break;
            default:
                if (!Character.isDigit(xmx.charAt(xmx.length() - 1))) {
                    return null;
                }
                factor = 1;
                // no unit suffix: the whole value is the number of bytes
                unitLength = 0;
                break;
        }
        try {
            // Non-numeric text before the unit, such as in 1.5g, throws NumberFormatException and
            // yields null.
            return new Long(Long.parseLong(xmx.substring(0, xmx.length() - unitLength)) * factor);
        } catch (NumberFormatException e) {
            return null;
        }

    }
}
