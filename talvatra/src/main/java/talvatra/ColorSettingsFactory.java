/*
 * Creates a new ColorSettings3 on each call; GlobalTextSettings registers it for the ColorSettings
 * type.
 */
package talvatra;

final class ColorSettingsFactory implements ObjectCreator {
	@Override
	public Persistable create() {
		return new ColorSettings3();
	}
}
