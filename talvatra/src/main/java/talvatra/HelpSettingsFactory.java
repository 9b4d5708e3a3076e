/*
 * Returns a new HelpSettings with default values for each call to create().
 */
package talvatra;

class HelpSettingsFactory implements ObjectCreator {
	final HelpConfigurationRegistry registry;

	HelpSettingsFactory(HelpConfigurationRegistry registry) {
		this.registry = registry;
	}

	public Persistable create() {
		return new HelpSettings();
	}
}
