/*
 * Three check boxes hold the diff's whitespace and line-ending choices. loadSettings copies the
 * stored flags into the boxes and saveSettings writes the boxes back, so load before showing the
 * panel and save after the user confirms. createDiffOptions reads the boxes at call time.
 * createPanel stacks them in one column, and bindTo hands each box to a layout context.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;
import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

import org.tmatesoft.svn.core.wc.SVNDiffOptions;

/**
 * The whitespace and line-ending options of a diff, a patch or a merge; they are kept in the
 * patch settings between uses.
 */
public final class PatchOptionsPanel {
  /**
   * Asked again on each load and save, so both always work on whatever settings object the
   * provider returns at that moment.
   */
  private final PatchUrlsSettingsProvider settingsProvider;
  private final CheckBoxItem ignoreEolStyle = new CheckBoxItem(PatchTexts.getIgnoreEolStyleLabel());
  private final CheckBoxItem ignoreAllWhitespace = new CheckBoxItem(PatchTexts.getIgnoreAllWhitespaceLabel());
  private final CheckBoxItem ignoreAmountOfWhitespace = new CheckBoxItem(PatchTexts.getIgnoreAmountOfWhitespaceLabel());

  public PatchOptionsPanel(PatchUrlsSettingsProvider settingsProvider) {
    this.settingsProvider = Preconditions.checkNotNull(settingsProvider);
  }

  public void bindTo(LayoutContext layoutContext) {
    ignoreEolStyle.addTo(layoutContext);
    ignoreAllWhitespace.addTo(layoutContext);
    ignoreAmountOfWhitespace.addTo(layoutContext);
  }

  /**
   * One check box a row; with a group, the first column lines up with the other panels of it.
   */
  public JComponent createPanel(TableGridGroup group) {
    final TableGridLayoutFactory layout = new TableGridLayoutFactory();
    if (group != null) {
      layout.addColumnNoStretch(0, group);
    } else {
      layout.addColumnNoStretch();
    }
    layout.addColumnStretchOnResize();
    // Rows 0, 2 and 4 hold the check boxes; rows 1 and 3 are the gaps between them.
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addRowBetweenComponents();
    layout.addRowNoStretch();
    layout.addComponent(ignoreEolStyle.getComponent(), 0, 0, 1, 2, true, true, true, false);
    layout.addComponent(ignoreAllWhitespace.getComponent(), 2, 0, 1, 2, true, true, true, false);
    layout.addComponent(ignoreAmountOfWhitespace.getComponent(), 4, 0, 1, 2, true, true, true, false);
    return layout.getContainer();
  }

  public SVNDiffOptions createDiffOptions() {
    // SVNDiffOptions takes all whitespace, then amount of whitespace, then EOL style, which is a
    // different order from the fields. Swapping two of these arguments would silently apply the
    // wrong option.
    return new SVNDiffOptions(ignoreAllWhitespace.isSelected(), ignoreAmountOfWhitespace.isSelected(), ignoreEolStyle.isSelected());
  }

  /**
   * Overwrites whatever the user has ticked so far with the stored values.
   */
  public void loadSettings() {
    final PatchUrlsSettings settings = settingsProvider.getPatchUrlsSettings();
    ignoreEolStyle.setSelected(settings.isIgnoreEolStyle());
    ignoreAllWhitespace.setSelected(settings.isIgnoreAllWhitespace());
    ignoreAmountOfWhitespace.setSelected(settings.isIgnoreAmountOfWhitespace());
  }

  /**
   * Writes into the provider's settings object; nothing is written unless this is called.
   */
  public void saveSettings() {
    final PatchUrlsSettings settings = settingsProvider.getPatchUrlsSettings();
    settings.setIgnoreEolStyle(ignoreEolStyle.isSelected());
    settings.setIgnoreAllWhitespace(ignoreAllWhitespace.isSelected());
    settings.setIgnoreAmountOfWhitespace(ignoreAmountOfWhitespace.isSelected());
  }
}
