/*
 * Adds a Remove Empty Directories entry to the project menu and registers the action behind it.
 * The menu entry and the registered action are linked only by the shared action ID.
 */
package com.miratra.plugin.removeemptydirectories;

import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import com.miratra.openapi.talvatra.action.ActionRegisterService;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.gui.menu.MenuContainer;
import com.miratra.openapi.talvatra.gui.menu.MenuUtils;
import com.miratra.openapi.talvatra.gui.menu.ProjectActionIds;

final class REDActionProvider implements IActionProvider {
    private static final Logger LOG = LoggerFactory.createLogger(REDActionProvider.class.getName());

    public REDActionProvider() {
    }

    public void modifyMenuBar(MenuContainer actions) {
        // The entry goes after the URL canonicalization tool item. If that anchor item is not
        // found, the call returns false and an error is logged.
        boolean found = MenuUtils.insertActionAfter(
                ProjectActionIds.TOOLS_URL_CANONICALIZATION,
                REDFileDirectoryAction.ID,
                null,
                "Remove Empty Directories...",
                "Schedule all empty directories for removal.",
                false, true,
                actions
        );
        if (!found) {
            LOG.error("menu item not found");
        }
    }

    public void createActions(ActionRegisterService register) {
        register.registerAction(
                REDFileDirectoryAction.ID,
                new REDFileDirectoryAction()
        );
    }
}
