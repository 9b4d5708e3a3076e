/*
 * Lets the user pick which context menu to edit (file, directory and, when enabled, change set) in
 * one shared MenuTreeEditor. populateEntries builds one ContextMenuItem per menu, pairing the menu
 * from the given settings with the same menu from freshly built default settings and with its
 * target set, and then shows the selected entry. Each later combo selection re-roots the editor
 * through onMessage. getComponent places the combo above the editor.
 */
package talvatra;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;

final class ContextMenuPage implements ComponentProvider3, MessageListener {
   private final ComboBoxField contextMenu = new ComboBoxField("Context Menu");
   private final MenuTreeEditor menuEditor;
   private final boolean includeChangeSets;
   private final MainMenuBuilder settingsProvider;

   public ContextMenuPage(MenuTraversal traversal, ValueSource valueSource, boolean includeChangeSets, MainMenuBuilder settingsProvider) {
      // Registered before any entries exist, so each later selection change reaches onMessage.
      this.contextMenu.addListener(this);
      this.menuEditor = new MenuTreeEditor(traversal, settingsProvider, valueSource);
      this.includeChangeSets = includeChangeSets;
      this.settingsProvider = settingsProvider;
   }

   public String getTitle() {
      return "Context Menus";
   }

   public JComponent getComponent() {
      LayoutContext context = LayoutContext.createPanel();
      this.contextMenu.addTo(context);
      JComponent editorComponent = this.menuEditor.buildComponent(context);
      EditorLayouts layouts = new EditorLayouts();
      layouts.addColumnNoStretch();
      layouts.addColumnBetweenEditorComponents();
      layouts.addColumnStretchIfRequired();
      layouts.addColumnStretchOnResize();
      layouts.addRowNoStretch();
      layouts.addRowBetweenComponents();
      layouts.addRowStretchOnResize();
      layouts.addEditor(this.contextMenu, 0, 0);
      // The editor goes below the combo, past the gap row, spanning all four columns.
      layouts.addComponent(editorComponent, 2, 0, 1, 4);
      return layouts.getContainer();
   }

   @Override
   public void onMessage(ChangeEvent2 event) {
      // The event itself is ignored; the cast holds because populateEntries fills the combo only
      // with ContextMenuItem objects.
      ContextMenuItem item = (ContextMenuItem)this.contextMenu.getSelectedItem();
      this.menuEditor.setRoot(item.fileSelection, item.directorySelection, item.selectedItems);
   }

   public void populateEntries(UiSettings settings) {
      // Defaults are rebuilt from the provider on every call and kept only inside the items.
      UiSettings defaults = UiSettings.create(this.settingsProvider);
      List entries = new ArrayList();
      entries.add(new ContextMenuItem("File", settings.getFilePopupMenu(), defaults.getFilePopupMenu(), this.settingsProvider.fileTargets()));
      entries.add(new ContextMenuItem("Directory", settings.getDirectoryPopupMenu(), defaults.getDirectoryPopupMenu(), this.settingsProvider.directoryTargets()));
      if (this.includeChangeSets) {
         entries.add(new ContextMenuItem("Change Set", settings.getChangeSetPopupMenu(), defaults.getChangeSetPopupMenu(), this.settingsProvider.changesetTargets()));
      }

      this.contextMenu.setItems(entries);
      // Calls the handler directly, passing the combo as the event, so the editor shows the
      // selected entry right after the list is replaced.
      this.onMessage(this.contextMenu);
   }
}
