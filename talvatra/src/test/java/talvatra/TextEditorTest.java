/*
 * Tests a TextEditor without any window, using a fixed monospaced style and documents with no
 * style source. The first test reads the popup menu the editor builds, checking which edit items
 * it offers and what they do for an editable and for a read-only editor. The second test lays out
 * lines that belong to position objects, then checks that SpanLocator finds the lines of each
 * position. It also checks that LineLayout places a position with no lines at the edge of its
 * neighbours.
 */
package talvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;

import org.junit.Test;

public class TextEditorTest {
    /**
     * Fixed font values keep the layout the same on every machine the test runs on.
     */
    private static final FontSettings FONT = new FontSettings() {
        public String getFamily() {
            return "Monospaced";
        }

        public int getSize() {
            return 12;
        }

        public boolean isAntialiased() {
            return false;
        }
    };

    private static final TextStyle STYLE = new TextStyle() {
        public FontSettings getFont() {
            return FONT;
        }

        public Color getTextColor() {
            return Color.BLACK;
        }

        public Color getBackgroundColor() {
            return Color.WHITE;
        }

        public Color getSelectionColor() {
            return Color.LIGHT_GRAY;
        }

        public Color getLineNumberColor() {
            return Color.GRAY;
        }

        public Color getHighlightColor() {
            return Color.YELLOW;
        }

        public int getTabWidth() {
            return 4;
        }

        public GutterRenderer getRenderer() {
            return NullGutterRenderer.INSTANCE;
        }
    };

    private static TextEditor editor(EditorDocument document) {
        TextEditor editor = new TextEditor(STYLE, new TextActionSettings());
        editor.setEditorDocument(document);
        return editor;
    }

    private static EditorDocument document() {
        // A document with the empty style source and a null second argument, so no syntax styling
        // runs.
        return new EditorDocument(EmptyStyleSource.instance, null, new HighlightSource(), EditorDefaults.DEFAULT_STYLE);
    }

    /** The editor's popup menu, as the editor builds it, by item text. */
    private static JMenuItem item(TextEditor editor, String text) {
        PopupMenu menu = new PopupMenu(false);
        // Offsets 0 and 0 mean the popup is built for the start of the text. The result is null
        // when the editor does not offer an item with that text.
        editor.getMenuContributor().populate(menu, 0, 0);
        for (int i = 0; i < menu.getMenu().getItemCount(); i++) {
            JMenuItem item = menu.getMenu().getItem(i);
            if (item != null && text.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    @Test
    public void popupMenuUndoesAndRedoesEdits() {
        TextEditor editor = editor(document());
        editor.setText("one\ntwo");
        // Offset 3 is the end of "one", so " more" is inserted before the line break.
        editor.setCaretPosition(3);
        editor.replaceSelection(" more");
        assertEquals("one more\ntwo", editor.getText());

        item(editor, "Undo").doClick();
        assertEquals("one\ntwo", editor.getText());
        item(editor, "Redo").doClick();
        assertEquals("one more\ntwo", editor.getText());

        // Nothing selected: copy, cut and delete are offered but disabled.
        assertFalse(item(editor, "Copy").isEnabled());
        editor.select(0, 3);
        // Selecting 0 to 3 covers "one", so deleting it leaves " more\ntwo".
        item(editor, "Delete").doClick();
        assertEquals(" more\ntwo", editor.getText());

        // A read-only editor offers copy only.
        editor.setEditable(false);
        assertNull(item(editor, "Undo"));
        assertTrue(item(editor, "Copy") != null);
    }

    @Test
    public void layoutFindsSpansOfPositionsOrTheNextOneShown() {
        final List sequence = new ArrayList();
        // The positions are kept in the order add receives them, and next and previous walk that
        // list. That makes missing sit between first and last.
        Owner side = new Owner() {
            public Object getGroup() {
                return null;
            }

            public void add(Position2 position) {
                sequence.add(position);
            }

            public Position2 next(Position2 position) {
                int index = sequence.indexOf(position) + 1;
                return index < sequence.size() ? (Position2)sequence.get(index) : null;
            }

            public Position2 previous(Position2 position) {
                int index = sequence.indexOf(position) - 1;
                return index >= 0 ? (Position2)sequence.get(index) : null;
            }
        };
        Position2 first = new Position2(side);
        Position2 missing = new Position2(side);
        Position2 last = new Position2(side);
        EditorDocument document = document();
        document.append("a", first);
        document.append("b", first);
        document.append("c", last);
        TextEditor editor = editor(document);
        LineTree tree = document.getLineTree();

        TextRegion span = SpanLocator.spanAt(first, tree);
        assertEquals(0, span.getStartLine().getIndex());
        assertEquals(1, span.getEndLine().getIndex());
        assertTrue(SpanLocator.locateStart(tree.getLine(0), tree));
        assertFalse(SpanLocator.locateEnd(tree.getLine(0), tree));
        assertTrue(SpanLocator.locateEnd(tree.getLine(1), tree));
        assertNull(SpanLocator.spanAt(missing, tree));

        // A position without lines is shown at the top of the next position that has some, and
        // when walking back, at the bottom of the previous one.
        LineLayout layout = editor.getLineLayout();
        assertEquals(layout.lineTop(0), layout.viewTop(first, tree));
        assertEquals(layout.lineTop(2), layout.viewTop(missing, tree));
        assertEquals(layout.lineBottom(1), layout.viewBottom(missing, tree));
    }
}
