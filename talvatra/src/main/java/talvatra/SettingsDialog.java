/*
 * Dialog that asks for a single repository URL. It registers itself as the validator for the URL
 * field, so input is checked through validateUrl. getFormatter returns the parsed location, or
 * null when there is none.
 */
package talvatra;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;

final class SettingsDialog extends TaskDialog implements ActionVisitor {
    private final UrlField urlField;

    public SettingsDialog() {
        super(Messages.dialogTitle(), Messages.dialogMessage());

        urlField = new UrlField(Messages.urlLabel());

        setTitle(Messages.dialogCaption());
        getRegistrar().onVisit(urlField, this);
    }

    public void visit(@NotNull FormElement formElement) throws ValidationException {
        // Ignores which element is passed, since the URL field is the only one registered here.
        urlField.validateUrl();
    }

    public JComponent createContentPanel() {
        final JComponent result = EditorLayouts.createStretchingEditor(urlField);

        // The editor helper may return null, and that case is turned into IllegalStateException.
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }

        return result;
    }

    public RepositoryLocation getFormatter() {
        return urlField.getUrlOrNull();
    }
}
