package talvatra;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.tmatesoft.svn.core.SVNException;

/**
 * What a revision fetch brought: for each location the file holding its content, or the error
 * that kept it from being fetched.
 */
public final class RevisionResults
{
	private final Map files = new HashMap();
	private final Map errors = new HashMap();

	void putFile(FixedRevisionLocation location, File file)
	{
		files.put(location, file);
	}

	void putError(FixedRevisionLocation location, SVNException error)
	{
		errors.put(location, error);
	}

	/**
	 * Null when the location was not fetched.
	 */
	public File fileFor(FixedRevisionLocation location)
	{
		return (File) files.get(location);
	}

	public SVNException errorFor(FixedRevisionLocation location)
	{
		return (SVNException) errors.get(location);
	}
}
