/*
 * Ordered list of working-copy root directories, stored as absolute files and exposed read-only
 * through iteration and getFiles. The list constructor drops entries whose canonical file was
 * already seen, while the single-file constructor skips that check. Static helpers convert to and
 * from path strings and look up repository URLs per root through WorkingCopyUtils.
 */
package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;

public class FileRootSet implements Iterable<File> {
    private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.file");
    private final List files;

    /**
     * Ignores order: true when every file of other is in roots, even if roots has extra files.
     */
    public static boolean containsAll(FileRootSet roots, FileRootSet other) {
        return new HashSet<>(roots.getFiles()).containsAll(other.getFiles());
    }

    /**
     * A null set gives an empty list.
     */
    public static List toPathStrings(FileRootSet roots) {
        List list = new ArrayList<>();
        if (roots == null) {
            return list;
        }
        for (File file : (Iterable<File>) roots) {
            list.add(file.getAbsolutePath());
        }
        return list;
    }

    public static FileRootSet fromPathStrings(List list) {
        List files = new ArrayList<>();
        for (String s : (List<String>) list) {
            files.add(new File(s));
        }
        return new FileRootSet(files);
    }

    /**
     * One entry per root in order; a root whose URL lookup returns null contributes null.
     */
    public static List toRootList(FileRootSet roots) throws SVNException {
        List list = new ArrayList<>();
        for (File file : (Iterable<File>) roots) {
            list.add(WorkingCopyUtils.getUrl(file));
        }
        return list;
    }

    /**
     * Returns the first root URL, in list order, that contains url, or null if none does.
     */
    public static RepositoryPath findRootFor(FileRootSet roots, RepositoryPath url) throws SVNException {
        for (File file : (Iterable<File>) roots) {
            RepositoryPath rootUrl = WorkingCopyUtils.getUrl(file);
            if (rootUrl != null && rootUrl.contains(url)) {
                return rootUrl;
            }
        }
        return null;
    }

    public FileRootSet(File file) {
        files = Collections.singletonList(file.getAbsoluteFile());
    }

    public FileRootSet(List list) {
        files = new ArrayList<>();
        Set seen = new HashSet<>();
        for (File file : (List<File>) list) {
            File canonicalFile;
            try {
                canonicalFile = file.getCanonicalFile();
            } catch (IOException e) {
                LOG.warn(e.getMessage(), e);
                canonicalFile = file.getAbsoluteFile();
            }
            // Duplicates are found by canonical file, but the stored value is the first
            // occurrence's absolute file; [/x/../y, /y] keeps only /x/../y. A file whose
            // canonicalization fails is compared by its absolute file.
            if (seen.add(canonicalFile)) {
                files.add(file.getAbsoluteFile());
            }
        }
    }

    public Iterator iterator() {
        return Collections.unmodifiableList(files).iterator();
    }

    @Override
    public int hashCode() {
        return files.hashCode();
    }

    /**
     * Requires the same class and the same files in the same order, so [a, b] and [b, a] are
     * unequal, unlike with containsAll.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        return files.equals(((FileRootSet) o).files);
    }

    @Override
    public String toString() {
        return files.toString();
    }

    public List getFiles() {
        return Collections.unmodifiableList(files);
    }

    /**
     * Two roots give "/a, /b"; an empty set gives an empty string.
     */
    public String describe() {
        StringBuilder builder = new StringBuilder();
        Iterator iterator = files.iterator();
        while (iterator.hasNext()) {
            builder.append(((File) iterator.next()).getAbsolutePath());
            if (iterator.hasNext()) {
                builder.append(", ");
            }
        }
        return builder.toString();
    }

    /**
     * Returns the first root in list order that contains the file, not necessarily the innermost
     * one.
     */
    public File findContainingRoot(File file) {
        for (File root : (List<File>) files) {
            if (FileUtils.relativePath(root, file) != null) {
                return root;
            }
        }
        return null;
    }
}
