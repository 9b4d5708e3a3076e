/*
 * Gives read access to a working-copy file's BASE revision: its pristine contents, selected BASE
 * properties and an item set. The static factories check through SVNWCAccess that a pristine base
 * file exists. When it does not, they follow the file's copy-from information to a local versioned
 * file at the copied revision. Each reader obtains a client factory from the provider and disposes
 * of it in finally.
 */
package talvatra;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.wc.admin.SVNWCAccess;
import org.tmatesoft.svn.core.wc.SVNPropertyData;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNStatus;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class SvnFileAccess implements EncodingSettings, ContentSource, SetSource {
    /**
     * Requires a pristine file with content. Returns null if neither the file nor its copy source
     * qualifies, or on any SVNException.
     */
    public static ContentSource open(RepoPath location, ClientProvider clientProvider) {
        return openOrFindCopy(location, clientProvider, true);
    }

    /**
     * Like open, but accepts a pristine file even when it has no content.
     */
    public static SetSource openWithoutBase(RepoPath location, ClientProvider clientProvider) {
        return openOrFindCopy(location, clientProvider, false);
    }

    private final File file;
    private final ClientProvider provider;

    private SvnFileAccess(File file, ClientProvider provider) {
        this.file = file;
        this.provider = provider;
    }

    public InputStream getBaseContents() {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        ClientFactory clientFactory = provider.getClientFactory();
        try {
            clientFactory.createWCClient(null).doGetFileContents(
                    file, SVNRevision.BASE, SVNRevision.BASE, true, os);
        } catch (SVNException e) {
            // SVN failures surface as an IOException thrown unchecked. The throw keyword only
            // satisfies the compiler, since sneakyThrow never returns normally.
            throw sneakyThrow(new IOException(e.getMessage()));
        } finally {
            clientFactory.dispose();
        }
        // The whole BASE text is buffered in memory before a stream is returned.
        return new ByteArrayInputStream(os.toByteArray());
    }

    /**
     * Reads svn:mime-type and svnkit:charset of BASE and returns the charset they name. Absent
     * properties are skipped. Any SVNException yields null, not an empty string.
     */
    public String getCharset() {
        ClientFactory clientFactory = provider.acquireClientFactory();
        try {
            SVNWCClient client = clientFactory.createWCClient(null);
            List props = new ArrayList();
            SVNPropertyData data = client.doGetProperty(file, "svn:mime-type",
                    SVNRevision.BASE, SVNRevision.BASE);
            if (data != null) {
                props.add(SvnProperty.fromData(data));
            }
            data = client.doGetProperty(file, "svnkit:charset", SVNRevision.BASE, SVNRevision.BASE);
            if (data != null) {
                props.add(SvnProperty.fromData(data));
            }
            return PropertyWriter.formatProperties(props);
        } catch (SVNException e) {
            return null;
        } finally {
            clientFactory.dispose();
        }
    }

    /**
     * Same pattern as getCharset for svn:eol-style alone. A failure yields null.
     */
    public String getEolStyle() {
        ClientFactory clientFactory = provider.acquireClientFactory();
        try {
            SVNWCClient client = clientFactory.createWCClient(null);
            List props = new ArrayList();
            SVNPropertyData data = client.doGetProperty(file, "svn:eol-style", SVNRevision.BASE, SVNRevision.BASE);
            if (data != null) {
                props.add(SvnProperty.fromData(data));
            }
            return PropertyWriter.formatEolStyle(props);
        } catch (SVNException e) {
            return null;
        } finally {
            clientFactory.dispose();
        }
    }

    /**
     * Delegates to PropertyWriter with the BASE revision and this access's provider.
     */
    public Set getItems() {
        return PropertyWriter.readItems(file, SVNRevision.BASE, provider);
    }

    /**
     * Tries the file itself first. Only when its base check fails is the copy source looked up and
     * tried under the same forBase rule.
     */
    private static SvnFileAccess openOrFindCopy(RepoPath location, ClientProvider provider, boolean forBase) {
        File file = location.getFile();
        try {
            SvnFileAccess fileAccess = openAt(file, provider, forBase);
            if (fileAccess != null) {
                return fileAccess;
            }
            file = findCopySource(location, provider);
            if (file == null) {
                return null;
            }
            return openAt(file, provider, forBase);
        } catch (SVNException e) {
            return null;
        }
    }

    private static SvnFileAccess openAt(File file, ClientProvider provider, boolean forBase) throws SVNException {
        SVNWCAccess wcAccess = SVNWCAccess.newInstance(null);
        try {
            File baseFile = wcAccess.openAnchor(file, false, 0).getAnchor().getBaseFile(file.getName(), false);
            // Precedence makes this baseFile == null || (no content && forBase). A missing
            // pristine file always fails; an empty one fails only when base content is required.
            if (baseFile == null ||
                    !FileUtil.hasContent(baseFile, false) && forBase) {
                return null;
            }
            return new SvnFileAccess(file, provider);
        } finally {
            // Closes the working-copy access whether or not a result is returned.
            wcAccess.close();
        }
    }

    /**
     * Resolves a copied file to its copy source inside the local tree. Returns null when the file
     * has no copy-from URL.
     */
    private static File findCopySource(RepoPath location, ClientProvider clientProvider) throws SVNException {
        ClientFactory clientFactory = clientProvider.getClientFactory();
        try {
            SVNStatusScanner client = clientFactory.createStatusScanner(null);
            StatusLookup lookup = new StatusLookup(client);
            SVNStatus status = lookup.status(location.getFile());
            if (status == null || status.getCopyFromURL() == null) {
                return null;
            }
            RepoPath newLocation = RepoPath.copyOf(location);
            final SVNStatus newStatus = lookup.status(newLocation.getFile());
            RepositoryLocation url = RepositoryLocation.of(newStatus.getURL());
            RepositoryLocation from = RepositoryLocation.of(status.getCopyFromURL());
            // The copy-from URL is made relative to the URL of the location from RepoPath.copyOf;
            // a null relative path gives null.
            RepositoryPath relative = from.relativeTo(url);
            if (relative == null) {
                return null;
            }
            RepoPath newPath = new RepoPath(relative, new PathUtils(newLocation.getFile(), null));
            File file = newPath.getFile();
            // The candidate must have an existing parent directory and must be versioned.
            if (!file.getParentFile().isDirectory() || !StatusUtils.isVersioned(newPath)) {
                return null;
            }
            SVNStatus localStatus = lookup.status(file);
            // The candidate is accepted only if its local revision equals the copy-from revision;
            // copied from r120 but checked out at r118 gives null.
            if (localStatus.getRevision().getNumber() != status.getCopyFromRevision().getNumber()) {
                return null;
            }
            return file;
        } finally {
            clientFactory.dispose();
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
