/*
 * Menu item of type "action" that carries only the id of the action it stands for.
 */
package talvatra;

import com.miratra.openapi.talvatra.gui.menu.MenuAction;

final class ActionMenuItem implements MenuAction {
    private final String id;

    public ActionMenuItem(final String id) {
        this.id = id;
    }

    public String getType() {
        return "action";
    }

    public String getId() {
        return id;
    }
}
