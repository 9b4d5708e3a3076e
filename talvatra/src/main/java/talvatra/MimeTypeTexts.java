/*
 * Static strings for the MIME-type action and dialog. Only the key text goes through
 * Messages2.get; the custom label gets a colon from LabelFactory.
 */
package talvatra;

public final class MimeTypeTexts {
	public static String getMimeTypeKey() {
		return Messages2.get("MIME-Type");
	}

	public static String getChangeMimeTypeHint() {
		return "Change the MIME-type (text/binary).";
	}

	public static String getChangeMimeTypeTitle() {
		return "Change MIME-Type";
	}

	public static String getTextLabel() {
		return "Text";
	}

	public static String getBinaryLabel() {
		return "Binary";
	}

	public static String getCustomLabel() {
		return LabelFactory.withColon("Custom");
	}

	public static String getForceLabel() {
		return "Force";
	}

	public static String getSelectMimeTypeTitle() {
		return "Select the MIME-type";
	}

	public static String getSelectMimeTypeDescription() {
		return "You may select generic types for text or binary files or explicitly provide it.";
	}
}
