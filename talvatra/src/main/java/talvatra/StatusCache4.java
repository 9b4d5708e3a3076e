/*
 * Answers status questions about a selection of paths for shell commands. Each File's SVN status,
 * repository location and working-copy-root flag is worked out on first request and kept in
 * per-instance maps. getStatus and getInfo both go through scan, which fills the status map and
 * the location map in the same step. The string-path constructor first drops paths below the
 * required context level. Both constructors record whether the selection holds only directories or
 * only files. The many list methods all lead to createEntries, some through getEntries.
 */
package talvatra;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCClient;
import org.tmatesoft.svn.core.wc.SVNWCUtil;
import org.tmatesoft.svn.core.wc.ext.DefaultSVNStatusScannerQueue;
import org.tmatesoft.svn.core.wc.ext.SVNStatusEx;
import org.tmatesoft.svn.core.wc.ext.SVNStatusScanner;

public final class StatusCache4
{
	private static final Logger2 LOG = LoggerFactory2.getLogger("talvatra.server.files");

	/**
	 * These caches live only as long as this instance and are never cleared.
	 */
	private final Map statusByFile = new HashMap();
	private final Map infoByFile = new HashMap();
	private final Map workingCopyRootByFile = new HashMap();
	private final List files;
	private final boolean directoriesOnly;
	private final boolean filesOnly;

	public StatusCache4(List files, PathLocationResolver resolver, ContextLevel contextLevel)
	{
		// Strings from the caller are filtered and turned into Files before the main constructor
		// runs.
		this(filterFiles(files, resolver, contextLevel));
	}

	public StatusCache4(List files)
	{
		this.files = files;
		// detectKinds returns a pair: index 0 means directories only, index 1 means files only.
		boolean[] typesFlags = detectKinds(this.files);
		directoriesOnly = typesFlags[0];
		filesOnly = typesFlags[1];
	}

	public File getSingleFile()
	{
		// Null unless the selection holds exactly one path, and the same rule serves getDirectory
		// and getSelectionRoot.
		return files.size() == 1 ? (File)files.get(0) : null;
	}

	public File getDirectory()
	{
		return getSingleFile();
	}

	public File getSelectionRoot()
	{
		return getSingleFile();
	}

	public boolean hasDirectoriesOnly()
	{
		return directoriesOnly;
	}

	public boolean hasFilesOnly()
	{
		return filesOnly;
	}

	public List getFiles()
	{
		return Collections.unmodifiableList(files);
	}

	public FileStatusInfo getStatus(File file)
	{
		FileStatusInfo status = (FileStatusInfo) statusByFile.get(file);
		if (status != null)
		{
			return status;
		}

		// A miss triggers a scan that also fills the location cache for this file.
		try
		{
			scan(file);

			return (FileStatusInfo) statusByFile.get(file);
		}
		catch (SVNException e)
		{
			LOG.error(e.getMessage(), e);
			return new FileStatusInfo(null, null, false, null, false, false);
		}
	}

	public boolean isWorkingCopyRoot(File file)
	{
		Boolean value = (Boolean)workingCopyRootByFile.get(file);
		if (value != null)
		{
			return value;
		}

		try
		{
			// Only successful answers are cached. A failure returns false without caching, and the
			// next call asks again.
			value = SVNWCUtil.isWorkingCopyRoot(file);
			workingCopyRootByFile.put(file, value);
			return value;
		}
		catch (SVNException e)
		{
			LOG.error(e.getMessage(), e);
			return false;
		}
	}

	public List getEntries(StatusEntryFactory factory)
	{
		// Entries are built first, then their locations are copied into a new list the caller may
		// change.
		return new ArrayList(LocationEntry2.locationsOf(createEntries(factory)));
	}

	// The names the shell commands ask for the selected files' paths by; each leads to getEntries.
	public List getPaths(StatusEntryFactory factory)
	{
		return getEntries(factory);
	}

	public List getFilesFor(StatusEntryFactory factory)
	{
		return getEntries(factory);
	}

	public List resolveFiles(StatusEntryFactory factory)
	{
		return getEntries(factory);
	}

	public List toPaths(StatusEntryFactory factory)
	{
		return getEntries(factory);
	}

	public List getStatusList(StatusEntryFactory factory)
	{
		return getEntries(factory);
	}

	// The names they ask for the entries themselves by; each leads to createEntries.
	public List needsLockProperty(StatusEntryFactory factory)
	{
		return createEntries(factory);
	}

	public List getInfo(StatusEntryFactory factory)
	{
		return createEntries(factory);
	}

	/**
	 * True when at least one of the paths is a file rather than a directory.
	 */
	public boolean containsFiles()
	{
		for (Iterator it = files.iterator(); it.hasNext();)
		{
			if (((File) it.next()).isFile())
			{
				return true;
			}
		}
		return false;
	}

	public List createEntries(StatusEntryFactory factory)
	{
		List entries = new ArrayList();
		for (Iterator it = files.iterator(); it.hasNext();)
		{
			// The factory always receives null as its second argument.
			entries.add(factory.create((File)it.next(), null));
		}
		return entries;
	}

	public RepositoryLocation getInfo(File file)
	{
		// A stored null reads the same as no entry. A path without a URL is therefore scanned
		// again on each call, which also replaces its status entry.
		RepositoryLocation info = (RepositoryLocation) infoByFile.get(file);
		if (info != null)
		{
			return info;
		}

		try
		{
			scan(file);

			return (RepositoryLocation)infoByFile.get(file);
		}
		catch (SVNException e)
		{
			LOG.error(e.getMessage(), e);
			return null;
		}
	}

	private void scan(File file) throws SVNException
	{
		// A new scanner is built for each scanned path.
		SVNStatusScanner statusScanner = new SVNStatusScanner(ClientOptions.getDefault(), new DefaultSVNStatusScannerQueue());
		SVNStatusEx status = new StatusLookup(statusScanner).status(file);

		// With no status, a path the scanner still treats as versioned gets the caseChanged
		// status. Any other path gets an empty status and a warning. Either way both maps get an
		// entry.
		if (status == null)
		{
			if (StatusUtils.isVersionedFile(file, statusScanner))
			{
				statusByFile.put(file, new FileStatusInfo(null, NodeStatus3.caseChanged, false, null, false, false));
				infoByFile.put(file, null);
				return;
			}

			LOG.warn("Null status received for " + file);

			statusByFile.put(file, new FileStatusInfo(null, null, false, null, false, false));
			infoByFile.put(file, null);
			return;
		}

		NodeKind2 dirStatus = null;
		NodeStatus3 nodeStatus = null;
		boolean needsLock = false;
		LockState lockState = null;

		// A directory gets only a NodeKind2 status. Needs-lock, the file status and the lock state
		// keep their defaults.
		if (status.getKind() == SVNNodeKind.DIR)
		{
			dirStatus = NodeKind2.fromStatusEx(status);
		}
		else
		{
			needsLock = needsLockProperty(file);
			nodeStatus = NodeStatus3.fromStatusEx(status);
			lockState = SvnStatusScanner2.lockStateOf(status, false);
		}

		boolean treeConflicted = status.getTreeConflict() != null;

		statusByFile.put(file, new FileStatusInfo(dirStatus, nodeStatus, needsLock, lockState, treeConflicted, status.isLocked()));
		// Stores the location only when the status carries a URL.
		infoByFile.put(file, status.getURL() != null ? RepositoryLocation.of(status.getURL()) : null);
	}

	private boolean needsLockProperty(File file)
	{
		try
		{
			// Reads the working revision's properties with no user name or password.
			SVNWCClient wcClient = new SVNWCClient(new BasicAuthenticationManager(null, null), ClientOptions.getDefault());
			for (Iterator it = PropertyReader.fetchProperties(wcClient, file, SVNRevision.WORKING).iterator(); it.hasNext();)
			{
				SvnProperty property = (SvnProperty)it.next();
				// The file needs a lock when svn:needs-lock appears among its properties, whatever
				// its value.
				if (property.getName().equals("svn:needs-lock"))
				{
					return true;
				}
			}
			return false;
		}
		catch (Exception e)
		{
			return false;
		}
	}

	private static List filterFiles(List files, PathLocationResolver resolver, ContextLevel contextLevel)
	{
		List newFiles = new ArrayList();
		for (Iterator it = files.iterator(); it.hasNext();)
		{
			String path = (String)it.next();

			// A path whose resolved level is below the requested one is logged and dropped. For
			// example, a path resolving to NONE is skipped when COMMANDS is asked for.
			if (!ContextLevel.atLeast(resolver.resolve(path), contextLevel))
			{
				LOG.info("Ignoring " + path);
				continue;
			}

			File file = new File(path);
			// Anything that is not an existing file is turned into a File from the path plus a
			// trailing separator.
			if (file.isFile() || file.getPath().endsWith(File.separator))
			{
				newFiles.add(file);
			}
			else
			{
				newFiles.add(new File(path + File.separator));
			}
		}
		return newFiles;
	}

	private static boolean[] detectKinds(List files)
	{
		boolean hasFiles = false;
		boolean hasDirectories = false;

		for (Iterator it = files.iterator(); it.hasNext();)
		{
			File file = (File)it.next();

			// Paths that do not exist are left out of both flags.
			if (!file.exists())
			{
				continue;
			}

			if (file.isFile())
			{
				hasFiles = true;
			}
			if (file.isDirectory())
			{
				hasDirectories = true;
			}
		}

		// A mix of files and directories clears both flags. Directories alone give {true, false}.
		// Every other case gives {false, true}: files alone, an empty list, or a list where no
		// path exists. For example, one missing path yields filesOnly.
		if (hasFiles && hasDirectories)
		{
			return new boolean[] { false, false };
		}
		else if (hasDirectories)
		{
			return new boolean[] { true, false };
		}
		else
		{
			return new boolean[] { false, true };
		}
	}
}
