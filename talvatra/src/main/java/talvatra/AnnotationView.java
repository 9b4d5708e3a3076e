/*
 * Connects the annotated text editor to the color-by choice. setLines loads the summary data,
 * builds a new document in which each line's text is tagged with its AnnotatedLine, installs that
 * document, and then has every colorizer update from the new data. Colorizers call refresh through
 * the Refresher interface, which re-renders the line view and repaints it. One CellColorizer is
 * shared by each document and the color-by control, and the control swaps which colorizer it
 * applies.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;

public final class AnnotationView implements Refresher {

  private final CellColorizer colorizer = new CellColorizer();
  private final AnnotationData lineData = new AnnotationData();
  private final TextComponentViewSettings settings;
  private final TextEditorPanel editor;
  private final ColorByControl colorByControl;

  public AnnotationView(RevisionFormatter formatter, TextComponentViewSettings settings, FontSettings fontSettings, ColorScheme colorScheme, ActionSettings actionSettings) {
    // The settings are resolved and checked for null before the style below reads this.settings.
    this.settings = Preconditions.notNull(TextComponentViewSettings.getSettings(settings));

    final EditorTextStyle style = new EditorTextStyle(this.settings, fontSettings, colorScheme, lineData, formatter);
    editor = new TextEditorPanel(style, true, actionSettings);
    // This view is passed as the Refresher, so a colorizer's refresh repaints this editor.
    List colorizers = ColorizerFactory.createColorizers(this, lineData, new RevisionRenderer(formatter));
    colorByControl = new ColorByControl(colorizers, colorizer);
  }

  public void refresh() {
    editor.getTextComponent().getLineView().refresh();
    editor.getTextComponent().repaint();
  }

  public Colorizer getSelectedColorizer() {
    return colorByControl.getSelectedColorizer();
  }

  public TextEditorPanel getEditor() {
    return editor;
  }

  public void setLines(final List annotatedLines) {
    final EditorDocument document = new EditorDocument(colorizer, null, new HighlightSource(), EditorDefaults.DEFAULT_STYLE) ;

    // The data must be loaded before refreshColorizers, because each colorizer's update reads from
    // lineData.
    lineData.load(annotatedLines);

    for (Iterator iterator = annotatedLines.iterator(); iterator.hasNext();) {
      final AnnotatedLine line = (AnnotatedLine) iterator.next();
      document.addLine(line.getText(), line);
    }

    // The new document is installed before the colorizers update, so the repaint they trigger
    // draws the new lines.
    editor.getTextComponent().setEditorDocument(document);
    colorByControl.refreshColorizers();
  }

  public TextComponentViewSettings getSettings() {
    return settings;
  }

  public JComponent createColorByComponent(TableGridGroup group) {
    return colorByControl.createComponent(group);
  }

  public void reset() {
    editor.getTextComponent().getLineView().reset();
  }
}
