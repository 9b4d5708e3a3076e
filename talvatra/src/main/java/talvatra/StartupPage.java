/*
 * Builds the startup settings page: a radio group of startup modes above a checkbox for removing
 * obsolete projects. load copies the selected mode and the checkbox into StartupSettings. save
 * sets both from StartupSettings. Both editors are added to one LayoutContext before the grid is
 * built, and finish is called after the second.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import javax.swing.JComponent;

final class StartupPage implements ComponentProvider3 {
   private final RadioGroup startupModeList;
   private final CheckBoxItem removeObsoleteCheckBox;

   public StartupPage() {
      // The modes are added here in the order open last project, welcome dialog, do nothing, which
      // differs from the order in StartupMode.ALL.
      this.startupModeList = RadioGroup.createWithGroup("On Start-up", new TableGridGroup());
      this.startupModeList.setValueFrom(StartupMode.OPEN_LAST_PROJECT);
      this.startupModeList.setValueFrom(StartupMode.SHOW_WELCOME_DIALOG);
      this.startupModeList.setValueFrom(StartupMode.DO_NOTHING);
      this.removeObsoleteCheckBox = new CheckBoxItem(SettingsTexts2.getRemoveObsoleteProjectsName());
   }

   public JComponent getComponent() {
      LayoutContext ctx = LayoutContext.create();
      this.startupModeList.addTo(ctx);
      this.removeObsoleteCheckBox.addTo(ctx);
      ctx.finish();
      EditorLayouts l = new EditorLayouts();
      l.addColumnNoStretch();
      l.addColumnBetweenEditorComponents();
      l.addColumnStretchOnResize();
      // Row 0 is in the radio rows' size group. The group spans rows 0 and 1, row 1 grows only when
      // needed, and the checkbox sits below the separator in row 3.
      l.addRowNoStretch(0, this.startupModeList.getGroup());
      l.addRowStretchIfRequired();
      l.addRowSeparator();
      l.addRowNoStretch();
      // Row 0, column 0, spanning two rows and one column.
      l.addEditor(this.startupModeList, 0, 0, 2, 1);
      // The checkbox spans all three columns in row 3.
      l.addComponent(this.removeObsoleteCheckBox.getComponent(), 3, 0, 1, 3, true, true, true, false);
      return l.getContainer();
   }

   public String getTitle() {
      return SettingsTexts2.getOnStartUpName();
   }

   /**
    * Page to settings. The cast assumes the group holds only StartupMode values, which the
    * constructor ensures. setStartupMode rejects null through checkNotNull.
    */
   public void load(StartupSettings startupSettings) {
      startupSettings.setStartupMode((StartupMode)this.startupModeList.getValue());
      startupSettings.setRemoveObsoleteProjects(this.removeObsoleteCheckBox.isSelected());
   }

   /**
    * Settings to page. getStartupMode never returns null, so a mode is always selected here.
    */
   public void save(StartupSettings startupSettings) {
      this.startupModeList.setValue(startupSettings.getStartupMode());
      this.removeObsoleteCheckBox.setSelected(startupSettings.isRemoveObsoleteProjects());
   }
}
