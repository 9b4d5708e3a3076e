/*
 * Shows three check boxes stacked in one column and copies their states from a ProjectSettings2 in
 * load and back into it in save. The boxes are fields, so they keep their state between calls,
 * while getComponent builds a new layout each time it is called.
 */
package talvatra;

import javax.swing.JComponent;

/**
 * The project settings page of the working copy: commit times, auto-props from the SVN 'config'
 * file, and the input files a monitored merge keeps (professional).
 */
final class GeneralOptionsPanel implements ComponentProvider3 {
  private final CheckBoxItem commitTimes = new CheckBoxItem(ProjectSettingsText.commitTimesNote());
  private final CheckBoxItem autoProps = new CheckBoxItem(ProjectSettingsText.autoPropsNote());
  private final CheckBoxItem keepInputs;

  public GeneralOptionsPanel(EditionComponents editions) {
    keepInputs = editions.createCheckBox(ProjectSettingsText.keepInputsLabel());
  }

  public JComponent getComponent() {
    final EditorLayouts l = new EditorLayouts();
    l.addColumnStretchOnResize();
    final CheckBoxItem[] boxes = {commitTimes, autoProps, keepInputs};
    for (int i = 0; i < boxes.length; i++) {
      l.addRowNoStretch();
      // Box i is placed in row i, column 0, spanning one cell; the row added just before makes
      // index i valid.
      l.addComponent(boxes[i].getComponent(), i, 0, 1, 1, true, true, true, false);
    }
    // The last row takes any spare height, so the boxes stay at the top.
    l.addRowStretchIfRequired();
    return l.getContainer();
  }

  public String getTitle() {
    return ProjectSettingsText.workingCopyLabel();
  }

  public void load(ProjectSettings2 settings) {
    commitTimes.setSelected(settings.isUseCommitTimes());
    autoProps.setSelected(settings.isUseAutoPropsFromConfigFile());
    keepInputs.setSelected(settings.isKeepMergeInputFiles());
  }

  public void save(ProjectSettings2 settings) {
    settings.setUseCommitTimes(commitTimes.isSelected());
    settings.setUseAutoPropsFromConfigFile(autoProps.isSelected());
    settings.setKeepMergeInputFiles(keepInputs.isSelected());
  }
}
