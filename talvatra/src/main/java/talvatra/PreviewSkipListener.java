/*
 * Handles the links in the dry-merge notice. The skip-preview link turns on ignoring of simple
 * copies, and the skip-warning link turns on skipping of the simple-copies warning. Each then
 * shows a confirming message in the HTML context. Link descriptions other than these two are
 * ignored.
 */
package talvatra;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

final class PreviewSkipListener implements HyperlinkListener {

    final MergeSettings2 settings;
    final HtmlContext messages;

    PreviewSkipListener(MergeSettings2 settings, HtmlContext htmlFactory) {
        this.settings = settings;
        this.messages = htmlFactory;
    }

    public void hyperlinkUpdate(HyperlinkEvent event) {
        // Only activation counts; entering or leaving a link fires events of other types.
        if (event.getEventType() != HyperlinkEvent.EventType.ACTIVATED)
            return;

        // The href is matched as a plain string taken from the event description.
        final String url = event.getDescription();
        if ("skip-preview".equals(url)) {
            settings.setIgnoreSimpleCopies(true);
            messages.show("<html>All files can be merged by default SVN merge. The Preview won't be displayed for similar merges " +
                    "in the future.</html>");
        } else if ("skip-warning".equals(url)) {
            settings.setSkipSimpleCopiesWarning(true);
            messages.show("<html>All files can be merged by default SVN merge. This warning will not occur again for similar merges in " +
                    "the future.</html>");
        }
    }
}
