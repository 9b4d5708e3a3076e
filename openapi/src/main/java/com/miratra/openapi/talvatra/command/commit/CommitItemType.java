/*
 * Defines a closed set of twelve commit item kinds using the type-safe constant pattern. The class
 * is final and its constructor is private, so code outside it cannot create further instances.
 * Equality is not overridden, which makes reference comparison with == a valid way to test a kind.
 */
package com.miratra.openapi.talvatra.command.commit;

public final class CommitItemType
{
  public static final CommitItemType ADDED = new CommitItemType("added");
  public static final CommitItemType CASE_CHANGED = new CommitItemType("case-changed");
  public static final CommitItemType COPIED = new CommitItemType("copied");
  public static final CommitItemType EMPTY_PARENT = new CommitItemType("empty-parent");
  public static final CommitItemType MISSING = new CommitItemType("missing");
  public static final CommitItemType MODIFIED_CONTENT = new CommitItemType("modified-content");
  public static final CommitItemType MODIFIED_PROPERTIES = new CommitItemType("modified-properties");
  public static final CommitItemType MODIFIED_CONTENT_PROPERTIES = new CommitItemType("modified-content-properties");
  public static final CommitItemType REMOVED = new CommitItemType("removed");
  public static final CommitItemType REPLACED = new CommitItemType("replaced");
  public static final CommitItemType UNCOMMITABLE = new CommitItemType("uncommitable");
  public static final CommitItemType UNVERSIONED = new CommitItemType("unversioned");

  /**
   * The hyphenated label for this kind, such as "modified-content-properties"; it is used only for
   * display.
   */
  private final String id;

  /**
   * Being private, this constructor limits the kinds to the constants declared above.
   */
  private CommitItemType(final String id)
  {
    this.id = id;
  }

  /**
   * Returns the label, for example "case-changed" for CASE_CHANGED, rather than the default
   * class-name-and-hash form.
   */
  @Override
  public String toString()
  {
    return id;
  }
}
