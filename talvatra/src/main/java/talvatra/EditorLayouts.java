/*
 * Builds grid containers, each holding one editor (a ChangeEvent2). Each container has three
 * columns: a non-stretching label column, a column between the components, and an editor column
 * that stretches or not. addEditorComponents puts the label, when present, at the given index and
 * the editor component two places further on. Without a label, the editor component widens its
 * span so that it covers those cells too. Every factory method creates a new EditorLayouts, places
 * the editor at 0, 0 and returns the container.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridLayoutFactory;

import javax.swing.JComponent;

public class EditorLayouts extends TableGridLayoutFactory {
  public EditorLayouts() {
    // No parent component, and useCaches is false.
    this(null);
  }

  public EditorLayouts(final JComponent parent) {
    this(parent, false);
  }

  public EditorLayouts(final JComponent parent, final boolean useCaches) {
    super(parent, useCaches);
  }

  /**
   * The editor column never stretches here, whatever the editor reports; expandX still comes from
   * isStretchable.
   */
  public static JComponent createSimpleEditor(final ChangeEvent2 editor) {
    if (editor == null) {
      throw new NullPointerException("editor must not be null");
    }

    final EditorLayouts editorLayouts = new EditorLayouts();
    editorLayouts.addColumnNoStretch();
    editorLayouts.addColumnBetweenEditorComponents();
    editorLayouts.addColumnNoStretch();
    editorLayouts.addRowNoStretch();
    editorLayouts.addEditor(editor, 0, 0);

    return editorLayouts.getContainer();
  }

  /**
   * The editor column always stretches here, whatever isStretchable returns.
   */
  public static JComponent createStretchingEditor(final ChangeEvent2 editor) {
    if (editor == null) {
      throw new NullPointerException("editor must not be null");
    }

    final EditorLayouts editorLayouts = new EditorLayouts();
    editorLayouts.addColumnNoStretch();
    editorLayouts.addColumnBetweenEditorComponents();
    editorLayouts.addColumnStretchOnResize();
    editorLayouts.addRowNoStretch();
    editorLayouts.addEditor(editor, 0, 0);

    return editorLayouts.getContainer();
  }

  /**
   * createLabeledComponent and createComponent both give exactly what createEditor gives.
   */
  public static JComponent createLabeledComponent(final ChangeEvent2 editor) {
    return createEditor(editor);
  }

  public static JComponent createComponent(final ChangeEvent2 editor) {
    return createEditor(editor);
  }

  public static JComponent createEditor(final ChangeEvent2 editor) {
    if (editor == null) {
      throw new NullPointerException("editor must not be null");
    }

    // A full-width editor gets a second, stretching row and a span of 2, which sets fillWidth in
    // addEditorComponents. In both branches, the third column stretches only if the editor is
    // stretchable.
    if (editor.isFullWidth()) {
      final EditorLayouts editorLayouts = new EditorLayouts();
      editorLayouts.addColumnNoStretch();
      editorLayouts.addColumnBetweenEditorComponents();
      if (editor.isStretchable()) {
        editorLayouts.addColumnStretchOnResize();
      } else {
        editorLayouts.addColumnNoStretch();
      }
      editorLayouts.addRowNoStretch();
      editorLayouts.addRowStretchOnResize();
      editorLayouts.addEditor(editor, 0, 0, 2, 1);

      return editorLayouts.getContainer();
    } else {
      final EditorLayouts editorLayouts = new EditorLayouts();
      editorLayouts.addColumnNoStretch();
      editorLayouts.addColumnBetweenEditorComponents();
      if (editor.isStretchable()) {
        editorLayouts.addColumnStretchOnResize();
      } else {
        editorLayouts.addColumnNoStretch();
      }
      editorLayouts.addRowNoStretch();
      editorLayouts.addEditor(editor, 0, 0);

      return editorLayouts.getContainer();
    }
  }

  public final void addEditor(final ChangeEvent2 editor, final int x, final int y, final int columns, final int rows) {
    // The arguments are passed on in the order x, y, rows, columns, which matches the parameter
    // order of addEditorComponents.
    addEditorComponents(editor, x, y, rows, columns, /*expandX =*/editor.isStretchable());
  }

  public final void addEditor(final ChangeEvent2 editor, final int x, final int y) {
    addEditor(editor, x, y, 1, 1);
  }

  /**
   * With a label at index 0, y becomes 2 and skips the column between the components. Without a
   * label, y stays 0 and a span of 1 grows to 3, covering the label, middle and editor cells.
   */
  private void addEditorComponents(final ChangeEvent2 editor, final int x, int y, int rows, final int columns, final boolean expandX) {
    final JComponent label = editor.getLabel();
    if (label != null) {
      addComponent(label, x, y, 1, 1, false, true, false, true);
      y += 2;
    } else {
      // Without a label, the editor component also takes the label's cells.
      rows = rows + 2;
    }

    // Only a span greater than 1, as in the full-width case with 2, makes the component fill its
    // cells.
    final boolean fillWidth = columns > 1;
    addComponent(editor.getEditorComponent(), x, y, columns, rows, fillWidth, true, fillWidth, expandX);
  }


}
