/*
 * Settings page that edits two open-project options: a three-way choice of where a project opens,
 * and a confirm-on-close check box. loadSettings copies the options into the widgets, saveSettings
 * copies them back, and getComponent lays both out.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

public final class ClosingOptionsPage implements ComponentProvider3
{
    private final RadioGroup optionsForm;
    private final CheckBoxItem closingConfirmation;

    public ClosingOptionsPage()
    {
      optionsForm = RadioGroup.createWithGroup(OpenProjectTexts.getOpenProjectTitle(), new TableGridGroup());

      // Each option carries its stored value: FALSE for the current window, null for Ask, TRUE for
      // a new window. getOpenInNewWindow therefore maps straight onto the radio selection.
      optionsForm.addOption(OpenProjectTexts.getCurrentWindowOption(), Boolean.FALSE);
      optionsForm.addOption(OpenProjectTexts.getAskOption(), (Object) null);
      optionsForm.addOption(OpenProjectTexts.getNewWindowOption(), Boolean.TRUE);

      closingConfirmation = new CheckBoxItem("Confirm closing");
    }

    public JComponent getComponent()
    {
      final LayoutContext r = LayoutContext.create();

      optionsForm.addTo(r);
      closingConfirmation.addTo(r);
      // Both items register with the layout context, and it is built, before their components are
      // placed in the grid.
      r.build();

      final EditorLayouts z = new EditorLayouts();
      z.addColumnNoStretch();
      z.addColumnBetweenEditorComponents();
      z.addColumnStretchOnResize();

      // The rows are, in order, the group row, a row that stretches only when needed, a separator
      // and a fixed row.
      z.addRowNoStretch(0, optionsForm.getGroup());
      z.addRowStretchIfRequired();
      z.addRowSeparator();
      z.addRowNoStretch();

      z.addEditor(optionsForm, 0, 0, 2, 1);
      z.addComponent(closingConfirmation.getComponent(), 3, 0, 1, 3, true, true, true, false);

      return z.getContainer();
    }

    public String getTitle()
    {
      return SettingsTexts2.getProjectName();
    }

    public void loadSettings(final OpenProjectOptions h)
    {
      optionsForm.setValue(h.getOpenInNewWindow());
      closingConfirmation.setSelected(h.isAskForClose());
    }

    public void saveSettings(final OpenProjectOptions h)
    {
      // The cast keeps null for the Ask option, so the setting holds three states rather than two.
      h.setOpenInNewWindow((Boolean) optionsForm.getValue());
      h.setAskForClose(closingConfirmation.isSelected());
    }
}
