package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * Dialog for adding or editing a ProxyConfiguration. Each registered field is validated through
 * visit.
 */
final class ProxyEditDialog extends IterableValueHolder implements ActionVisitor {
    private final TextFieldItem nameField;
    private final TextFieldItem hostField;
    private final IntegerField portField;
    private final CredentialsPanel credentialsPanel;
    private final ValueStore secretStore;

    public ProxyEditDialog(String title, String heading, ValueStore secretStore, ValueSource context) {
        super(title, "Provide a descriptive name and the connection details for the proxy (if necessary, including the authentication details).", heading, context);
        this.secretStore = Preconditions.checkNotNull(secretStore);

        this.nameField = new TextFieldItem("Name");

        this.hostField = new TextFieldItem("Host");

        // The port is limited to 0..65535 and starts at 3128, the same fallback the importer uses.
        this.portField = IntegerField.create("Port", 0, 65535);
        this.portField.setClampedValue(3128);

        this.credentialsPanel = new CredentialsPanel(RevisionLabels.loginLabel(), true, context);

        registerComponents(getRegistrar());
    }

    /**
     * The name and host are rejected when getTextOrNull yields null. After the name passes,
     * processAll runs processItem for the items, which performs the duplicate-name check.
     */
    public void visit(FormElement element) throws ValidationException {
        if (element == nameField) {
            String name = nameField.getTextOrNull();
            if (null == name)
                throw new ValidationException("Please enter a name for the proxy.");

            processAll();
        } else if (element == hostField) {
            if (null == hostField.getTextOrNull())
                throw new ValidationException("Please enter the proxy host.");
        }else if (element == portField.getField()) {
            portField.parseValue("Please enter the port where the proxy host accepts proxy requests.");
        }
    }

    @Override
    protected void onReset() {
        nameField.setFocus(true);
    }

    protected void populateFields(ProxyConfiguration profile) {
        nameField.setTextValue(profile.getProxyName());

        hostField.setTextValue(profile.getHost());

        portField.setClampedValue(profile.getPort());

        credentialsPanel.setCredentials(profile.getUsername(), profile.getPassword());
    }

    /**
     * Fills the given profile, or a new one bound to this dialog's secret store. The port becomes
     * 0 when the field holds no value.
     */
    protected ProxyConfiguration collectProfile(ProxyConfiguration profile) {
        if (null == profile)
            profile = new ProxyConfiguration(secretStore);

        profile.setName(nameField.getTextOrNull());

        profile.setHost(hostField.getTextOrNull());

        profile.setPort(portField.getValueOrZero());

        profile.setUsername(credentialsPanel.getUserName());
        try {
            credentialsPanel.fillCredentials(profile.getPassword());
        } catch (PasswordStoreCancelledException e) {
            // Asking for the master password is expected to have happened already, when the
            // profiles dialog was opened.
            throw new UnexpectedStateException("the master password already should have requested when opening the profiles dialog");
        }

        return profile;
    }

    /**
     * Throws when the entered name equals the given item's name. A null name is left to the check
     * in visit.
     */
    protected void checkDuplicateName(ProxyConfiguration changedItem) throws ValidationException {
        String proxyName = nameField.getTextOrNull();
        if (null == proxyName)
            return;
        if (changedItem.getProxyName().equals(proxyName))
            throw new ValidationException("There already exists a proxy with name " + proxyName + ".");
    }

    @Override
    protected JComponent createContentPanel() {
        LayoutContext layoutContext = LayoutContext.create();
        nameField.addTo(layoutContext);
        hostField.addTo(layoutContext);
        portField.getField().addTo(layoutContext);
        credentialsPanel.applyConfig(layoutContext);
        layoutContext.finish();

        TableGridGroup credentialsColumn = new TableGridGroup();

        EditorLayouts layout = new EditorLayouts();
        layout.addColumnNoStretch(0, credentialsColumn);
        layout.addColumnBetweenEditorComponents();
        layout.addColumnStretchOnResize();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowNoStretch();

        layout.addEditor(nameField, 0, 0);
        layout.addEditor(hostField, 2, 0);
        layout.addEditor(portField.getField(), 4, 0);
        // Editors sit on even rows and odd rows are spacing. The credentials panel starts at row 6
        // and spans 3 columns.
        layout.addComponent(credentialsPanel.createComponent(credentialsColumn), 6, 0, 1, 3);

        return layout.getContainer();
    }

    /**
     * Without this registration, visit would never validate the fields.
     */
    private void registerComponents(ComponentVisitorListener registrar) {
        registrar.onVisit(nameField, this);
        registrar.onVisit(hostField, this);
        registrar.onVisit(portField.getField(), this);
        credentialsPanel.addListeners(registrar);
    }

    @Override
    protected void processItem(Object item) throws ValidationException {
        checkDuplicateName((ProxyConfiguration)item);
    }

    @Override
    protected Object filterValue(Object value) {
        return collectProfile((ProxyConfiguration)value);
    }

    @Override
    protected void applyValue(Object value) {
        populateFields((ProxyConfiguration)value);
    }
}
