/*
 * Creates a new EditorFontSettings on each call; GlobalTextSettings registers it for the
 * FontSettings type.
 */
package talvatra;

final class FontSettingsFactory implements ObjectCreator {
	@Override
	public Persistable create() {
		return new EditorFontSettings();
	}
}
