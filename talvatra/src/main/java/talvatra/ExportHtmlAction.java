package talvatra;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.swing.text.PlainDocument;

/**
 * File > Export HTML of a compare window: writes the shown comparison to an HTML file the user
 * chooses, both sides line by line with their line numbers, in the colours of added, removed and
 * changed lines.
 */
final class ExportHtmlAction extends Action2 {
    private final DiffPanel panel;
    private final DiffColors colors;
    private final String leftName;
    private final String rightName;
    private final ValueSource context;

    ExportHtmlAction(DiffPanel panel, ColorSettings3 colors, String leftName, String rightName, ValueSource context) {
        this.panel = Preconditions.checkNotNull(panel);
        this.colors = (DiffColors)Preconditions.checkNotNull(colors);
        this.leftName = leftName;
        this.rightName = rightName;
        this.context = context;
    }

    @Override
    public void performAction() {
        final FileExtensionCompleter fileType = new FileExtensionCompleter("HTML-files (*.html)", "*.html");
        final File file = FileChooserFactory.create(fileType, null, fileType, "Export HTML").chooseFile(context, null);
        if (file == null) {
            return;
        }
        final Object tabSize = panel.getLeftEditor().getDocument().getProperty(PlainDocument.tabSizeAttribute);
        final DiffWriter writer = new HtmlDiffWriter(file, leftName, rightName, colors, tabSize instanceof Integer ? ((Integer)tabSize).intValue() : 8);
        write(panel.getDiffData(), writer);
        try {
            writer.close();
        } catch (IOException e) {
            Dialogs.showError("Export HTML", e.getMessage(), null, context);
        }
    }

    /**
     * Writes the lines of both sides: equal ones side by side, the lines of a changed block pairwise
     * as changed, and the rest of the longer side as removed (left) or added (right).
     */
    static void write(CompareView view, DiffWriter writer) {
        final List left = view.getLeftLines();
        final List right = view.getRightLines();
        int leftIndex = 0;
        int rightIndex = 0;
        for (Iterator i = view.getBlocks().iterator(); i.hasNext();) {
            final DiffBlock block = (DiffBlock)i.next();
            for (; leftIndex < block.getStart1() && rightIndex < block.getStart2(); leftIndex++, rightIndex++) {
                writer.writeEqualLines((String)left.get(leftIndex), (String)right.get(rightIndex), leftIndex + 1, rightIndex + 1);
            }
            final int leftEnd = block.getStart1() + block.getLength1();
            final int rightEnd = block.getStart2() + block.getLength2();
            for (; leftIndex < leftEnd && rightIndex < rightEnd; leftIndex++, rightIndex++) {
                writer.writeChangedLines((String)left.get(leftIndex), (String)right.get(rightIndex), leftIndex + 1, rightIndex + 1);
            }
            for (; leftIndex < leftEnd; leftIndex++) {
                writer.writeRemovedLine((String)left.get(leftIndex), leftIndex + 1);
            }
            for (; rightIndex < rightEnd; rightIndex++) {
                writer.writeAddedLine((String)right.get(rightIndex), rightIndex + 1);
            }
        }
        for (; leftIndex < left.size() && rightIndex < right.size(); leftIndex++, rightIndex++) {
            writer.writeEqualLines((String)left.get(leftIndex), (String)right.get(rightIndex), leftIndex + 1, rightIndex + 1);
        }
    }
}
