/*
 * Wizard page for choosing a repository profile, with a button to edit profiles. onNext passes the
 * wizard to applyTo, which stores the selected profile and moves the wizard to the next page.
 */
package talvatra;

import javax.swing.JButton;
import javax.swing.JComponent;

final class IgnoreButtonPanel extends AbstractProfileEditDialog {
  private final JComponent panel;

  public IgnoreButtonPanel(ProfileEditorContext profileProvider, AssociationWizard project) {
    super(profileProvider, project);
    panel = createPanel();
  }

  @Override
  public JComponent getComponent() {
    return panel;
  }

  public void applyTo(AssociationWizard project) {
    project.setRepository(getSelectedProfile());
    project.goToNextPageLater();
  }

  @Override
  public String getHeader() {
    return ImportStrings.getRepositoryHint();
  }

  private JComponent createPanel() {
    // The edit-profiles button is built from the editor component that the base dialog supplies.
    JButton editProfilesButton = ButtonFactory.createButton(getEditorComponent());

    // The editor model and the button are registered with the layout context, and the context is
    // finished before the grid places them.
    LayoutContext layoutContext = LayoutContext.create();
    getEditorModel().addTo(layoutContext);
    layoutContext.add(editProfilesButton);
    layoutContext.finish();

    // The grid has five columns (fixed, editor gap, stretching, gap, fixed) and three rows (fixed,
    // gap, fixed). Only the middle column takes extra width on resize.
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch();
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    layouts.addColumnBetweenComponents();
    layouts.addColumnNoStretch();

    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();

    layouts.addEditor(getEditorModel(), 0, 0, 1, 3);
    layouts.addComponent(WrappingTextLabel.createLabel(ProfileStrings.getDescription(), SystemFonts.getSmallFont()), 2, 2);
    layouts.addComponent(editProfilesButton, 2, 4);

    return layouts.getContainer();
  }

  @Override
  public void onNext(WizardDialog context) {
    applyTo((AssociationWizard) context);
  }
}
