/*
 * Wizard page that shows HTML text in a transparent scroll pane. The text is rebuilt by createText
 * each time the wizard is about to show the page.
 */
package talvatra;

import java.awt.Dimension;

import javax.swing.JComponent;
import javax.swing.JEditorPane;

public abstract class HtmlPage extends WizardPage
{
    private final JEditorPane editorPane = UiUtils.createHtmlPane(Float.valueOf(1.1f));

    private final JComponent view;

    protected abstract String createText();

    protected HtmlPage(String name)
    {
        super(name);

        editorPane.setForeground(ColorUtils.gray(0.3f));

        view = createScrollPane();
    }

    @Override
    public JComponent getComponent()
    {
        return view;
    }

    @Override
    public void onBeforeShow(WizardDialog dialog)
    {
        // Runs on every page entry, so createText can reflect input from earlier pages.
        editorPane.setText(createText());
    }

    private JComponent createScrollPane()
    {
        final PopupScrollPane scrollPane = PopupScrollPane.create(editorPane, new Dimension(300, 200));
        // The scroll pane, its viewport and the editor are all made transparent so the dialog
        // background shows through.
        UiUtils.makeTransparent(scrollPane);
        UiUtils.makeTransparent(scrollPane.getViewport());
        UiUtils.makeTransparent(editorPane);

        return scrollPane;
    }
}
