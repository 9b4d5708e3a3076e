package talvatra;

import java.awt.Component;

import javax.swing.JScrollPane;

/**
 * Scroll pane of the text, graph and help views. The text views draw their line-number gutter
 * themselves (LineNumberGutter), so the pane only scrolls.
 */
public class LineNumberScrollPane extends JScrollPane {
  public LineNumberScrollPane() {
  }

  public LineNumberScrollPane(Component view) {
    super(view);
  }
}
