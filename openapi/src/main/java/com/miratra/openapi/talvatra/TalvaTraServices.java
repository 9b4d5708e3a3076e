/*
 * Hands a plug-in's activator what it may use and extend. Four getters return shared services:
 * files, GUI components, settings and tag/branch layouts. Six add methods register extensions:
 * commit and update workflow factories, project action providers, file table columns, file filters
 * and commit message source factories.
 */
package com.miratra.openapi.talvatra;

import com.miratra.openapi.gui.GuiComponentFactory;
import com.miratra.openapi.talvatra.action.IActionProvider;
import com.miratra.openapi.talvatra.command.commit.ICommitMessageSourceFactory;
import com.miratra.openapi.talvatra.command.commit.ICommitWorkflowFactory;
import com.miratra.openapi.talvatra.command.update.IUpdateWorkflowFactory;
import com.miratra.openapi.talvatra.file.gui.ISvnFileFilter;
import com.miratra.openapi.talvatra.file.gui.ISvnFileTableColumn;
import com.miratra.openapi.talvatra.io.FileServices;
import com.miratra.openapi.talvatra.settings.SettingsServices;
import com.miratra.openapi.talvatra.tagbranch.SvnTagBranchLayouts;

/**
 * The application's services, handed to {@link com.miratra.openapi.IActivator#initialize}: the
 * extension points a plug-in adds to, and the shared services it may use.
 */
public interface TalvaTraServices {

    FileServices getFileServices();

    GuiComponentFactory getGuiComponentFactory();

    SettingsServices getSettingsServices();

    SvnTagBranchLayouts getTagBranchLayouts();

    void addCommitWorkflowFactory(ICommitWorkflowFactory commitWorkflowFactory);

    void addUpdateWorkflowFactory(IUpdateWorkflowFactory updateWorkflowFactory);

    void addProjectActionProvider(IActionProvider actionProvider);

    void addFileTableColumn(ISvnFileTableColumn column);

    void addFileFilter(ISvnFileFilter filter);

    void addCommitMessageSourceFactory(ICommitMessageSourceFactory factory);
}
