package talvatra;

/**
 * The browser and UI preferences as the views, file filters and file tables are handed them
 * (ViewContext, ServiceContext, the session); BrowserSettings is the one implementation.
 */
public interface BrowserListener {
    boolean isShowFileDirectoryToolTips();

    FileSearchPatternType getFileSearchPatternType();
}
