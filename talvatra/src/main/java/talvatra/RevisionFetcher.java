package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.internal.util.SVNPathUtil;
import org.tmatesoft.svn.core.io.SVNRepository;

/**
 * Fetches the content of files at given revisions below one repository location, through one
 * repository session, each into a scratch file named after a common base file.
 */
public final class RevisionFetcher
{
	private final RepositoryLocation root;
	private final List locations = new ArrayList();

	/**
	 * The client's options of the fetch serve; the options given here are those of the same
	 * client.
	 */
	public RevisionFetcher(RepositoryLocation root, ClientOptions options)
	{
		this.root = root;
	}

	public void add(FixedRevisionLocation location)
	{
		locations.add(location);
	}

	/**
	 * A scratch file for the path below the base file's folder of scratch files.
	 */
	public static File resolveLocal(String path, File base)
	{
		File file = new File(base.getAbsolutePath() + ".files", path);
		file.getParentFile().mkdirs();
		return file;
	}

	/**
	 * A location that cannot be fetched gets its error instead of a file; a cancel stops the fetch.
	 */
	public RevisionResults fetch(ClientFactory client, File base, ExecutionSettings progress, CancelFlag2 cancel) throws SVNException, IOException
	{
		RevisionResults results = new RevisionResults();
		SVNRepository repository = client.createRepository(root, true);
		String rootPath = root.getUrl().getPath();
		for (int i = 0; i < locations.size(); i++)
		{
			if (cancel.isCancelled())
				throw new SVNCancelException();
			FixedRevisionLocation location = (FixedRevisionLocation) locations.get(i);
			progress.setFraction((double) i / locations.size());
			String path = SVNPathUtil.getRelativePath(rootPath, location.getUrl().getUrl().getPath());
			File file = resolveLocal(path + "@" + location.getRevision(), base);
			OutputStream out = new FileOutputStream(file);
			try
			{
				repository.getFile(path, location.getRevision(), null, out);
				results.putFile(location, file);
			}
			catch (SVNException e)
			{
				results.putError(location, e);
			}
			finally
			{
				out.close();
			}
		}
		progress.setFraction(1);
		return results;
	}
}
