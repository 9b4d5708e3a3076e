/*
 * Plugin entry point: on initialization it registers the provider that contributes the Remove
 * Empty Directories project action.
 */
package com.miratra.plugin.removeemptydirectories;

import com.miratra.openapi.IActivator;
import com.miratra.openapi.talvatra.TalvaTraServices;

public final class RemoveEmptyDirectoriesPlugin implements IActivator {
    public static final String ID = "com.miratra.removeEmptyDirectories";

    public void initialize(TalvaTraServices services) {
        services.addProjectActionProvider(new REDActionProvider());
    }
}
