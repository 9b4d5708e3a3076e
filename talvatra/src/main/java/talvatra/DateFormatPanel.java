/*
 * Edits a date pattern and a time pattern, each paired with an example field that renders one
 * fixed sample timestamp. buildPanel lays the four fields out with a help text, and readFrom and
 * writeTo move the patterns between the editors and a DateFormatSettings.
 */
package talvatra;

import javax.swing.JComponent;

public class DateFormatPanel {
    private final DateField dateExample;
    private final DateTimeFormatField dateEditor;
    private final DateField timeExample;
    private final DateTimeFormatField timeEditor;

    public DateFormatPanel() {
        this("");
    }

    /**
     * The suffix is appended to both editor labels; the no-argument constructor passes an empty
     * one.
     */
    public DateFormatPanel(String suffix) {
        String example = "2008-12-31 15:34:56";
        String invalid = "<invalid format>";

        dateExample = new DateField("Example", example, invalid, false);
        dateEditor = new DateTimeFormatField("Date Format" + suffix, dateExample, false);
        timeExample = new DateField("Example", example, invalid, true);
        timeEditor = new DateTimeFormatField("Time Format" + suffix, timeExample, true);
    }

    public JComponent buildPanel(String help) {
        // The grid has seven columns, two groups of three split by a spacer, and five rows.
        // Coordinates are given row first, so the editors sit in row 0, the examples in row 2 and
        // the help text in row 4 across all 7 columns.
        EditorLayouts layouts = new EditorLayouts();

        layouts.addColumnNoStretch();
        layouts.addColumnBetweenEditorComponents();
        layouts.addColumnStretchIfRequired();
        layouts.addColumnBetweenComponents();

        layouts.addColumnNoStretch();
        layouts.addColumnBetweenEditorComponents();
        layouts.addColumnStretchIfRequired();

        layouts.addRowNoStretch();
        layouts.addRowBetweenComponents();
        layouts.addRowNoStretch();
        layouts.addRowBetweenComponents();
        layouts.addRowNoStretch();

        layouts.addEditor(dateEditor, 0, 0);
        layouts.addEditor(timeEditor, 0, 4);
        layouts.addEditor(dateExample, 2, 0);
        layouts.addEditor(timeExample, 2, 4);

        layouts.addComponent(WrappingTextLabel.createWrapped(help, SystemFonts.getSmallFont(), 400), 4, 0, 1, 7);

        return layouts.getContainer();
    }

    public void readFrom(DateFormatSettings settings) {
        dateEditor.setText(settings.getDatePattern());
        timeEditor.setText(settings.getTimePattern());
    }

    public void addChangeListener(LayoutContext context) {
        dateEditor.addTo(context);
        timeEditor.addTo(context);
    }

    public void writeTo(DateFormatSettings settings) throws InvalidFormatException {
        // The date pattern is stored before the time pattern is read, so an invalid time pattern
        // leaves the new date pattern already written.
        settings.setDatePattern(dateEditor.getPattern());
        settings.setTimePattern(timeEditor.getPattern());
    }
}
