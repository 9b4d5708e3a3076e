/*
 * Static English texts for the new-version check UI. The menu title reuses the check title, and
 * formatLastCheck formats the date with the caller's DateFormat into a full sentence.
 */
package talvatra;

import java.text.DateFormat;
import java.util.Date;

public class VersionCheckTexts {
	public static String getCheckTitle() {
		return "Check for New Version";
	}

	public static String getMenuTitle() {
		return getCheckTitle();
	}

	public static String getCheckDescription() {
		return "Check www.vendor.example for new program version.";
	}

	public static String getAutoCheckLabel() {
		return "Automatically check for new program version";
	}

	public static String getButtonTitle() {
		return "Check for New Version";
	}

	public static String formatLastCheck(Date date, DateFormat format) {
		return "The last check was performed on "
				+ format.format(date)
				+ ".";
	}
}
