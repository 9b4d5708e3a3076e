package com.miratra.openapi.talvatra.action;

/**
 * A project action that needs no file selection.
 */
public interface ISvnAction {

    boolean isApplicable(boolean projectSelected);

    void execute(ActionServices services);
}
