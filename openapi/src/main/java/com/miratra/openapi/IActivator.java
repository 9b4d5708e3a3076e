package com.miratra.openapi;

import com.miratra.openapi.talvatra.TalvaTraServices;

/**
 * Entry point of a plug-in: the class named as activatorClass in its plugin.properties. It needs a
 * public constructor without parameters; initialize registers the plug-in's extensions.
 */
public interface IActivator {

    void initialize(TalvaTraServices services);
}
