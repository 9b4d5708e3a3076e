package talvatra;

/**
 * Keeps the desktop shell integration (file manager menus and icon overlays) in step with its
 * settings: the state is noted before the preferences are edited, and the integration is
 * reinstalled only when the settings changed.
 */
public interface ShellIntegrationHandler {

  void saveState();

  void updateIfChanged(ValueSource parent);
}
