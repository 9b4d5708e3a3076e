package com.miratra.openapi.talvatra.action;

import com.miratra.openapi.talvatra.file.gui.ISvnFileDirectoryAction;

/**
 * Registers plug-in actions under the ids their menu entries use.
 */
public interface ActionRegisterService {

    void registerAction(String id, ISvnFileDirectoryAction action);

    void registerAction(String id, ISvnAction action);
}
