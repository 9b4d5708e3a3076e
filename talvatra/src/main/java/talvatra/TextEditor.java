package talvatra;

import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPopupMenu;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.JTextComponent;
import javax.swing.text.View;

/**
 * The text component of the compare and merge editors: shows an {@link EditorDocument} line by
 * line through a {@link TextLineView}, in the colours and font of its {@link TextStyle}. Its
 * refreshables are told once after each burst of edits; its popup menu comes from its menu
 * contributor.
 */
public class TextEditor extends JTextComponent {
    private final TextStyle style;
    /** Refreshables told after edits and refreshes. */
    final List listeners = new ArrayList();
    /** Set while a notification of the listeners is pending. */
    boolean dirty;
    private MenuContributor menuContributor = new TextMenuContributor(this);
    private ActionPair actionPair;
    private boolean installed;
    private final DocumentListener documentListener = new DocumentListener() {
        public void insertUpdate(DocumentEvent e) {
            notifyListeners();
        }

        public void removeUpdate(DocumentEvent e) {
            notifyListeners();
        }

        public void changedUpdate(DocumentEvent e) {
            notifyListeners();
        }
    };

    public TextEditor(TextStyle style, ActionSettings actionSettings) {
        this.style = Preconditions.checkNotNull(style);
        Preconditions.checkNotNull(actionSettings);
        updateUI();
        getEditorDocument().addDocumentListener(documentListener);
        refresh();
    }

    /**
     * Starts with an empty document, so the editor never shows another kind of document.
     */
    public void updateUI() {
        if (super.getDocument() == null) {
            super.setDocument(new EditorDocument(EmptyStyleSource.instance, null, new HighlightSource(), EditorDefaults.DEFAULT_STYLE));
        }
        setUI(new TextAreaUI(this));
    }

    public View createView(Element element) {
        return new TextLineView(element);
    }

    public EditorDocument getEditorDocument() {
        return (EditorDocument)super.getDocument();
    }

    public EditorDocument getDocument() {
        return getEditorDocument();
    }

    public EditorDocument getDocumentModel() {
        return getEditorDocument();
    }

    public EditorDocument getModel() {
        return getEditorDocument();
    }

    /**
     * Only an {@link EditorDocument} is taken; it follows the editor's editability.
     */
    public void setDocument(Document document) {
        EditorDocument editorDocument = (EditorDocument)Preconditions.checkNotNull(document);
        EditorDocument old = getEditorDocument();
        if (old != null) {
            old.removeDocumentListener(documentListener);
        }
        editorDocument.setEditable(isEditable());
        editorDocument.addDocumentListener(documentListener);
        super.setDocument(editorDocument);
        // The new document comes with a new line view, which gets the style (and a new gutter).
        refresh();
    }

    public void setEditorDocument(EditorDocument document) {
        setDocument(document);
    }

    public void setEditable(boolean editable) {
        super.setEditable(editable);
        // JTextComponent's constructor calls this before the editor has its document.
        if (getEditorDocument() != null) {
            getEditorDocument().setEditable(editable);
        }
    }

    /**
     * A disabled editor shows its document read-only: it can still be focused, scrolled, selected
     * and copied from, and its changes stepped through.
     */
    public void setEnabled(boolean enabled) {
        setEditable(enabled);
    }

    public TextLineView getLineView() {
        return (TextLineView)getUI().getRootView(this).getView(0);
    }

    public LineLayout getLineLayout() {
        return new LineLayout(this, getLineView());
    }

    /**
     * @return the caret's line index as y and its column as x, null when the document has no line
     */
    public Point getCaretPoint() {
        LineElement line = getEditorDocument().getLineTree().getLineAtOffset(getCaretPosition());
        return line == null ? null : new Point(getCaretPosition() - line.getStartOffset(), line.getTree().indexOf(line));
    }

    /**
     * Pads the caret's scroll target only inside a viewport.
     */
    public boolean isScrollPadded() {
        return getParent() instanceof JViewport;
    }

    /**
     * @return the undo action of this editor and its alternate, redo
     */
    public ActionPair getActionPair() {
        if (actionPair == null) {
            actionPair = new ActionPair(TextMenuActions.createUndoAction(this), TextMenuActions.createRedoAction(this));
        }
        return actionPair;
    }

    public Action2 getUndo() {
        return getActionPair().getAction();
    }

    public Action2 getRedo() {
        return getActionPair().getAlternate();
    }

    public MenuContributor getMenuContributor() {
        return menuContributor;
    }

    /**
     * The contributor replaces the current one; it may chain to it (see getMenuContributor).
     */
    public void addMenuContributor(MenuContributor contributor) {
        menuContributor = contributor;
    }

    public void addRefreshable(Refreshable refreshable) {
        listeners.add(Preconditions.checkNotNull(refreshable));
    }

    public void addRefreshListener(Refreshable refreshable) {
        addRefreshable(refreshable);
    }

    /**
     * Registers the listener with the current document; it has to move itself on a document swap.
     */
    public void addChangeListener(DocumentListener listener) {
        getEditorDocument().addDocumentListener(listener);
    }

    /**
     * Shows the menu contributor's popup menu on the popup trigger; once only.
     */
    public void install() {
        if (installed) {
            return;
        }
        installed = true;
        addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                showPopup(e);
            }

            public void mouseReleased(MouseEvent e) {
                showPopup(e);
            }
        });
    }

    public void initialize() {
        install();
    }

    /**
     * Applies the style again (font, colours, tab width, gutter), then tells the refreshables.
     */
    public void refresh() {
        FontSettings font = style.getFont();
        setFont(new Font(font.getFamily(), Font.PLAIN, font.getSize()));
        setForeground(style.getTextColor());
        setBackground(style.getBackgroundColor());
        setSelectionColor(style.getSelectionColor());
        setCaretColor(style.getTextColor());
        getLineView().setStyle(style.getTabWidth(), font.isAntialiased(), style.getTextColor(), style.getBackgroundColor(),
                style.getHighlightColor(), style.getRenderer());
        revalidate();
        repaint();
        notifyListeners();
    }

    public void refreshState() {
        refresh();
    }

    public void reset() {
        refresh();
    }

    /**
     * Tells the refreshables once on the event thread, however many changes come before.
     */
    private void notifyListeners() {
        if (dirty) {
            return;
        }
        dirty = true;
        SwingUtilities.invokeLater(new ResetFlagTask(this));
        SwingUtilities.invokeLater(new NotifyListenersTask(this));
    }

    private void showPopup(MouseEvent e) {
        if (!e.isPopupTrigger() || menuContributor == null) {
            return;
        }
        // The contributors get the clicked offset as both ends of the place they act on (an
        // apply of an inner-line change acts where start and end meet).
        int offset = viewToModel(e.getPoint());
        PopupMenu menu = new PopupMenu(true);
        menuContributor.populate(menu, offset, offset);
        if (!menu.isEmpty()) {
            JPopupMenu popup = menu.getMenu().getPopupMenu();
            popup.show(this, e.getX(), e.getY());
        }
    }
}
