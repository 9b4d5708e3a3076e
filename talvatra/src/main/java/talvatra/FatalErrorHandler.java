/*
 * Receives error reports and log calls for the application. install builds one handler on a log
 * file and hands it, each time combined with another logger, to LoggerFactory2 and Preconditions.
 * Reported throwables go to handleThrowable. It asks whether to continue after running out of
 * memory, logs or shows a blocking restart dialog for a few recognised platform faults, and passes
 * everything else to the log's bug-report flow. Log calls at info level and above go to the same
 * log; trace and debug are dropped.
 */
package talvatra;

import java.awt.Button;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Toolkit;
import java.io.File;

import javax.swing.BoxLayout;

import com.miratra.app.core.log.util.FilteringLogger;
import com.miratra.app.core.log.util.ForwardingLogger;
import com.miratra.app.core.log.util.SilentLogger;

public final class FatalErrorHandler implements ExceptionHandler, Logger2, ErrorReporter {

    private final AbstractDialog2 outOfMemoryDialog;
    /**
     * Displayer used for the out-of-memory confirmation and the bug report, taken from the dialog
     * manager once at construction.
     */
    private final ValueSource dialogChoice;

    private final BugLog log;
    private final String appName;
    private final String appVersion;
    private final String supportEmail;

    /**
     * Set after the first theme-switch error is logged, so later ones only show the dialog.
     */
    private boolean javaErrorLogged;

    public static void install(File logFile, String appName, String appVersion, String supportEmail, ErrorReporter fatalDisplayer) {
        FatalErrorHandler fatalHandler = new FatalErrorHandler(logFile, appName, appVersion, supportEmail);

        LoggerFactory2.register(new ForwardingLogger(fatalDisplayer, fatalHandler));
        // Preconditions gets a silent logger combined with this handler, while the logger factory
        // gets the given reporter combined with it.
        Preconditions.register(new FilteringLogger(new SilentLogger(), fatalHandler));
    }

    public static String getMemoryAdvice(String appName) {
        // The lower-cased app name is the prefix of the heap-size system property read on systems
        // other than Windows and macOS; for example, "Foo" gives foo.vm-xmx.
        MemoryAdvice memoryAdvice = new MemoryAdvice(appName.toLowerCase(), appName);
        return memoryAdvice.buildMessage();
    }

    private FatalErrorHandler(File logFile, String appName, String appVersion, String supportEmail) {
        this.appVersion = appVersion;

        log = BugLog.open(logFile);

        this.appName = Preconditions.checkNotNull(appName);
        this.supportEmail = supportEmail;

        log.writeEntry(appName + " version = " + appVersion);

        // Continue and Shut Down are the two choices; handleThrowable exits when confirm returns
        // false.
        outOfMemoryDialog = Dialogs.createDialog(
                MessageDialogBase.ERROR,
                outOfMemoryTitle(),
                appName + " ran out of memory!",
                getMemoryAdvice(appName),
                "Continue",
                "Shut Down",
                false,
                null
        );

        dialogChoice = DialogManager.instance.getRootDisplayer();
    }

    public void report(String tags, Throwable error) {
        handleThrowable(error);
    }

    public void warn(String tags, Throwable failure) {
        handleThrowable(failure);
    }

    public Logger2 getLogger(String category) {
        // Every category gets this same handler, so all categories share one log and one fixed set
        // of enabled levels.
        return this;
    }

    public boolean isTraceEnabled() {
        // Trace and debug are always off, and their methods below discard messages; info and above
        // are always on.
        return false;
    }

    public boolean isDebugEnabled() {
        return false;
    }

    public boolean isInfoEnabled() {
        return true;
    }

    public boolean isWarnEnabled() {
        return true;
    }

    public boolean isErrorEnabled() {
        return true;
    }

    public boolean isFatalEnabled() {
        return true;
    }

    public void trace(Object message) {
    }

    public void trace(Object message, Throwable error) {
    }

    public void debug(Object message) {
    }

    public void debug(Object message, Throwable error) {
    }

    public void info(Object message) {
        // String.valueOf turns a null message into the text "null" instead of failing.
        log.logLine(String.valueOf(message));
    }

    public void info(Object message, Throwable error) {
        log.logLine(String.valueOf(message));
        log.logException(error);
    }

    public void warn(Object message) {
        log.logLine(String.valueOf(message));
    }

    public void warn(Object message, Throwable error) {
        log.logLine(String.valueOf(message));
        log.logException(error);
    }

    public void error(Object message) {
        log.logLine(String.valueOf(message));
    }

    public void error(Object message, Throwable error) {
        log.logLine(String.valueOf(message));
        log.logException(error);
    }

    public void fatal(Object message) {
        log.logLine(String.valueOf(message));
    }

    public void fatal(Object message, Throwable error) {
        log.logLine(String.valueOf(message));
        log.logException(error);
    }

    private void handleThrowable(Throwable t) {
        // Checks run in order and the first match wins; a null throwable matches none and goes to
        // the bug report.
        if (t instanceof OutOfMemoryError) {
            // Exits with status -1 only if the user declines to continue; otherwise the handler
            // returns and the application keeps running.
            if (!Dialogs.confirm(outOfMemoryDialog, dialogChoice)) {
                System.exit(-1);
            }
        } else if (t instanceof ArrayIndexOutOfBoundsException
                && Platform.isMacOs()
                && ActionNames.toStackTrace(t).contains("apple.awt.CWindow.displayChanged")) {
            // This macOS display-change index error is only logged, with no dialog.
            log.logLine("Ignoring following error");
            log.logException(t);
        } else if (t instanceof NullPointerException
                && Platform.isWindows()
                && (ActionNames.toStackTrace(t).contains("at com.sun.java.swing.plaf.windows.XPStyle$Skin.getWidth")
                    || ActionNames.toStackTrace(t).contains("at com.sun.java.swing.plaf.windows.XPStyle$Skin.getHeight"))) {
            // Reached for a Windows null pointer error inside the XP style skin width or height
            // lookup; the HTHEME InternalError below leads to the same dialog.
            showWindowsThemeError(t);
        } else if (t instanceof InternalError && t.getMessage() != null && t.getMessage().startsWith("HTHEME is null") && Platform.isWindows()) {
            showWindowsThemeError(t);
        } else if (t instanceof ArrayIndexOutOfBoundsException
                && Strings.truncate(ActionNames.toStackTrace(t), 300).contains("at sun.font.FontDesignMetrics.charsWidth")
                && Strings.truncate(ActionNames.toStackTrace(t), 300).contains("at javax.swing.text.Utilities.getTabbedTextOffset")) {
            // Reached when both the font-metrics frame and the tabbed-text frame appear in the
            // first 300 characters of the stack trace, on any platform.
            showFontMetricsError();
        } else if (t instanceof ArrayIndexOutOfBoundsException
                && Platform.isWindows()
                && Strings.truncate(ActionNames.toStackTrace(t), 300).contains("at sun.awt.Win32GraphicsEnvironment.getDefaultScreenDevice")) {
            // Windows only; reported as a display being attached or detached while running.
            showDisplayChangeError();
        } else {
            String version;
            // Drops everything from the first hyphen on; for example, version 2.1-beta becomes 2.1
            // in the report subject.
            if (appVersion.contains("-")) {
                version = appVersion.substring(0, appVersion.indexOf("-"));
            } else {
                version = appVersion;
            }

            String info = appName + " has created the following log file which contains more detailed information about the performed operations and the error. Please send the file as attachment to "
                    + supportEmail + " with a brief description how to reproduce the problem.";
            String thank = "Thank you for helping us to improve " + appName + "!";

            // The last text carries a {0} slot for the file to attach, and the report is shown
            // through the shared displayer.
            log.reportBug(
                    "Internal Error",
                    "An internal error has been detected!",
                    info,
                    thank,
                    supportEmail,
                    "Bugreport for " + appName + " " + version,
                    "Please attach following file:\n\n{0}\n\nand provide a short description how you ran into this bug:\n\nThanks!",
                    dialogChoice
            );
        }
    }

    private void showWindowsThemeError(Throwable t) {
        // The error is logged once per handler, but the dialog is shown on every occurrence.
        if (!javaErrorLogged) {
            log.logLine("Ignoring following Java error");
            log.logException(t);
            javaErrorLogged = true;
        }

        showFatalDialog(
                appName,
                "You've switched the Windows theme and this has caused a fatal error in " + appName + ".",
                "This is a known Java bug - details: http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=6588271"
        );
    }

    private void showFontMetricsError() {
        showFatalDialog(
                appName,
                "You have run into a Java bug which has caused a fatal error in " + appName + ".",
                "This is a known JRE regression since version 1.6.0.14 -- details: http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=6857057"
        );
    }

    private void showDisplayChangeError() {
        showFatalDialog(
                appName,
                "You have run into a Java bug which may occur when attaching/detaching a second display while " + appName + " is running.",
                "To fix this problem, " + appName + " should be restarted now. More details regarding this problem can be found at: http://bugs.sun.com/bugdatabase/view_bug.do?bug_id=4923108"
        );
    }

    private static String outOfMemoryTitle() {
        return "Out Of Memory";
    }

    private static void showFatalDialog(String appName, String... messages) {
        // Built from AWT components only; the Exit button ends the JVM with status -1.
        Button exit = new Button("Exit " + appName);
        exit.addActionListener(new ExitAction2());
        // Modal with no owner frame, so setVisible below blocks the calling thread until the
        // dialog is hidden.
        Dialog dialog = new Dialog((Frame) null, "Fatal Error", true);
        dialog.setLayout(new BoxLayout(dialog, BoxLayout.Y_AXIS));

        for (String message : messages) {
            dialog.add(new Label(message));
        }

        dialog.add(new Label("Please exit " + appName + " and restart it again."));
        dialog.add(exit);
        dialog.setResizable(false);
        WindowUtils.applyDefaults(dialog, true);
        dialog.pack();

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        // Centres using the toolkit's screen size; for a 1920x1080 screen and a 400x200 dialog it
        // lands at (760, 440).
        dialog.setLocation((screenSize.width - dialog.getWidth()) / 2, (screenSize.height - dialog.getHeight()) / 2);
        dialog.setVisible(true);
    }
}
