/*
 * A toggle dialog where the user picks a merge source and diff options, from which it builds a
 * ReintegrateMergeOperation for a working-copy node. The constructor creates the location chooser
 * and the options panel and registers the chooser with the registrar. createContentPanel binds
 * both panels to a LayoutContext and lays them out as two tabs. Callers preselect a source with
 * selectSource, read the choice back through createOperation and persist the options with
 * saveOptions; the toggle state itself is read by callers through isSelected.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.tmatesoft.svn.core.wc.SVNDiffOptions;

public final class LumpMergeDialog extends ToggleAction2 {

  private final PatchOptionsPanel optionsPanel;
  private final LocationChooser sourcePanel;

  public LumpMergeDialog(Context context, PatchUrlsSettingsProvider settings, LocationChooserFactory chooserFactory) {
    super(
      "Lump-merge all unmerged changes",
      "Select the source from which you want to lump-merge all unmerged changes into the working copy.",
      context,
      null);

    sourcePanel = chooserFactory.createChooser(
      MergeStrings.getMergeFromLabel(),
      MergeStrings.getLocationLabel(),
      new TableGridGroup(),
      new TableGridGroup(),
      true,
      false
    );
    optionsPanel = new PatchOptionsPanel(settings);
    setTitle(MergeStrings.getReintegrateMergeName());

    bindModel(getRegistrar());
  }

  @Override
  protected void onSelectionChanged(boolean selected) {
    // Each toggle change reloads the options from the settings provider, discarding unsaved edits
    // in the panel.
    optionsPanel.loadSettings();
  }

  @Override
  @NotNull
  protected JComponent createContentPanel() {
    LayoutContext modelContext = LayoutContext.create();
    sourcePanel.applySettings(modelContext);
    optionsPanel.bindTo(modelContext);
    // Both panels must be attached to the context before finish() is called on it.
    modelContext.finish();

    TableGridLayoutFactory panelBuilder = new TableGridLayoutFactory();
    panelBuilder.addColumnStretchOnResize();
    panelBuilder.addRowNoStretch();

    panelBuilder.addComponent(sourcePanel.getComponent(), 0, 0);

    // The first tab holds the source chooser, stretched horizontally in a single non-stretching
    // row; the second tab holds the diff options.
    JComponent contentPanel = RepositoryDiffPanel.createTabs(panelBuilder.getContainer(), optionsPanel.createPanel(new TableGridGroup()));

    return contentPanel;
  }

  public void selectSource(RepositoryLocation location, LocationEntry2 svnEntry) {
    // The third argument is true only for a non-directory entry; a null entry counts as a
    // directory and gives false.
    sourcePanel.selectPath(location, false, svnEntry != null && !svnEntry.isDirectory());
  }

  /**
   * The target is the node's own location, the source is whatever the chooser currently holds, and
   * InvalidFormatException is left for the caller to report.
   */
  public ReintegrateMergeOperation createOperation(VersionedNode node) throws InvalidFormatException {
    RevisionLocation sourceLocation = sourcePanel.getSelection();
    SVNDiffOptions diffOptions = optionsPanel.createDiffOptions();

    return new ReintegrateMergeOperation(node.getLocation(), sourceLocation, diffOptions);
  }

  public void saveOptions() {
    optionsPanel.saveSettings();
  }

  private void bindModel(ComponentVisitorListener modelContext) {
    sourcePanel.registerWith(modelContext, null);
  }
}
