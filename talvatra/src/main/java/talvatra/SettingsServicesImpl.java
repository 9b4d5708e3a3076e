/*
 * Gives plugins their settings locations and global settings hooks. It resolves per-id settings
 * files through TempFiles and default files under the config directory, exposes the global plugin
 * preferences, and keeps a list of settings page factories.
 */
package talvatra;

import com.miratra.openapi.talvatra.settings.SettingsProvider;
import com.miratra.openapi.talvatra.settings.SettingsServices;
import com.miratra.openapi.talvatra.settings.gui.ISettingsPageFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

public final class SettingsServicesImpl implements SettingsServices {
	private final AppDirectories environment;
	private final Preferences globalContext;
	private final Collection factories = new ArrayList();

	public SettingsServicesImpl(AppDirectories environment, Preferences globalContext) {
		// Both collaborators are required, so a null environment or preferences object fails at
		// construction.
		this.environment = Preconditions.checkNotNull(environment);
		this.globalContext = Preconditions.checkNotNull(globalContext);
	}

	public File getSettingsFile(String id) {
		return TempFiles.resolve(id);
	}

	public File getDefaultSettingsFile(String id) {
		// The id is used directly as the file name inside the config directory.
		return new File(environment.getConfigDirectory(), id);
	}

	public SettingsProvider getGlobalSettingsProvider() {
		return globalContext.getPluginsPreferences();
	}

	public void addGlobalSettingsPageFactory(ISettingsPageFactory factory) {
		// Null factories are refused, so the collection holds only real entries; duplicates are
		// kept, in the order they were added.
		if (factory == null) {
			throw new IllegalArgumentException("factory expected");
		}
		factories.add(factory);
	}

	public Collection getGlobalSettingsPageFactories() {
		// Callers get a read-only view, which still reflects factories added later.
		return Collections.unmodifiableCollection(factories);
	}
}
