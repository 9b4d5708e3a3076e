/*
 * Holds one entry of the context menu chooser: its display name, the menu being edited, the
 * default menu for the same slot, and the target set handed to the menu editor.
 */
package talvatra;

import java.util.Set;

final class ContextMenuItem implements NamedItem2 {
   private final String name;
   final MenuBuilder fileSelection;
   final MenuBuilder directorySelection;
   final Set selectedItems;

   ContextMenuItem(String name, MenuBuilder fileSelection, MenuBuilder directorySelection, Set selectedItems) {
      this.name = name;
      this.fileSelection = fileSelection;
      this.directorySelection = directorySelection;
      this.selectedItems = selectedItems;
   }

   public String getName() {
      return this.name;
   }
}
