package talvatra;

/**
 * A hunk of a patch does not fit the file it is applied to: the message names the hunk and line,
 * expected and actual give the first line that differs (actual null past the file's end).
 */
public final class PatchMismatchException extends Exception
{
	private final String expected;
	private final String actual;

	public PatchMismatchException(String message, String expected, String actual)
	{
		super(message);
		this.expected = expected;
		this.actual = actual;
	}

	public String getExpected()
	{
		return expected;
	}

	public String getActual()
	{
		return actual;
	}
}
