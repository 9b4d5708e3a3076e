/*
 * Picks a ContextLevel for a path from ApplicabilitySettings. A path under a configured custom
 * path gets the custom level; off Windows the answer is STATUS, on Windows without JNA it is
 * COMMANDS, and otherwise the drive type reported by Kernel32 selects the setting. Drive types are
 * cached per drive prefix for the life of the resolver.
 */
package talvatra;

import com.sun.jna.examples.win32.Kernel32;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PathLocationResolver {
    private final Map driveTypeCache = new HashMap();
    private final ApplicabilitySettings settings;

    public PathLocationResolver(ApplicabilitySettings settings) {
        this.settings = settings;
    }

    public ContextLevel resolve(String s) {
        String s1 = PathLocationResolver.normalizePath(s);
        for (File file : (List<File>) settings.getCustomPaths()) {
            // Both sides are lowercased and use forward slashes, so C:\Work\x matches the custom
            // path c:/work.
            if (s1.startsWith(PathLocationResolver.normalizePath(file.getAbsolutePath()))) {
                return settings.getCustomApplicability();
            }
        }
        if (Platform.isWindows()) {
            if (!FileMonitor.isJnaAvailable()) {
                return ContextLevel.COMMANDS;
            }
            return resolveDriveLocation(s1);
        }
        return ContextLevel.STATUS;
    }

    private static String normalizePath(String s) {
        if (s == null) {
            return null;
        }
        return s.toLowerCase().replace('\\', '/');
    }

    private ContextLevel resolveDriveLocation(String s) {
        String s1 = PathLocationResolver.extractDriveLetter(s);
        // With no drive prefix, a path starting with a slash, such as \\server\share normalized to
        // //server/share, gets the network-share setting; any other path gets NONE.
        if (s1 == null) {
            if (!s.startsWith("/")) {
                return ContextLevel.NONE;
            }
            return settings.getNetworkShareApplicability();
        }
        Integer integer = (Integer) driveTypeCache.get(s1);
        // The first lookup for a drive calls Kernel32; later paths on the same drive reuse the
        // cached code.
        if (integer == null) {
            integer = new Integer(Kernel32.INSTANCE.GetDriveType(s1));
            driveTypeCache.put(s1, integer);
        }
        if (integer.intValue() == 5) {
            return settings.getCdromDriveApplicability();
        }
        if (integer.intValue() == 3) {
            return settings.getFixedDriveApplicability();
        }
        if (integer.intValue() == 6) {
            return settings.getRamdiskApplicability();
        }
        if (integer.intValue() == 4) {
            return settings.getNetworkShareApplicability();
        }
        if (integer.intValue() == 2) {
            return settings.getRemovableDriveApplicability();
        }
        // Any code not matched above gets the unknown-drive setting.
        return settings.getUnknownDriveApplicability();
    }

    private static String extractDriveLetter(String s) {
        // c:/work gives c:, while a colon at any index other than 1 gives null.
        if (s.indexOf(":") != 1) {
            return null;
        }
        return s.substring(0, 2);
    }
}
