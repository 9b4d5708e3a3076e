package talvatra;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

/**
 * A labelled form element around a text component: reads its text trimmed of separator characters,
 * notifies its listeners of edits once {@link #listenChanges()} was called, and offers the text
 * component's popup menu.
 */
public abstract class TextFieldBase extends LabeledField implements PopupMenuProvider {
    private String separators;
    private boolean trimLeading = true;
    private boolean trimTrailing = true;
    private boolean listening;
    private JLabel statusLabel;

    protected TextFieldBase(String label) {
        super(label);
    }

    public abstract JTextComponent getTextComponent();

    /**
     * Fills the text component's popup menu.
     */
    protected abstract void buildMenu(PopupMenu menu);

    public JPopupMenu getPopupMenu() {
        PopupMenu menu = new PopupMenu(getLabelString(), false);
        buildMenu(menu);
        return menu.getMenu().getPopupMenu();
    }

    /**
     * Links the label to the text component, so that the label's mnemonic focuses it.
     */
    protected void bindTextComponent(JTextComponent textComponent) {
        linkLabel(textComponent);
    }

    protected void configureField(JTextComponent textComponent) {
        bindTextComponent(textComponent);
    }

    /**
     * Sets the characters trimmed from the text; null trims white space.
     */
    public void setSeparator(String separators) {
        this.separators = separators;
    }

    public void setTrim(boolean leading, boolean trailing) {
        trimLeading = leading;
        trimTrailing = trailing;
    }

    /**
     * From now on each edit of the text notifies the listeners. Later calls do nothing.
     */
    public void listenChanges() {
        if (listening) {
            return;
        }
        listening = true;
        getTextComponent().getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                notifyChange();
            }

            public void removeUpdate(DocumentEvent e) {
                notifyChange();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    public void listenFocus() {
        listenChanges();
    }

    /**
     * @return the text as typed, untrimmed
     */
    public String getEnteredText() {
        return getTextComponent().getText();
    }

    /**
     * @return the trimmed text, "" when empty
     */
    public String getTrimmedText() {
        String text = getEnteredText();
        int start = 0;
        int end = text.length();
        if (trimLeading) {
            while (start < end && isSeparator(text.charAt(start))) {
                start++;
            }
        }
        if (trimTrailing) {
            while (end > start && isSeparator(text.charAt(end - 1))) {
                end--;
            }
        }

        return text.substring(start, end);
    }

    public String getText() {
        return getTrimmedText();
    }

    /**
     * @return the trimmed text, null when it is empty
     */
    public String getTextOrNull() {
        String text = getTrimmedText();
        return text.length() == 0 ? null : text;
    }

    /**
     * Sets the text, null clearing it, and puts the caret at its start.
     */
    public void setTextValue(String text) {
        JTextComponent textComponent = getTextComponent();
        textComponent.setText(text == null ? "" : text);
        textComponent.setCaretPosition(0);
    }

    public void setText(String text) {
        setTextValue(text);
    }

    public void setTextEditable(boolean editable) {
        getTextComponent().setEditable(editable);
    }

    /**
     * The component that scrolls the text; the element's component unless a subclass adds more.
     */
    public JComponent getScrollComponent() {
        return getComponent();
    }

    /**
     * The component shown above the text: the label.
     */
    public JComponent getSecondaryComponent() {
        return getLabel();
    }

    /**
     * The line shown below the text for hints and state; empty unless a subclass fills it.
     */
    public JComponent getStatusComponent() {
        if (statusLabel == null) {
            statusLabel = new JLabel();
        }

        return statusLabel;
    }

    public JComponent getLabelComponent() {
        return getStatusComponent();
    }

    /**
     * Lays the label, the text and the status line out in one stretching column.
     */
    public JComponent createPanel() {
        TableGridLayoutFactory layout = new TableGridLayoutFactory();
        layout.addColumnStretchOnResize();
        layout.addRowNoStretch();
        layout.addRowBetweenComponents();
        layout.addRowStretchOnResize();
        layout.addRowNoStretch();
        layout.addComponent(getSecondaryComponent(), 0, 0);
        layout.addComponent(getScrollComponent(), 2, 0, 1, 1, true, true, true, true);
        layout.addComponent(getStatusComponent(), 3, 0);
        return layout.getContainer();
    }

    @Override
    protected void updateEnabled() {
        super.updateEnabled();
        getTextComponent().setEnabled(isEnabled());
    }

    private boolean isSeparator(char c) {
        return separators == null ? Character.isWhitespace(c) : separators.indexOf(c) >= 0;
    }
}
