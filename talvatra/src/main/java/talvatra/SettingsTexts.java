/*
 * Fixed English labels for the view settings dialog. Only the category name and the localized
 * title go through Messages2.
 */
package talvatra;

public final class SettingsTexts
{
	public static String getTitle()
	{
		return "Settings";
	}

	public static String getCategoryName()
	{
		return Messages2.getCategoryName();
	}

	/**
	 * Passes the fixed "Settings" title through Messages2.localize; getTitle itself returns it
	 * unchanged.
	 */
	public static String getLocalizedTitle()
	{
		return Messages2.localize(getTitle());
	}

	public static String getDescription()
	{
		return "Configure the settings for this window.";
	}

	public static String getTabSizeLabel()
	{
		return "Tab Size";
	}

	public static String getFontFamilyLabel()
	{
		return "Font Family";
	}

	public static String getFontSizeLabel()
	{
		return "Font Size";
	}

	public static String getShowWhitespacesLabel()
	{
		return "Show whitespaces";
	}

	public static String getSmoothTextLabel()
	{
		return "Smooth text display";
	}

	public static String getShowLineNumbersLabel()
	{
		return "Show line numbers";
	}

	public static String getPreviewLabel()
	{
		return "Preview";
	}

	public static String getFontSizeUnit()
	{
		return "font size";
	}
}
