/*
 * Edits an existing repository profile. The constructor picks a protocol-specific settings panel
 * from the profile's class and lays it out with a ProfileNamePanel and the check box held in
 * copyCheck. On dismiss, the dialog applies the settings panel and the chosen name to the working
 * profile from ProfileSelection. If the check box is ticked, it runs a ConnectionVerifyTask and
 * commits and closes only from that task's callback. Otherwise it commits and closes at once.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;
import javax.swing.JTabbedPane;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

final class ProfileEditDialog extends DefaultActionPane {
    private final TableGridGroup layoutGroup;
    private final ReadOnlyField locationLabel;
    private final ComparisonModePanel typePanel;
    private final ProfileNamePanel nameChooser;
    private final CheckBoxItem copyCheck;

    private final ProfileUpdater saver;
    private final ProjectEventSource taskRunner;
    private final SvnServeManager tunnelManager;
    private final ActionDescriber messages;
    private final ValueSource context;

    /**
     * Package-visible so ProfileEditCallback can commit the holder after verification.
     */
    final ProfileSelection profileHolder;

    public static boolean showDialog(RepositoryProfile profile, RepositoryProfiles profiles, ProjectEventSource taskRunner, ProfileUpdater saver, SvnExecutableSettings executableSettings, SvnServeManager tunnelManager, ActionDescriber messages, ValueSource context) {
        return Dialogs.confirm(new ProfileEditDialog(profile, profiles, taskRunner, saver, executableSettings, tunnelManager, messages, context), context);
    }

    private ProfileEditDialog(@NotNull RepositoryProfile profile, @NotNull RepositoryProfiles profiles, @NotNull ProjectEventSource taskRunner, @NotNull ProfileUpdater saver, @NotNull SvnExecutableSettings executableSettings, @NotNull SvnServeManager tunnelManager, @NotNull ActionDescriber messages, @NotNull ValueSource context) {
        Preconditions.checkNotNull(profile);
        Preconditions.checkNotNull(profiles);
        Preconditions.checkNotNull(taskRunner);
        Preconditions.checkNotNull(saver);

        this.taskRunner = taskRunner;
        this.saver = saver;
        this.tunnelManager = Preconditions.checkNotNull(tunnelManager);
        this.messages = messages;
        this.context = Preconditions.checkNotNull(context);

        layoutGroup = new TableGridGroup();
        locationLabel = ReadOnlyField.create(Messages.locationLabel());
        // The panel type is fixed here from the profile passed in and never changes for this
        // dialog instance.
        typePanel = createSubPanel(profile, profiles.getProxies(), profiles.getTunnels(), context, executableSettings);
        nameChooser = new ProfileNamePanel();
        copyCheck = new CheckBoxItem(Messages.copyCheckLabel());

        profileHolder = new ProfileSelection(profile, new ProfileTypeRegistry(profiles.getSettingsStore()));
        setTitle(Messages.profileDialogTitle());
    }

    /**
     * Refills every control from the holder's working profile. typePanel.reset runs before load;
     * for AccountAuthPanel this reloads the tunnel list before a profile's credentials are
     * selected. The check box is ticked again on each reset, so verification is on by default.
     */
    protected void reset() {
        super.reset();

        final RepositoryProfile profile = profileHolder.getProfile();

        locationLabel.setText(profile.getSvnUrlString());
        nameChooser.setNameValues(profile.getGivenName(), profile.getSvnUrlString());
        typePanel.reset();
        typePanel.load(profile);
        copyCheck.setSelected(true);
    }

    @NotNull
    protected JComponent createContentPanel() {
        final JComponent locationPanel = createLocationPanel();
        final JComponent component = createSecondaryPanel();

        // With no extra component, the location panel sits above a separator and the check box.
        // With one, the location panel and the extra component become two tabs above the check
        // box. The throw at the end is reached only if a layout container comes back null.
        if (component == null) {
            final EditorLayouts g = new EditorLayouts();

            g.addColumnStretchOnResize();
            g.addRowStretchOnResize();
            g.addRowSeparator();
            g.addRowNoStretch();

            g.addComponent(locationPanel, 0, 0);
            g.addComponent(copyCheck.getComponent(), 2, 0, 1, 1, true, true, true, false);

            final JComponent editorContainer = g.getContainer();

            if (editorContainer != null) {
                return editorContainer;
            }
        } else {
            final JTabbedPane tabbedPane = new JTabbedPane();

            tabbedPane.add(Messages.locationTab(), locationPanel);
            tabbedPane.add(Messages.settingsTab(), component);

            final EditorLayouts g = new EditorLayouts();

            g.addColumnStretchOnResize();
            g.addRowStretchOnResize();
            g.addRowBetweenComponents();
            g.addRowNoStretch();

            g.addComponent(tabbedPane, 0, 0);
            g.addComponent(copyCheck.getComponent(), 2, 0, 1, 1, true, true, true, false);

            final JComponent editorContainer = g.getContainer();

            if (editorContainer != null) {
                return editorContainer;
            }
        }

        throw new IllegalStateException("@NotNull method must not return null");
    }

    protected void dismiss() {
        final HelpTopicHandler errorHandler = new DefaultErrorHandler(context);
        final RepositoryProfile p = profileHolder.getProfile();
        final RepositoryProfile commitValue = profileHolder.getOriginalProfile();

        // Order matters: the settings panel writes into the working profile first, and only then
        // does the updater compare it with the original and read the name panel. An
        // InvalidFormatException is shown through the error handler, and the method returns with
        // the dialog still open.
        try {
            typePanel.apply(p);

            saver.applyChanges(p, commitValue, nameChooser);
        } catch (InvalidFormatException e) {
            errorHandler.handle(e);

            return;
        }

        // getNameOrNull gives null for the default-name choice, which clears any custom name.
        p.setName(nameChooser.getNameOrNull());

        // Verification path: the dialog is not closed here. ProfileEditCallback closes it once the
        // task succeeds. If the task throws, the callback never runs and nothing is committed.
        if (copyCheck.isSelected()) {
            final ProfileSaveTask task = new ProfileSaveTask(p, context);
            final ClientOptions clientOptions = ClientOptions.create();

            clientOptions.setTask(task);

            final ClientProvider clientProvider = ContextFactory.create(clientOptions, task, null, new NoOpLocationListener());
            // relocate is false, so the task checks that the URL is an existing directory instead
            // of rewriting the profile path.
            final ConnectionVerifyTask connectionVerifyTask = new ConnectionVerifyTask(profileHolder.getProfile(), clientProvider, context, new ProfileEditCallback(this), false, tunnelManager);

            OperationDialog.show(connectionVerifyTask, taskRunner, getTitle(), false, context);
        } else {
            // Without verification, the edit is committed and the dialog closes immediately.
            profileHolder.commit();

            super.dismiss();
        }
    }

    @NotNull
    private JComponent createLocationPanel() {
        // Every form element is registered and the context completed before any layout is built.
        final FormRegistry layoutContext = FormRegistry.create();

        typePanel.bindLayout(layoutContext);
        nameChooser.bindContext(layoutContext);
        copyCheck.addTo(layoutContext);

        layoutContext.complete();

        final EditorLayouts g = new EditorLayouts();

        g.addColumnNoStretch(0, layoutGroup);
        g.addColumnBetweenEditorComponents();
        g.addColumnStretchOnResize();

        // Seven rows: the location label in row 0, the wrapped relocation note in row 2, the
        // settings panel in row 4 (stretching only if required), a separator, and the name panel
        // in row 6. Rows 2, 4 and 6 span all three columns.
        g.addRowNoStretch();
        g.addRowBetweenComponents();
        g.addRowNoStretch();
        g.addRowBetweenComponents();
        g.addRowStretchIfRequired();
        g.addRowSeparator();
        g.addRowNoStretch();

        g.addEditor(locationLabel, 0, 0);
        // The note is wrapped at a width of 400 in the small system font and names the relocate
        // action through the ActionDescriber.
        g.addComponent(WrappingTextLabel.createWrapped("If the location of the corresponding repository has been changed, you have to relocate (" + messages.describe(MenuActions.modifyRelocate) + ") your working copies. A new Profile will be created correspondingly.", SystemFonts.getSmallFont(), 400), 2, 0, 1, 3);
        g.addComponent(typePanel.buildComponent(layoutGroup, false), 4, 0, 1, 3);
        g.addComponent(nameChooser.createPanel(), 6, 0, 1, 3);

        return g.getContainer();
    }

    @Nullable
    private JComponent createSecondaryPanel() {
        return typePanel.getExtraComponent();
    }

    /**
     * Maps each of the four profile classes to its settings panel; SvnSshProfile gets
     * AccountAuthPanel. Any other profile type throws UnexpectedStateException.
     */
    @NotNull
    static ComparisonModePanel createSubPanel(@NotNull RepositoryProfile profile, @NotNull ProxyList proxyList, @NotNull TunnelListSettings tunnelListSettings, @NotNull ValueSource context, @NotNull SvnExecutableSettings executableSettings) {
        if (profile instanceof HttpRepositoryProfile) {
            return new SingleFileComparePanel(proxyList, context);
        } else if (profile instanceof HttpsRepositoryProfile) {
            return new TwoUrlComparePanel(proxyList, context);
        } else if (profile instanceof SvnProfile) {
            return new ChangeSetComparePanel(context, executableSettings);
        } else if (profile instanceof SvnSshProfile) {
            return new AccountAuthPanel(tunnelListSettings, context);
        }

        throw new UnexpectedStateException();
    }

    // closes the dialog without verifying the connection again
    static void dismissVerified(ProfileEditDialog dialog) {
        dialog.superDismiss();
    }

    private void superDismiss() {
        // Calls DefaultActionPane.dismiss directly, skipping this class's override, which would
        // apply the changes and start verification again.
        super.dismiss();
    }
}
