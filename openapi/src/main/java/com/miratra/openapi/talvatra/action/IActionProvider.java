package com.miratra.openapi.talvatra.action;

import com.miratra.openapi.talvatra.gui.menu.MenuContainer;

/**
 * Contributes actions to a project window: menu entries in modifyMenuBar, and the actions behind
 * their ids in createActions.
 */
public interface IActionProvider {

    void modifyMenuBar(MenuContainer menuBar);

    void createActions(ActionRegisterService registerService);
}
