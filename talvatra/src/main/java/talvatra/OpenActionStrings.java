/*
 * Returns fixed English strings for the open and reveal actions, plus two messages that put a file
 * count and a lowercased action name into a confirmation or limit warning.
 */
package talvatra;

public final class OpenActionStrings
{
	public static String getOpenLabel()
	{
		return "Open";
	}

	public static String getOpenDescription()
	{
		return "Open the selected file or directory.";
	}

	public static String getOpenDirectoryError()
	{
		return "Could not open the directory.";
	}

	public static String getOpenNotConfiguredError()
	{
		return "The external command to open a directory is not configured. You can configure it in the preferences.";
	}

	public static String getConfirmMessage(int maxFiles, String actionName)
	{
		// The action name is lowercased and must not be null, because toLowerCase is called on it;
		// for example, getConfirmMessage(20, "Compare") gives "Do you really want to compare 20
		// files at once?".
		return "Do you really want to " + actionName.toLowerCase() + " " + maxFiles + " files at once?";
	}

	public static String getLimitWarning(int maxFiles, String actionName)
	{
		return "This warning occurs when you try to " + actionName.toLowerCase() + " more than " + maxFiles + " files at once. You can change this limit in the Preferences.";
	}

	public static String getLimitPrefix()
	{
		return "Don't open or compare more than";
	}

	public static String getLimitSuffix()
	{
		return "files at once";
	}

	public static String getOpenActionLabel()
	{
		return "Open";
	}

	public static String getRevealLabel()
	{
		// Delegates to getRevealInFinderLabel, so both methods always return the same text.
		return getRevealInFinderLabel();
	}

	public static String getRevealDescription()
	{
		return "Reveal the selected file or directory in the Finder.";
	}

	public static String getRevealInFinderLabel()
	{
		return "Reveal in Finder";
	}
}
