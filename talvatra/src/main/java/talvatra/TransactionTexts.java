/*
 * Fixed English texts for the transactions window; the show title and description are built from
 * the plural name, for example "Show Transactions".
 */
package talvatra;

public final class TransactionTexts {
  public static String getSingularName() {
    return "Transaction";
  }

  public static String getPluralName() {
    return "Transactions";
  }

  public static String getShowMenuTitle() {
    return "Show " + getPluralName();
  }

  public static String getShowDescription() {
    return "Show the (standalone) " + getPluralName() + " Window.";
  }
}
