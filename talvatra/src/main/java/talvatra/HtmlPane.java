package talvatra;

import javax.swing.JEditorPane;

/**
 * Editor pane for read-only HTML text; UiUtils.createHtmlPane gives it its kit, font and state.
 */
final class HtmlPane extends JEditorPane {
}
