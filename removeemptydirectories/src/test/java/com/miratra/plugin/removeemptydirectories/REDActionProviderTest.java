/*
 * Checks that REDActionProvider inserts its entry into the Tools menu right after the URL
 * canonicalization entry and registers a REDFileDirectoryAction under that entry's id. Menus are
 * the in-memory Menu class, and registration is a proxy that records id and action in a map. When
 * the canonicalization entry is missing, the second test expects the menus to stay unchanged.
 */
package com.miratra.plugin.removeemptydirectories;

import com.miratra.openapi.talvatra.action.ActionRegisterService;
import com.miratra.openapi.talvatra.gui.menu.MenuAction;
import com.miratra.openapi.talvatra.gui.menu.MenuItem;
import com.miratra.openapi.talvatra.gui.menu.MenuStructure;
import com.miratra.openapi.talvatra.gui.menu.ProjectActionIds;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.KeyStroke;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class REDActionProviderTest {

    @Test
    public void addsMenuEntryAfterUrlCanonicalizationAndRegistersItsAction() {
        // Three entries; the expected order puts the new id between the second and the third.
        Menu tools = new Menu(ProjectActionIds.TOOLS_CONFLICT_SOLVER, ProjectActionIds.TOOLS_URL_CANONICALIZATION, ProjectActionIds.TOOLS_EXPORT_BACKUP);
        Menu menuBar = new Menu();
        // The first submenu lacks the canonicalization id, so the provider must look past it into
        // tools.
        menuBar.items.add(new Menu(ProjectActionIds.MODIFY_UPDATE));
        menuBar.items.add(tools);
        final Map<String, Object> registered = new HashMap<String, Object>();
        // Both registerAction overloads land in the same map, keyed by id; the returned previous
        // value is ignored because the method is void.
        ActionRegisterService register = (ActionRegisterService) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{ActionRegisterService.class}, (proxy, method, args) -> registered.put((String) args[0], args[1]));

        REDActionProvider provider = new REDActionProvider();
        provider.modifyMenuBar(menuBar);
        provider.createActions(register);

        // ids casts each item to MenuAction, so this check holds only if nothing but actions was
        // added to tools.
        assertEquals(Arrays.asList(ProjectActionIds.TOOLS_CONFLICT_SOLVER, ProjectActionIds.TOOLS_URL_CANONICALIZATION, REDFileDirectoryAction.ID, ProjectActionIds.TOOLS_EXPORT_BACKUP), tools.ids());
        assertTrue(registered.get(REDFileDirectoryAction.ID) instanceof REDFileDirectoryAction);
    }

    @Test
    public void leavesMenusUnchangedWithoutUrlCanonicalizationEntry() {
        Menu tools = new Menu(ProjectActionIds.TOOLS_CONFLICT_SOLVER);
        Menu menuBar = new Menu();
        menuBar.items.add(tools);

        new REDActionProvider().modifyMenuBar(menuBar);

        assertEquals(Arrays.asList(ProjectActionIds.TOOLS_CONFLICT_SOLVER), tools.ids());
    }

    /**
     * In-memory menu: holds actions (by id) and submenus.
     */
    private static final class Menu implements MenuStructure {
        /**
         * Package-visible so the tests can add submenus directly, bypassing addAction.
         */
        final List<MenuItem> items = new ArrayList<MenuItem>();

        Menu(String... actionIds) {
            for (String id : actionIds) {
                // Appends each action at the end, using its id as the label too.
                addAction(items.size(), id, null, id, null, false, true);
            }
        }

        List<String> ids() {
            List<String> ids = new ArrayList<String>();
            for (MenuItem item : items) {
                ids.add(((MenuAction) item).getId());
            }
            return ids;
        }

        /**
         * Keeps only the position and the id; accelerator, label, icon and flags are dropped, so
         * the tests can check only order and ids.
         */
        public void addAction(int index, final String id, KeyStroke accelerator, String label, String iconName, boolean defaultComponent, boolean displayedOnMenu) {
            items.add(index, new MenuAction() {
                public String getId() {
                    return id;
                }

                public String getType() {
                    return "action";
                }
            });
        }

        public List<? extends MenuItem> getItems() {
            return items;
        }

        public int getItemCount() {
            return items.size();
        }

        public String getType() {
            return "menu";
        }

        public String getMenuName() {
            return null;
        }

        /**
         * Separators, removals and new menus are ignored, so changes made through them would not
         * show in ids().
         */
        public void addSeparator(int index) {
        }

        public void removeItem(int index) {
        }

        public MenuStructure createMenu(int index, String name) {
            return null;
        }
    }
}
