/*
 * Action that opens the preferences dialog; create builds it with its title and description texts.
 */
package talvatra;

public final class PreferencesAction extends Action2 {

    private final PreferencesContext settings;
    private final ValueSource context;

    /**
     * Use create to get those texts, since the constructor alone does not set them.
     */
    public static Action2 create(PreferencesContext settings, ValueSource context) {
        final Action2 action = new PreferencesAction(settings, context);
        action.setTitle(SettingsTexts2.getPreferencesTitle());
        action.setDescription(SettingsTexts2.getPreferencesDescription());
        return action;
    }

    public PreferencesAction(PreferencesContext settings, ValueSource context) {
        this.settings = Preconditions.checkNotNull(settings);
        this.context = Preconditions.checkNotNull(context);
    }

    public void run() {
        // Passes its context and settings to PreferencesController.show, which takes them in that
        // order and must run on the event dispatch thread.
        PreferencesController.show(context, settings);
    }
}
