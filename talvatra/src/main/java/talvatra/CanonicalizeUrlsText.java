/*
 * Supplies the fixed user-facing strings for the URL canonicalization command. Only getName passes
 * its text through Messages2.translate; the handler translates the title itself through Messages.
 */
package talvatra;

public final class CanonicalizeUrlsText {
  public static String getName() {
    return Messages2.translate(getTitle());
  }

  public static String getDescription() {
    return "Rewrite URLs in working copy to canonical form (omitting default port numbers).";
  }

  public static String getTitle() {
    return "Canonicalize URLs";
  }

  public static String getLongDescription() {
    return "This command will rewrite URLs of .svn-files to canonical form, this means omitting default port numbers. Having an URL in canonical form is convenient, because you need not to enter the port number when working with the URL.";
  }

  public static String getIncludeExternalsLabel() {
    return "Include Externals";
  }
}
