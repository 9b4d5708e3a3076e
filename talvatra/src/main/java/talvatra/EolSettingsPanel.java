/*
 * A project settings page with two radio groups that share one TableGridGroup, so their label
 * columns line up: the default EOL style, with one option per LineEndingStyle in the order of
 * LineEndingStyle.all, and the action for inconsistent line endings. load selects the current
 * values from ProjectSettings2; save writes back only the groups that have a selection, so a group
 * left without one keeps its setting as it was.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The project settings page of the EOL style that added text files get, and of what adding does
 * with a file whose line endings are inconsistent.
 */
final class EolSettingsPanel implements ComponentProvider3 {
  private final TableGridGroup group = new TableGridGroup();
  private final RadioGroup eolStyle = RadioGroup.createWithGroup(ProjectSettingsText.defaultEolStyleLabel(), group);
  private final RadioGroup inconsistent = RadioGroup.createWithGroup(ProjectSettingsText.inconsistentEolsLabel(), group);

  public EolSettingsPanel() {
    for (int i = 0; i < LineEndingStyle.all.size(); i++) {
      final LineEndingStyle style = (LineEndingStyle) LineEndingStyle.all.get(i);
      eolStyle.addOption(style.getDisplayName(), style);
    }
    for (int i = 0; i < AddMode.VALUES.size(); i++) {
      inconsistent.setValueFrom(AddMode.VALUES.get(i));
    }
  }

  public JComponent getComponent() {
    final LayoutContext ctx = LayoutContext.create();
    eolStyle.addTo(ctx);
    inconsistent.addTo(ctx);
    ctx.finish();
    final EditorLayouts l = new EditorLayouts();
    l.addColumnNoStretch();
    l.addColumnBetweenEditorComponents();
    l.addColumnStretchOnResize();
    l.addRowNoStretch();
    l.addRowBetweenComponents();
    l.addRowNoStretch(0, group);
    l.addRowSeparator();
    l.addRowNoStretch(0, group);
    l.addRowStretchIfRequired();
    // The description spans the three columns of row 0 above both groups; the groups sit in rows 2
    // and 4, with a separator in row 3 between them.
    l.addComponent(WrappingTextLabel.createLabel(ProjectSettingsText.eolStyleDescription(), SystemFonts.getSystemFont()), 0, 0, 1, 3, true, true, true, false);
    l.addEditor(eolStyle, 2, 0);
    l.addEditor(inconsistent, 4, 0);
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.eolStyleLabel();
  }

  public void load(ProjectSettings2 settings) {
    eolStyle.setValue(settings.getEolStyle());
    inconsistent.setValue(settings.getEolInconsistentAction());
  }

  public void save(ProjectSettings2 settings) {
    // A null value means no option is selected.
    if (eolStyle.getValue() != null) {
      settings.setEolStyle((LineEndingStyle) eolStyle.getValue());
    }
    if (inconsistent.getValue() != null) {
      settings.setEolInconsistentAction((AddMode) inconsistent.getValue());
    }
  }
}
