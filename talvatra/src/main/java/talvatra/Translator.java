package talvatra;

/**
 * Text translation service that can report whether it is currently active.
 */
public interface Translator {
  /**
   * Translates the specified text.
   */
  String translate(String text);

  /**
   * Determines whether the translator is active.
   */
  boolean isActive();
}
