/*
 * Maps files to the working-copy root that contains them and lets that root's PathContext create
 * the entries. rootPaths keeps the input order, which compareEntries uses to sort entries by root
 * before path, while sortedRootPaths is searched so that a nested root wins over its parent.
 * uniqueNameFor separately finds the shortest trailing path that tells one file apart from the
 * others.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNNodeKind;

public class RootNameAllocator implements StatusEntryFactory {
    // Uses more trailing path segments until the name differs from those of all other files.
    public static String uniqueNameFor(File file, Iterable iterable) {
        // Depth 0 yields null for every file, so any other file forces depth 1. For /a/x/src among
        // {/a/x/src, /b/y/src}, depth 1 gives src for both and depth 2 gives x/src against y/src,
        // so x/src is returned; with no other files the result is null.
        int depth = 0;
        search:
        while (true) {
            String s = ancestorPath(file, depth);
            for (File other : (Iterable<File>) iterable) {
                if (file.equals(other) || !CompareUtils.equalsNullSafe((Object) s, (Object) ancestorPath(other, depth))) {
                    continue;
                }
                depth++;
                continue search;
            }
            return s;
        }
    }

    private final Map rootByPath;
    private final List rootPaths;
    private final List sortedRootPaths;

    public RootNameAllocator(List list) {
        this.rootByPath = new HashMap<>();
        rootPaths = new ArrayList<>();
        for (File file : (List<File>) list) {
            // A single root gets null as the second argument; with several roots, each gets its
            // own last path segment.
            PathContext context = PathContext.create(file, list.size() == 1 ? null : file.getName());
            File rootPath = new File(context.getPath());
            rootByPath.put(rootPath, context);
            rootPaths.add(rootPath);
        }
        // Reverse order so that nested roots are checked before their parents.
        sortedRootPaths = new ArrayList<>(rootPaths);
        Collections.sort(sortedRootPaths);
        Collections.reverse(sortedRootPaths);
    }

    public LocationEntry2 create(File file, SVNNodeKind kind) {
        // A file outside every root makes resolveRoot throw CommitException; a null entry from the
        // root's context becomes IllegalStateException.
        LocationEntry2 entry = getRootFor(file).create(file, kind);
        if (entry == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return entry;
    }

    public LocationEntry2 createAlternate(File file, SVNNodeKind kind) {
        if (file == null) {
            return null;
        }
        return create(file, kind);
    }

    /**
     * Orders by the root's position in the input list, then by path, so any entry under the second
     * root sorts after every entry under the first; returns 0 when either file has no root.
     */
    public int compareEntries(PatchTarget first, PatchTarget second) {
        try {
            File file = resolveRoot(first.getFile());
            File file1 = resolveRoot(second.getFile());
            int index = CompareUtils.compareInts(rootPaths.indexOf(file), rootPaths.indexOf(file1));
            if (index != 0) {
                return index;
            }
            return PathComparator.INSTANCE.compare(first.getPath(), second.getPath());
        } catch (CommitException e) {
            return 0;
        }
    }

    private StatusEntryFactory getRootFor(File file) {
        return (StatusEntryFactory) rootByPath.get(resolveRoot(file));
    }

    private File resolveRoot(File file) {
        // With roots /a and /a/b, this list is [/a/b, /a], so /a/b/c resolves to /a/b.
        for (File root : (List<File>) sortedRootPaths) {
            if (FileUtils.relativePath(root, file) != null) {
                return root;
            }
        }
        throw new CommitException("Can't determine root for " + file + ".");
    }

    private static String ancestorPath(File file, int depth) {
        if (depth == 0) {
            return null;
        }
        String absolutePath = file.getAbsolutePath();
        String s = trailingPathSegments(absolutePath.replace("\\", "/"), depth);
        return s != null ? s : absolutePath;
    }

    /**
     * Joins the last depth segments, so c:/a/b with depth 2 gives a/b; with fewer segments than
     * depth it returns null, and ancestorPath then uses the full absolute path.
     */
    private static String trailingPathSegments(String s, int depth) {
        Preconditions.checkArgument(depth > 0);
        List list = Strings.split(s, "/", false);
        StringBuffer buffer = new StringBuffer();
        for (; depth > 0 && list.size() > 0; depth--) {
            if (buffer.length() > 0) {
                buffer.insert(0, "/");
            }
            buffer.insert(0, (String) list.remove(list.size() - 1));
        }
        return depth == 0 ? buffer.toString() : null;
    }
}
