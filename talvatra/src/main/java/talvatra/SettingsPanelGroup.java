/*
 * Holds the ten project settings pages, registers them in a tree, and moves values between them
 * and a ProjectSettings. register, load and save must list the same pages, and load and save must
 * give each page the same sub-object. The encoding page uses the text file settings, the scan page
 * uses the refresh settings, and the other eight all use getWorkingCopySettings.
 */
package talvatra;

final class SettingsPanelGroup {
    private final EncodingSettingsPanel2 header;
    private final ProjectScanPanel scanPanel;
    private final GeneralOptionsPanel transactionPanel;
    private final GlobalIgnorePanel actionPanel;
    private final BinaryPatternsPanel textFilePanel;
    private final EolSettingsPanel commitPanel;
    private final NativeEolStylePanel conflictPanel;
    private final LocksPanel logPanel;
    private final KeywordSubstitutionPanel refreshPanel;
    private final ConflictExtensionsPanel repositoryPanel;

    /**
     * Only the general options and native EOL pages receive the EditionComponents.
     */
    public SettingsPanelGroup(EditionComponents editions) {
        this.header = new EncodingSettingsPanel2();
        this.scanPanel = new ProjectScanPanel();
        this.transactionPanel = new GeneralOptionsPanel(editions);
        this.actionPanel = new GlobalIgnorePanel();
        this.textFilePanel = new BinaryPatternsPanel();
        this.commitPanel = new EolSettingsPanel();
        this.conflictPanel = new NativeEolStylePanel(editions);
        this.logPanel = new LocksPanel();
        this.refreshPanel = new KeywordSubstitutionPanel();
        this.repositoryPanel = new ConflictExtensionsPanel();
    }

    /**
     * The encoding, scan and general options pages are top-level; six pages sit under general
     * options, and the native EOL page nests under the EOL page through the TreeNodeItem that
     * addPanel returned for it.
     */
    public void register(PanelRegistrar registrar) {
        registrar.addPanel(this.header, null);
        registrar.addPanel(this.scanPanel, null);
        TreeNodeItem general = registrar.addPanel(this.transactionPanel, null);
        registrar.addPanel(this.actionPanel, general);
        registrar.addPanel(this.textFilePanel, general);
        TreeNodeItem eolNode = registrar.addPanel(this.commitPanel, general);
        registrar.addPanel(this.conflictPanel, eolNode);
        registrar.addPanel(this.logPanel, general);
        registrar.addPanel(this.refreshPanel, general);
        registrar.addPanel(this.repositoryPanel, general);
    }

    public void load(ProjectSettings settings) {
        // Load order mirrors save, so a page added to one method needs a matching line in the
        // other and in register.
        this.header.load(settings.getTextFileSettings());
        this.scanPanel.loadSettings(settings.getActionSettings().getRefreshSettings());
        this.transactionPanel.load(settings.getActionSettings().getWorkingCopySettings());
        this.actionPanel.load(settings.getActionSettings().getWorkingCopySettings());
        this.textFilePanel.load(settings.getActionSettings().getWorkingCopySettings());
        this.commitPanel.load(settings.getActionSettings().getWorkingCopySettings());
        this.conflictPanel.load(settings.getActionSettings().getWorkingCopySettings());
        this.logPanel.load(settings.getActionSettings().getWorkingCopySettings());
        this.refreshPanel.load(settings.getActionSettings().getWorkingCopySettings());
        this.repositoryPanel.load(settings.getActionSettings().getWorkingCopySettings());
    }

    /**
     * Panels save in order. If one throws InvalidFormatException, pages saved before it have already
     * written into settings.
     */
    public void save(ProjectSettings settings) throws InvalidFormatException {
        // Saving stops at the first InvalidFormatException, so the pages after the failing one
        // write nothing.
        this.header.save(settings.getTextFileSettings());
        this.scanPanel.saveSettings(settings.getActionSettings().getRefreshSettings());
        this.transactionPanel.save(settings.getActionSettings().getWorkingCopySettings());
        this.actionPanel.save(settings.getActionSettings().getWorkingCopySettings());
        this.textFilePanel.save(settings.getActionSettings().getWorkingCopySettings());
        this.commitPanel.save(settings.getActionSettings().getWorkingCopySettings());
        this.conflictPanel.save(settings.getActionSettings().getWorkingCopySettings());
        this.logPanel.save(settings.getActionSettings().getWorkingCopySettings());
        this.refreshPanel.save(settings.getActionSettings().getWorkingCopySettings());
        this.repositoryPanel.save(settings.getActionSettings().getWorkingCopySettings());
    }
}
