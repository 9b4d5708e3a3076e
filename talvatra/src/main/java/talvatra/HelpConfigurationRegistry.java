/*
 * Registers HelpSettings under the name HelpConfiguration, with a HelpSettingsFactory to create
 * it.
 */
package talvatra;

public class HelpConfigurationRegistry extends DefaultTypeRegistry {
	public HelpConfigurationRegistry() {
		registerWithClass("HelpConfiguration", HelpSettings.class, new HelpSettingsFactory(this));
	}
}
