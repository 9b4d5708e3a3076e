/*
 * Fixed set of four export formats as named constants, each with an internal name passed to
 * NamedEnum and a display description.
 */
package talvatra;

public class ExportFormat extends NamedEnum implements NamedItem2 {
  public static final ExportFormat XML = new ExportFormat("xml", "XML");

  public static final ExportFormat HTML = new ExportFormat("html", "HTML");

  public static final ExportFormat TEXT = new ExportFormat("text", "Plain text");

  public static final ExportFormat TRANSFORM = new ExportFormat("transform", "Custom, using style sheet transformation (XSTL)");

  private final String description;

  public ExportFormat(String name, String description) {
    super(name);
    this.description = description;
  }

  /**
   * Returns the description, not the internal name given to the superclass, so TEXT yields "Plain
   * text".
   */
  public String getName() {
    return this.description;
  }
}
