package talvatra;

import java.util.List;

/**
 * Combines change-set, log and change-report settings with log-specific sources.
 */
public interface LogSettingsContext extends ChangeSetSettingsHolder, LogSettingsHolder, ChangeReportContext, IndentSettings {
    EncodingProperty getRevisionSource();

    RevisionGraphSettings2 getNodeSource();

    RevisionGraphSettings getPathSource();

    List getEntries();

    /**
     * The application's preferences the other settings of the log windows come from.
     */
    Preferences getState();

    /**
     * The licence the log windows' professional actions ask.
     */
    Validatable getLayoutSettings();

    // The names the log windows ask for these settings by; each leads to the one it names.
    default DateFormatProvider getDisplaySettings() {
        return getContext();
    }

    default DateFormatProvider getFormats() {
        return getContext();
    }

    default DateFormatProvider getLogSource() {
        return getContext();
    }

    default ListenerRegistry getListenerRegistry() {
        return getRegistry();
    }

    default ListenerRegistry getChangeNotifier() {
        return getRegistry();
    }

    default LogSettings getTreeSettings() {
        return getLogSettings();
    }

    default LogSettings getViewSettings() {
        return getLogSettings();
    }

    default RevisionGraphSettings2 getGraphColorSettings() {
        return getNodeSource();
    }

    default RevisionGraphSettings getGraphSettings() {
        return getPathSource();
    }

    default AcceleratorSettings getWindowSettings() {
        return getAcceleratorSettings();
    }

    default TextComponentViewSettings getEditorSettings() {
        return getFileSet();
    }

    default GlobalTextSettings getTextSettings() {
        return getState().getGlobalTextComponentSettings();
    }

    default CompareSettings getCompareSettings() {
        return getState().getActionSettings().getCompareSettings();
    }

    /** The stored bounds of the commit dialog and its compare panel. */
    default PanelExpandState getWindowState() {
        return getConfig().getCommitWizard();
    }

    default CompareEditorSettings getCompareEditorSettings() {
        return getState().getDefaultViewSettings().getCompareSettings();
    }

    /** The stored bounds of the windows the log opens. */
    default ProjectFrameSettings getConfig() {
        return getState().getWindowBounds();
    }

    /** The browser settings the changed-path views of the log follow. */
    default BrowserListener getFilter() {
        return getState().getUiSettings();
    }

    default ProjectFrameSettings getDebugLog() {
        return getConfig();
    }

    default ProjectFrameSettings getChangeSetModel() {
        return getConfig();
    }

    default ProjectFrameSettings getEditorFactory() {
        return getConfig();
    }

    /**
     * These settings as the compare windows and compare actions that the log opens ask for them.
     */
    default WorkingCopyContext2 getCompareContext() {
        final LogSettingsContext settings = this;
        return new WorkingCopyContext2() {
            public CompareSettings getStatusProvider() {
                return settings.getCompareSettings();
            }

            public EncodingFactory getFileEditorFactory() {
                return settings.getRevisionSource();
            }

            public GlobalTextSettings getTextSettings() {
                return settings.getTextSettings();
            }

            public ProjectFrameSettings getFrameState() {
                return settings.getConfig();
            }

            public ListenerRegistry getRegistry() {
                return settings.getRegistry();
            }

            public AcceleratorSettings getRepositoryAccess() {
                return settings.getAcceleratorSettings();
            }

            public CompareEditorSettings getCompareEditorSettings() {
                return settings.getState().getDefaultViewSettings().getCompareSettings();
            }

            public Validatable getAuthentication() {
                return settings.getLayoutSettings();
            }
        };
    }

    /**
     * The indent width of the text views, from the application's text settings.
     */
    default int getIndentSize() {
        return getState().getGlobalTextComponentSettings().getActionSettings().getIndentSize();
    }
}
