/*
 * Wraps a host project for plugins. Settings are looked up by plugin id in the project's plugin
 * settings, and the wrapped project is available through getContext.
 */
package talvatra;

import com.miratra.openapi.talvatra.project.Project;
import com.miratra.openapi.talvatra.settings.Settings;

public class ProjectImpl implements Project {
	private final Project3 context;

	public ProjectImpl(Project3 context) {
		// Rejecting null here means every later call works on a non-null project.
		if (context == null) {
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}

		this.context = context;
	}

	public Settings getProjectSettings(String id) {
		return context.getSettings().getPluginSettings().getSettings(id);
	}

	public Project3 getContext() {
		final Project3 s = context;
		if (s == null) {
			throw new IllegalStateException("@NotNull method must not return null");
		}
		return s;
	}
}
