/*
 * Builds the two-chooser dialog of Compare 2 URLs and turns each chooser's entry into a
 * RevisionLocation. Both choosers share one label group while each has its own second group, and
 * both register with the dialog's registrar in the constructor; createContentPanel applies their
 * settings and lays out a hint row and the two choosers with separators between. getLeft and
 * getRight report an empty or malformed entry as a ValidationException for the caller.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

/**
 * The dialog of Query > Compare 2 URLs: a repository location and a revision (empty for the
 * latest one) for each side of the compare.
 */
final class CompareUrlsDialog extends TaskDialog {
  private final TableGridGroup labelGroup = new TableGridGroup();
  private final LocationChooser leftChooser;
  private final LocationChooser rightChooser;

  public CompareUrlsDialog(LocationChooserFactory chooserFactory) {
    super("Compare 2 URLs", "Select the two repository files to compare, each at a revision or at the latest one.");
    leftChooser = chooserFactory.createChooser("Left:", "The file shown on the left side.", labelGroup, new TableGridGroup(), true, false);
    rightChooser = chooserFactory.createChooser("Right:", "The file shown on the right side.", labelGroup, new TableGridGroup(), true, false);
    setTitle("Compare 2 URLs");
    final ComponentVisitorListener registrar = getRegistrar();
    leftChooser.registerWith(registrar, null);
    rightChooser.registerWith(registrar, null);
  }

  @Override
  protected JComponent createContentPanel() {
    final FormRegistry registry = FormRegistry.create();
    leftChooser.applySettings(registry);
    rightChooser.applySettings(registry);
    registry.build();

    final EditorLayouts layout = new EditorLayouts();
    layout.addColumnStretchOnResize();
    // Rows 0, 2 and 4 hold the hint, the left chooser and the right chooser; rows 1 and 3 are the
    // separators.
    layout.addRowNoStretch();
    layout.addRowSeparator();
    layout.addRowStretchIfRequired();
    layout.addRowSeparator();
    layout.addRowStretchIfRequired();
    layout.addComponent(WrappingTextLabel.createWrapped("Select the two repository files to compare.", SystemFonts.getSystemFont(), 400), 0, 0);
    layout.addComponent(leftChooser.getComponent(), 2, 0);
    layout.addComponent(rightChooser.getComponent(), 4, 0);
    return layout.getContainer();
  }

  public RevisionLocation getLeft() throws ValidationException {
    return getSelection(leftChooser);
  }

  public RevisionLocation getRight() throws ValidationException {
    return getSelection(rightChooser);
  }

  public void setLocation(RepositoryLocation location) {
    // Both sides are set to the same location, replacing what they held before.
    leftChooser.selectPath(location, false, true);
    rightChooser.selectPath(location, false, true);
  }

  private static RevisionLocation getSelection(LocationChooser chooser) throws ValidationException {
    try {
      final RevisionLocation selection = chooser.getSelection();
      // A null selection and an empty path field give the same message, so the caller sees one
      // error for an empty side.
      if (selection == null) {
        throw new ValidationException("Please enter a repository URL.");
      }
      return selection;
    } catch (InvalidFormatException e) {
      // The parse error's own message becomes the validation message.
      throw new ValidationException(e.getMessage());
    } catch (IllegalStateException e) {
      // The choosers answer an empty path field this way (they never return null).
      throw new ValidationException("Please enter a repository URL.");
    }
  }
}
