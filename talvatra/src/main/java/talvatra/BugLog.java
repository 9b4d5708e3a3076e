package talvatra;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The log file that fatal errors are written to, and the report that asks the user to mail it to
 * the support address. Lines are appended and flushed at once, so the file is complete whenever
 * the program dies.
 */
final class BugLog {
    private final File file;
    private PrintWriter writer;

    private BugLog(File file) {
        this.file = file;
    }

    /**
     * Appends to the file; when it cannot be opened, the log goes to standard error.
     */
    public static BugLog open(File file) {
        BugLog log = new BugLog(file);
        try {
            file.getAbsoluteFile().getParentFile().mkdirs();
            log.writer = new PrintWriter(new OutputStreamWriter(new FileOutputStream(file, true), StandardCharsets.UTF_8), true);
        } catch (IOException e) {
            log.writer = new PrintWriter(System.err, true);
        }
        return log;
    }

    /**
     * A line led by the date and time, which starts a new entry.
     */
    public synchronized void writeEntry(String text) {
        writer.println();
        writer.println(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + " " + text);
    }

    public synchronized void logLine(String text) {
        writer.println(text);
    }

    public synchronized void logException(Throwable t) {
        t.printStackTrace(writer);
        writer.flush();
    }

    /**
     * Shows the error with the request to send the log; "Send Report" opens a mail to the support
     * address whose body (bodyPattern, {0} being the log file) names the file to attach.
     */
    public void reportBug(String title, String message, String info, String thanks, String supportEmail,
                          String subject, String bodyPattern, ValueSource displayer) {
        String details = info + "\n\n" + file.getAbsolutePath() + "\n\n" + thanks;
        int choice = Dialogs.choose(title, message, details, "Send Report", "Close", true, displayer);
        if (choice == QuestionDialog.YES) {
            String body = MessageFormat.format(bodyPattern, file.getAbsolutePath());
            BrowserLauncher.openUrl("mailto:" + supportEmail + "?subject=" + encode(subject) + "&body=" + encode(body));
        }
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8").replace("+", "%20");
        } catch (UnsupportedEncodingException e) {
            throw new UnexpectedStateException(e);
        }
    }
}
