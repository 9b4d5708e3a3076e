/*
 * Edits the account settings of an SvnSshProfile by combining an embedded SshAuthenticationPanel
 * with two radio buttons that choose between anonymous access and a named account. loadAccount
 * copies a profile into the controls, and saveAccount writes them back. load and apply are the
 * generic entry points used by the edit dialog; each casts to SvnSshProfile and delegates to those
 * two methods. The account text field is usable only while the account radio is selected, and the
 * visitor check rejects the account field when it yields no text.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jetbrains.annotations.NotNull;

final class AccountAuthPanel extends ComparisonModePanel implements ActionVisitor {
    private final SshAuthenticationPanel credentialsPanel;
    private final JLabel hintLabel;
    private final RadioButtonItem anonymousRadio;
    private final RadioButtonItem accountRadio;
    private final TextFieldItem accountField;

    public AccountAuthPanel(@NotNull TunnelListSettings tunnelSettings, @NotNull ValueSource context) {
        credentialsPanel = new SshAuthenticationPanel(tunnelSettings, true, true, true, context);
        hintLabel = new JLabel(Messages.accountHint());
        final ButtonGroup buttonGroup = new ButtonGroup();
        anonymousRadio = new RadioButtonItem(Messages.anonymousRadioLabel(), buttonGroup);
        accountRadio = new RadioButtonItem(Messages.accountRadioLabel(), buttonGroup);
        accountField = new TextFieldItem(Messages.accountFieldLabel());

        // Starts in anonymous mode, so a new panel has a valid choice before loadAccount is ever
        // called.
        anonymousRadio.selectIfFirst();
        accountField.setColumnCount(12);

        // Ties the account field's enablement to the account radio; setEnabled applies the same
        // rule explicitly.
        EnablementBinder.bindEnabled(accountRadio, EnablementBinder.bindEnabled(accountField));
    }

    /**
     * Builds two nested grids. The inner grid puts the anonymous radio, the account radio and the
     * account field in columns 0, 2 and 4 of one row, with spacer columns between them. The outer
     * grid puts the credentials panel in row 0 with spans 1 and 4, leaves a separator in row 1,
     * and puts the hint label and the inner grid in row 2. The shared group aligns the outer first
     * column with other grids that use the same TableGridGroup.
     */
    public JComponent buildComponent(TableGridGroup group, boolean includeSeparator) {
        final TableGridLayoutFactory accountLayout = new TableGridLayoutFactory();

        accountLayout.addColumnNoStretch();
        accountLayout.addColumnBetweenComponents();
        accountLayout.addColumnNoStretch();
        accountLayout.addColumnBetweenEditorComponents();
        accountLayout.addColumnNoStretch();
        accountLayout.addRowNoStretch();

        accountLayout.addComponent(anonymousRadio.getComponent(), 0, 0);
        accountLayout.addComponent(accountRadio.getComponent(), 0, 2);
        accountLayout.addComponent(accountField.getComponent(), 0, 4);

        final TableGridLayoutFactory g = new TableGridLayoutFactory();

        g.addColumnNoStretch(0, group);
        g.addColumnBetweenEditorComponents();
        g.addColumnNoStretch();
        g.addColumnStretchOnResize();
        g.addRowNoStretch();
        g.addRowSeparator();
        g.addRowNoStretch();

        g.addComponent(credentialsPanel.buildPanel(group), 0, 0, 1, 4);
        g.addComponent(hintLabel, 2, 0);
        g.addComponent(accountLayout.getContainer(), 2, 2);

        return g.getContainer();
    }

    /**
     * Returns null, so ProfileEditDialog.createContentPanel takes its single-page branch and shows
     * no settings tab for this profile type.
     */
    public JComponent getExtraComponent() {
        return null;
    }

    /**
     * Credentials load first. A null SSH user name means anonymous, so the field is filled only
     * when a name exists, and in that case the account radio is selected.
     */
    public void loadAccount(@NotNull SvnSshProfile svnSshProfile) {
        credentialsPanel.loadAuthentication(svnSshProfile.getConnector());

        final String userName = svnSshProfile.getSshUserName();

        if (userName == null) {
            anonymousRadio.selectIfFirst();
        } else {
            accountRadio.selectIfFirst();
            accountField.setTextValue(userName);
        }
    }

    /**
     * Saves the credentials together with the profile's SVN URL before touching the user name. If
     * that save throws InvalidFormatException, the user name is left as it was.
     */
    public void saveAccount(@NotNull SvnSshProfile svnSshProfile) throws InvalidFormatException {
        credentialsPanel.saveAuthentication(svnSshProfile.getConnector(), svnSshProfile.getSvnUrl());

        if (anonymousRadio.isSelected()) {
            svnSshProfile.setSshUserName((String) null);
        } else {
            // In account mode the field must yield text; checkNotNull guards this, and the visit
            // check is there to stop an empty field from reaching this point.
            final String userName = accountField.getTextOrNull();
            Preconditions.checkNotNull(userName);
            svnSshProfile.setSshUserName(userName);
        }
    }

    public void setEnabled(boolean enabled) {
        credentialsPanel.setEnabled(enabled);

        hintLabel.setEnabled(enabled);
        anonymousRadio.setEnabled2(enabled);
        accountRadio.setEnabled2(enabled);
        // Even when the panel is enabled, the account field stays disabled while anonymous is
        // selected.
        accountField.setEnabled2(enabled && accountRadio.isSelected());
    }

    public void bindLayout(FormRegistry layoutContext) {
        credentialsPanel.setupComponents(layoutContext);
        anonymousRadio.addTo(layoutContext);
        accountRadio.addTo(layoutContext);
        accountField.addTo(layoutContext);
    }

    public void reset() {
        credentialsPanel.reloadTunnels();
    }

    public void setRealm(String realm) {
        credentialsPanel.setLoginName(realm);
    }

    /**
     * Registers this object as the validator for the account field, which routes that field's
     * checks to visit.
     */
    public void registerListeners(@NotNull ComponentVisitorListener componentVisitorListener) {
        credentialsPanel.bindEditors(componentVisitorListener);
        componentVisitorListener.onVisit(accountField, this);
    }

    public void visit(@NotNull FormElement formElement) throws ValidationException {
        // Only the account field is checked. Any other element passes without a check.
        if (formElement == accountField && accountField.getTextOrNull() == null) {
            throw new ValidationException("Provide the use account to authenticate at the SVN server.");
        }
    }

    /**
     * The cast means any profile other than SvnSshProfile throws ClassCastException.
     * createSubPanel builds this panel only for that type.
     */
    public void apply(RepositoryProfile item) throws InvalidFormatException {
        saveAccount((SvnSshProfile) item);
    }

    public void load(RepositoryProfile item) {
        loadAccount((SvnSshProfile) item);
    }
}
