/*
 * Creates a new GlobalTextSettings on each call; it is registered under the GlobalTextSettings
 * type name.
 */
package talvatra;

final class GlobalTextSettingsFactory implements ObjectCreator {
	@Override
	public Persistable create() {
		return new GlobalTextSettings();
	}
}
