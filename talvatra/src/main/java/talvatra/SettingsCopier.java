package talvatra;

/**
 * Copies settings by writing them and reading them back through a registry that knows their types.
 */
public final class SettingsCopier {
	private SettingsCopier() {
	}

	/**
	 * @return a new object equal in its persisted values to the given settings
	 */
	public static Persistable copy(Persistable settings, RegistryContext context) {
		return new ProfileSelection(settings, context).getValue();
	}
}
