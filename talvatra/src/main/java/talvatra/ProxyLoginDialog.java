package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * Asks only for the user name and password. The proxy's host and port are shown read-only.
 */
public final class ProxyLoginDialog extends TaskDialog {
    private final ReadOnlyField proxyField;
    private final CredentialsPanel credentialsPanel;

    public ProxyLoginDialog(ValueSource context) {
        super("Log in to proxy", "Enter user name and password for accessing the proxy.");

        this.setTitle("Proxy Login");

        this.proxyField = ReadOnlyField.create("Proxy");

        credentialsPanel = new CredentialsPanel(RevisionLabels.loginLabel(), true, context);
        this.credentialsPanel.addListeners(getRegistrar());
    }

    @Override
    protected JComponent createContentPanel() {
        LayoutContext layoutContext = LayoutContext.create();
        this.credentialsPanel.applyConfig(layoutContext);
        layoutContext.finish();

        TableGridGroup credentialsColumn = new TableGridGroup();

        EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch(0, credentialsColumn);
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();

        layout.addEditor(this.proxyField, 0, 0);
        // Row 0 holds the proxy field and row 1 is spacing, so the credentials start at row 2.
        layout.addComponent(this.credentialsPanel.createComponent(credentialsColumn), 2, 0, 1, 3);

        JComponent result = layout.getContainer();
        if (result == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        } else {
            return result;
        }
    }

    @Override
    protected void onWindowOpened() {
        super.onWindowOpened();
        // Focuses the first empty field, so a known user name does not have to be typed again.
        this.credentialsPanel.focusEmptyField();
    }

    /**
     * Shows host:port in the same form as the proxy table.
     */
    public void loadProfile(ProxyConfiguration profile) {
        this.proxyField.setText(profile.getHost() + ":" + profile.getPort());
        this.credentialsPanel.setCredentials(profile.getUsername(), profile.getPassword());
    }

    /**
     * Writes the entered user name and password back into the same profile and its password store.
     */
    public void saveProfile(ProxyConfiguration profile) throws PasswordStoreCancelledException {
        profile.setUsername(this.credentialsPanel.getUserName());
        this.credentialsPanel.fillCredentials(profile.getPassword());
    }
}
