/*
 * Registers a commit workflow factory with the host services when the plugin is initialized, and
 * exposes the plugin's identifier and a shared logger.
 */
package com.miratra.plugin.committemplate;

import com.miratra.openapi.IActivator;
import com.miratra.openapi.log.Logger;
import com.miratra.openapi.log.LoggerFactory;
import com.miratra.openapi.talvatra.TalvaTraServices;

/**
 * Template commit plugin.
 */
public final class CommitTemplatePlugin implements IActivator {

  public static final String PLUGIN_ID = "com.miratra.commitTemplate";

  /**
   * Created once when the class loads, named by the plugin ID.
   */
  public static final Logger LOGGER = LoggerFactory.createLogger(PLUGIN_ID);

  @Override
  public void initialize(TalvaTraServices talvaTraServices) {
    talvaTraServices.addCommitWorkflowFactory(new CommitTemplateCommitWorkflowFactory());
  }
}
