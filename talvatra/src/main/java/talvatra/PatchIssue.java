/*
 * Immutable record of one file patch that could not be applied: its target path, a one-line
 * message, and multi-line details or null.
 */
package talvatra;

class PatchIssue
{
	private final RepoPath target;
	private final String message;
	private final String details;

	public PatchIssue(RepoPath target, String message, String details)
	{
		this.target = target;
		this.message = message;
		this.details = details;
	}

	public RepoPath getTarget()
	{
		return target;
	}

	public String getMessage()
	{
		return message;
	}

	public String getDetails()
	{
		return details;
	}
}
