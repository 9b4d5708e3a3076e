/*
 * Groups the font, color and action settings into one persistable object. createSettingsRegistry
 * maps a stored type name to each class and its factory, so a reader can rebuild these objects.
 * Each getter creates a default part on first use. So if readFrom finds no entry, the next getter
 * call returns a fresh default, not null.
 */
package talvatra;

public final class GlobalTextSettings implements Persistable {
	private EditorFontSettings fontSettings;
	private ColorSettings3 colorSettings;
	private TextActionSettings actionSettings;

	/**
	 * Each name is tied to one class and the factory that creates it; the name is what identifies
	 * that type in stored state.
	 */
	public static TypeRegistry createSettingsRegistry() {
		final DefaultTypeRegistry registry = new DefaultTypeRegistry();
		registry.registerWithClass("GlobalTextSettings", GlobalTextSettings.class, new GlobalTextSettingsFactory());
		registry.registerWithClass("FontSettings", EditorFontSettings.class, new FontSettingsFactory());
		registry.registerWithClass("ColorSettings", ColorSettings3.class, new ColorSettingsFactory());
		registry.registerWithClass("TextActionSettings", TextActionSettings.class, new TextActionSettingsFactory());
		return registry;
	}

	public EditorFontSettings getFontSettings() {
		if (fontSettings == null) {
			fontSettings = new EditorFontSettings();
		}
		return fontSettings;
	}

	public ColorSettings3 getColorSettings() {
		if (colorSettings == null) {
			colorSettings = new ColorSettings3();
		}
		return colorSettings;
	}

	public TextActionSettings getActionSettings() {
		if (actionSettings == null) {
			actionSettings = new TextActionSettings();
		}
		return actionSettings;
	}

	@Override
	public void writeTo(StateWriter statewriter) {
		// Fields are written directly, not through the getters, so a part that was never requested
		// is passed as null.
		statewriter.writeObject("font", fontSettings);
		statewriter.writeObject("colors", colorSettings);
		statewriter.writeObject("actions", actionSettings);
	}

	@Override
	public void readFrom(StateReader statereader) {
		// Missing entries are read as null and replaced on the next getter call.
		fontSettings = (EditorFontSettings) statereader.readObject("font", null);
		colorSettings = (ColorSettings3) statereader.readObject("colors", null);
		actionSettings = (TextActionSettings) statereader.readObject("actions", null);
	}
}
