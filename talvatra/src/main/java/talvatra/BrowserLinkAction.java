/*
 * Action that opens a URL in the user's browser and, if that fails, shows an error dialog asking
 * the user to open the URL by hand. Enabled state is recomputed through canExecute, which requires
 * a non-null url, each time the url is set or the action is built. Those steps assert the EDT.
 */
package talvatra;

import javax.swing.Icon;

public class BrowserLinkAction extends Action2
{
    private final ValueSource errorSource;
    private final String bugDescr;
    /**
     * Mutable and null until set; while it is null the action stays disabled.
     */
    private String url;

    public static Action2 create(Icon icon, String text, String descr,
                                 String url, String bugDescr, ValueSource source)
    {
        BrowserLinkAction a = new BrowserLinkAction(bugDescr, source);
        a.setIcon(icon);
        a.setTooltip(text);
        a.setDescription(descr);
        a.setUrl(url);
        return a;
    }

    private BrowserLinkAction(String descr, ValueSource source)
    {
        EdtChecks.assertEdt();
        this.errorSource = source;
        this.bugDescr = descr;
        updateEnabled();
    }

    public BrowserLinkAction(String actionText, String bugDescr, ValueSource source)
    {
        this(bugDescr, source);
        this.setText(actionText);
    }

    public BrowserLinkAction(String actionText, String url, String bugDescr, ValueSource source)
    {
        this(bugDescr, source);
        this.setText(actionText);
        setUrl(url);
    }

    @Override
    protected boolean canExecute()
    {
        return super.canExecute() && url != null;
    }

    @Override
    public void perform()
    {
        openInBrowser();
    }

    public void setUrl(String url)
    {
        EdtChecks.assertEdt();
        this.url = url;
        updateEnabled();
    }

    protected boolean openInBrowser()
    {
        // On failure the error dialog repeats the URL text so the user can copy it, and false is
        // returned.
        if (BrowserLauncher.openUrl(url))
            return true;
        Dialogs.showError(this.bugDescr, "Could not open your browser.", "Please open the following URL yourself in the browser: " + url, this.errorSource);
        return false;
    }
}
