/*
 * Supplies edition-specific labels, descriptions and names for the license pages, plus a visitor,
 * built from a ValueSource, that examines a license result after it is read.
 */
package talvatra;

public interface EditionInfo {
  Logger2 logger();

  String getDisplayName();

  String getTooltip();

  String getHelpText();

  UpdateInfo getUpdateInfo();

  String formatRange(long from, long to);

  String getFreeLabel();

  String getFreeDescription();

  String getRegisteredLabel();

  String getRegisteredDescription();

  String getEditionName();

  ResultVisitor buildVisitor(ValueSource context);

  boolean isUpdate();
}
