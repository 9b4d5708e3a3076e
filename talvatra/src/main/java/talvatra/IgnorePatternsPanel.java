/*
 * Editor dialog for a directory's svn:ignore value: a text area with one pattern per line, plus a
 * recursion-depth chooser. PatternsPropertyListener fills it with setPatterns and shows it. It
 * then reads the edited list from getFormatterContext and the depth from getEditorOptions to build
 * the property-set task.
 */
package talvatra;

import com.miratra.q.gui.layout.TableGridGroup;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JComponent;

final class IgnorePatternsPanel extends DefaultActionPane {
  private final CharEditor textArea;
  private final RecursionOptionsPanel patternsEditor;

  public IgnorePatternsPanel(RecursionSettingsSource session, Context context) {
    textArea = new CharEditor(IgnoreStrings.getPatternsLabel(), '\n');

    patternsEditor = new RecursionOptionsPanel(session, context);

    setTitle(IgnoreStrings.getEditTitle());

    initialize();
  }

  @Override
  protected void reset() {
    super.reset();
    // Each reset restores the recursion choice to SvnDepth2.DEFAULT.
    patternsEditor.setSelected(SvnDepth2.DEFAULT);
  }

  @Override
  protected JComponent createContentPanel() {
    LayoutContext layoutContext = LayoutContext.create();
    textArea.addTo(layoutContext);
    patternsEditor.addTo(layoutContext);
    layoutContext.finish();

    TableGridGroup group = new TableGridGroup();
    EditorLayouts layouts = new EditorLayouts();
    layouts.addColumnNoStretch(0, group);
    layouts.addColumnBetweenEditorComponents();
    layouts.addColumnStretchOnResize();

    // Six rows: the prompt at index 0, the text area starting at index 2 across the stretching row
    // so it grows on resize, and the recursion options at index 5.
    layouts.addRowNoStretch();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();
    layouts.addRowStretchOnResize();
    layouts.addRowBetweenComponents();
    layouts.addRowNoStretch();

    layouts.addComponent(WrappingTextLabel.createWrapped(IgnoreStrings.getPatternsPrompt(), SystemFonts.getSystemFont(), 300),
      0, 0, 1, 3);
    layouts.addEditor(textArea, 2, 0, 2, 1);
    layouts.addComponent(patternsEditor.createComponent(group), 5, 0, 1, 3);

    return layouts.getContainer();
  }

  public void setPatterns(PatternList patternList) {
    StringBuilder sb = new StringBuilder();
    // Lines are joined with newlines and no trailing separator, so [*.o, *.class] becomes
    // '*.o\n*.class'.
    for (Iterator iterator = patternList.getPatterns().iterator(); iterator.hasNext();) {
      String pattern = (String) iterator.next();
      if (sb.length() != 0) {
        sb.append("\n");
      }
      sb.append(pattern);
    }
    textArea.setText(sb.toString());
  }

  public PatternList getFormatterContext() {
    List patterns = new ArrayList();
    // Splits on both CR and LF, so Windows and Unix line ends both work and blank lines give no
    // tokens.
    StringTokenizer tokenizer = new StringTokenizer(textArea.getText(), "\n\r");
    while (tokenizer.hasMoreTokens()) {
      String pattern = tokenizer.nextToken();
      if (pattern.length() == 0) {
        continue;
      }
      // Lines that normalize to null are dropped and repeats are skipped, so lines that normalize
      // to a, a, b give [a, b].
      pattern = Strings.normalize(pattern);
      if (pattern != null && !patterns.contains(pattern)) {
        patterns.add(pattern);
      }
    }
    return new PatternList(patterns);
  }

  public SvnDepth2 getEditorOptions() {
    return patternsEditor.getSelected();
  }
}
