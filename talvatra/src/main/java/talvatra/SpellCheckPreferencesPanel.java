/*
 * Preferences page for spell checking, made of a dictionary list editor and a personal-file
 * chooser in a grid. loadFrom copies settings into the controls, and applyTo writes them back
 * after validating the personal file. A missing file, and its directories, are created only after
 * the user confirms. A refusal or failure throws InvalidFormatException tied to the file field,
 * and by then the settings' dictionaries have already been replaced.
 */
package talvatra;

import java.io.File;
import java.io.IOException;

import javax.swing.JComponent;

public final class SpellCheckPreferencesPanel implements ComponentProvider3 {

  private final SpellCheckDictionaries settingsPanel;
  private final FileChooserField personalFileField;
  private final ValueSource parent;

  public SpellCheckPreferencesPanel(HelpTopicHandler helpHandler, ValueSource parent) {
    // The help handler is only null-checked; it is not stored.
    Preconditions.checkNotNull(helpHandler);
    this.parent = Preconditions.checkNotNull(parent);
    settingsPanel = new SpellCheckDictionaries(parent);
    personalFileField = new FileChooserField(SpellCheckTexts.personalFileLabel(), DictionaryDialog.createFileChooser(parent), parent);
  }

  /** {@inheritDoc} */
  public String getTitle() {
    return SpellCheckTexts.title();
  }

  /** {@inheritDoc} */
  public JComponent getComponent() {
    // The dictionary editor and the file field are first added to one LayoutContext and finished
    // together before they are placed in the grid.
    LayoutContext layout = LayoutContext.create();
    JComponent component = settingsPanel.createEditor(layout);
    personalFileField.addTo(layout);
    layout.finish();
    final EditorLayouts layouts = new EditorLayouts();
    // Three columns and five rows are declared in order, and the addComponent and addEditor calls
    // below refer to them by index.
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();
    layouts.addRowStretchOnResize();
    layouts.addRowSeparator();
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addComponent(component, 0, 0, 1, 3);
    layouts.addComponent(WrappingTextLabel.createWrapped(SpellCheckTexts.personalFileDescription(), SystemFonts.getSystemFont(), 400), 2, 0, 1, 3);
    layouts.addEditor(personalFileField, 4, 0);
    return layouts.getContainer();
  }

  public void loadFrom(SpellCheckSettings settings) {
    settingsPanel.setDictionaries(settings.getWords());
    personalFileField.setFile(settings.getPersonalFile());
  }

  public void applyTo(SpellCheckSettings settings) throws InvalidFormatException {
    // The dictionaries are written before the file is validated, so they change even when this
    // method throws.
    settings.setWords(settingsPanel.getDictionaries());
    final File file = personalFileField.getFile();
    // A null file skips every check and clears the personal file.
    if (file != null) {
      if (file.exists()) {
        if (!file.isFile()) {
          // An existing path is accepted only if it is a regular file. A directory raises the
          // error on the field.
          throw new InvalidFormatException(personalFileField, "'" + file.getAbsolutePath() + "' is no file.");
        }
      } else {
        // Declining throws with no message, because the dialog has already named the button for
        // choosing a different file.
        if (!Dialogs.confirm(SpellCheckTexts.title(), "The file '" + file.getAbsolutePath() + "' does not exist. Should it be created?", "Click '" + Messages2.changeFileButtonText() + "' to specify a different file.", "Create", false, parent)) {
          throw new InvalidFormatException(personalFileField, null);
        }
        File parentFile = file.getParentFile();
        // Missing parent directories are created first. If mkdirs fails, an error is shown and the
        // field is rejected.
        if (!parentFile.isDirectory()) {
          if (!parentFile.mkdirs()) {
            Dialogs.showError(SpellCheckTexts.title(), "Could not create the directory '" + parentFile.getAbsolutePath() + "'.", "Maybe you don't have the necessary permissions?", parent);
            throw new InvalidFormatException(personalFileField, null);
          }
        }
        try {
          // Only an IOException counts as a failure; a false return from createNewFile does not.
          file.createNewFile();
        } catch (IOException e) {
          Dialogs.showError(SpellCheckTexts.title(), "Could not create the file '" + file.getAbsolutePath() + "'.", "Maybe you don't have the necessary permissions?", parent);
          throw new InvalidFormatException(personalFileField, null);
        }
      }
    }
    // Reached for a null file, an existing regular file, or a file that was just created.
    settings.setPersonalFile(file);
  }
}
