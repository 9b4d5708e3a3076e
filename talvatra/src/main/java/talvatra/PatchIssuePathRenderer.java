/*
 * Shows an issue's target as a URL path in the path column.
 */
package talvatra;

class PatchIssuePathRenderer extends ComparingRenderer
{
	public PatchIssuePathRenderer()
	{
		super(ApplyPatchStrings.getPathLabel());
	}

	protected String getPath(PatchIssue value)
	{
		return value.getTarget().getUrlPath();
	}

	@Override
	protected String toText(Object value)
	{
		return getPath((PatchIssue) value);
	}
}
