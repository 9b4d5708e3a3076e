package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

final class LogMessageEditor extends DefaultActionPane {
    private final TextFieldBase messageEditor;

    public LogMessageEditor(EditorFactory factory, ValueSource errors) {
        if (factory == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (errors == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        this.messageEditor = factory.createEditor(true, errors);
        this.messageEditor.setTrim(false, true);
        setTitle(LogTexts.getChangeCommitMessageName());
    }

    @Override
    protected JComponent createContentPanel() {
        // Five rows: content rows 0, 2 and 4, separated by gap rows 1 and 3. Only row 0, the
        // editor's, stretches. The row indexes in the addComponent calls below must match this order.
        TableGridLayoutFactory layoutFactory = new TableGridLayoutFactory();
        layoutFactory.addColumnStretchOnResize();
        layoutFactory.addRowStretchOnResize();
        layoutFactory.addRowBetweenComponents();
        layoutFactory.addRowNoStretch();
        layoutFactory.addRowBetweenComponents();
        layoutFactory.addRowNoStretch();
        layoutFactory.addComponent(this.messageEditor.getScrollComponent(), 0, 0, 1, 1, true, true, true, false);
        layoutFactory.addComponent(this.messageEditor.getStatusComponent(), 2, 0);
        // The hint is wrapped at a width of 400 in the small system font.
        layoutFactory.addComponent(WrappingTextLabel.createWrapped(LogTexts.getChangeCommitMessageNote(), SystemFonts.getSmallFont(), 400), 4, 0);
        JComponent component = layoutFactory.getContainer();
        if (component == null) {
            throw new IllegalStateException("@NotNull method must not return null");
        }
        return component;
    }

    public String getMessage() {
        return this.messageEditor.getTrimmedText();
    }

    public void setMessage(String message) {
        this.messageEditor.setTextValue(message);
    }
}
