/*
 * Holds the advanced patch settings as a checkbox plus the reusable diff options and depth panels,
 * and exposes their current values. The owner binds them with bindModel, lays them out with
 * createPanel and resets them with reset when its page is applied. It calls dispose to persist
 * settings. Only the diff options are loaded from and saved to stored settings.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.wc.SVNDiffOptions;

/**
 * Advanced options for repository patches: ignore ancestry, the diff options and the depth.
 */
public final class PatchOptionsPanel2 {
   /**
    * Starts unchecked, and reset clears it again.
    */
   private final CheckBoxItem ignoreAncestryOption = new CheckBoxItem(PatchTexts.getIgnoreAncestryLabel());
   private final PatchOptionsPanel diffOptionsPanel;
   private final RecursionOptionsPanel depthPanel;

   public PatchOptionsPanel2(RecursionSettingsSource recursionSettings, PatchUrlsSettingsProvider settingsProvider, ValueSource owner) {
      this.diffOptionsPanel = new PatchOptionsPanel(settingsProvider);
      this.depthPanel = new RecursionOptionsPanel(recursionSettings, owner);
   }

   /**
    * RepositoryPatchFilePage passes this value to buildSpec as its ignoreAncestry argument.
    */
   public boolean isIgnoreAncestry() {
      return this.ignoreAncestryOption.isSelected();
   }

   public SVNDiffOptions getDiffOptions() {
      return this.diffOptionsPanel.createDiffOptions();
   }

   public SvnDepth2 getDepth() {
      return this.depthPanel.getSelected();
   }

   public void bindModel(LayoutContext layoutContext) {
      this.ignoreAncestryOption.bindTo(layoutContext);
      this.diffOptionsPanel.bindTo(layoutContext);
      this.depthPanel.setSettings(layoutContext);
   }

   public JComponent createPanel() {
      TableGridGroup group = new TableGridGroup();
      TableGridLayoutFactory factory = new TableGridLayoutFactory();
      factory.addColumnStretchOnResize();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addRowBetweenComponents();
      factory.addRowNoStretch();
      factory.addComponent(this.ignoreAncestryOption.getComponent(), 0, 0, 1, 1, true, true, true, false);
      // Rows 0, 2 and 4 hold the checkbox, diff options and depth, with gaps between them; the
      // shared group lets the two option panels line up their columns.
      factory.addComponent(this.diffOptionsPanel.createPanel(group), 2, 0);
      factory.addComponent(this.depthPanel.createComponent(group), 4, 0);
      return factory.getContainer();
   }

   public void reset() {
      this.ignoreAncestryOption.setSelected(false);
      this.diffOptionsPanel.loadSettings();
      // Depth returns to DEFAULT on every reset, so neither the depth nor the ignore-ancestry
      // choice carries over between applies.
      this.depthPanel.setSelected(SvnDepth2.DEFAULT);
   }

   public void dispose() {
      // Only the diff options are saved; the checkbox and depth are not persisted.
      this.diffOptionsPanel.saveSettings();
   }
}
