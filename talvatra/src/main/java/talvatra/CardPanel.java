package talvatra;

import java.awt.CardLayout;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * A panel that shows one of its cards at a time; each card is added and shown under a key of the
 * caller's choosing. The first card added is shown until another is asked for.
 */
public final class CardPanel {
  private final CardLayout layout = new CardLayout();
  private final JPanel panel = new JPanel(layout);
  private final Map names = new IdentityHashMap();
  private Object current;

  public JComponent getComponent() {
    return panel;
  }

  public void addCard(JComponent card, Object key) {
    Preconditions.checkNotNull(key);
    Preconditions.checkArgument(!names.containsKey(key));
    final String name = String.valueOf(names.size());
    names.put(key, name);
    panel.add(card, name);
    if (current == null) {
      current = key;
    }
  }

  public void showCard(Object key) {
    final String name = (String) names.get(key);
    Preconditions.checkNotNull(name);
    layout.show(panel, name);
    current = key;
  }

  public Object currentCard() {
    return current;
  }
}
