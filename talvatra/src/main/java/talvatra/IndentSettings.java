package talvatra;

/**
 * The indent width that the text views' editing actions (tab, smart enter) use, in columns.
 */
public interface IndentSettings {
  int getIndentSize();
}
