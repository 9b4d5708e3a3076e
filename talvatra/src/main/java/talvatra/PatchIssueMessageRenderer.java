/*
 * Shows an issue's message in the problem column and its details as an HTML tooltip with newlines
 * turned into breaks; issues without details get no tooltip.
 */
package talvatra;

class PatchIssueMessageRenderer extends ComparingRenderer
{
	public PatchIssueMessageRenderer()
	{
		super(ApplyPatchStrings.getProblemLabel());
	}

	protected String getMessage(PatchIssue value)
	{
		return value.getMessage();
	}

	protected String getHtmlDetails(PatchIssue value)
	{
		String details = value.getDetails();
		if (details == null)
			return null;
		return "<html>" + details.replaceAll("\n", "<br>") + "</html>";
	}

	@Override
	protected String toText(Object value)
	{
		return getMessage((PatchIssue) value);
	}

	@Override
	protected String getTooltip(Object value)
	{
		return getHtmlDetails((PatchIssue) value);
	}
}
