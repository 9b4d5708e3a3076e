/*
 * Builds a project settings page with one radio selector that holds an option for each LineEnding
 * value. getComponent places the selector between a wrapped description and a wrapped help text.
 * load selects the ending stored in ProjectSettings2, and save writes the selected ending back.
 * The selector is the only state, so load has to run before save if the stored value is to survive
 * a page where nothing was changed.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The project settings page of what 'native' EOL style stands for in this project: the platform's
 * line separator or a fixed one (professional).
 */
final class NativeEolStylePanel implements ComponentProvider3 {
  private final RadioGroup nativeEol;

  public NativeEolStylePanel(EditionComponents editions) {
    nativeEol = editions.createSelector(ProjectSettingsText.nativeLabel());
    for (int i = 0; i < LineEnding.VALUES.size(); i++) {
      final LineEnding ending = (LineEnding) LineEnding.VALUES.get(i);
      // PLATFORM is shown as "Platform" and every other value as its upper-cased toString; the
      // LineEnding itself is the option value, which save casts back.
      nativeEol.addOption(ending == LineEnding.PLATFORM ? "Platform" : ending.toString().toUpperCase(), ending);
    }
  }

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    nativeEol.addTo(ctx);
    ctx.finish();
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch();
    l.addRowSeparator();
    l.addRowNoStretch();
    l.addRowStretchIfRequired();
    // Row indexes follow the order of the addRow calls, so the description takes row 0, the
    // selector row 2 and the help row 4, and each spans all three columns.
    l.addComponent(WrappingTextLabel.createLabel(ProjectSettingsText.nativeEolDescription(), SystemFonts.getSystemFont()), 0, 0, 1, 3, true, true, true, false);
    l.addEditor(nativeEol, 2, 0);
    l.addComponent(WrappingTextLabel.createWrapped(ProjectSettingsText.nativeEolHelp(), SystemFonts.getSystemFont(), 400), 4, 0, 1, 3, true, true, true, false);
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.nativeEolLabel();
  }

  public void load(ProjectSettings2 settings) {
    nativeEol.setValue(settings.getNativeEolStyle());
  }

  public void save(ProjectSettings2 settings) {
    // With no option selected the stored style is left as it was rather than cleared.
    if (nativeEol.getValue() != null) {
      settings.setNativeEolStyle((LineEnding) nativeEol.getValue());
    }
  }
}
