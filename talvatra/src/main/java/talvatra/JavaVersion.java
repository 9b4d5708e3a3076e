/*
 * Reads the running Java version from the java.version system property and compares it with a
 * wanted version. The results for 1.4, 1.5 and 1.6 are computed once, when the class loads, and
 * cached in static fields. It also judges from the VM vendor and runtime name whether the VM is an
 * OpenJDK-style build.
 */
package talvatra;

/**
 *  Utility for determining the version of the Java runtime.
 *
 */
public class JavaVersion
{
  /**
   *  System property holding the Java version.
   */
  private static final String JAVA_VERSION_KEY                = "java.version";
  
  private static final boolean java14 = isJavaVersionAtLeast("1.4");
  private static final boolean java15 = isJavaVersionAtLeast("1.5");
  private static final boolean java16 = isJavaVersionAtLeast("1.6");

  public static String getJavaVersion()
  {
    return System.getProperty(JAVA_VERSION_KEY);
  }

  public static boolean isJava15OrLater()
  {
    return java15;
  }

  public static boolean isJava16OrLater()
  {        
    return java16;
  }

  public static boolean isJavaVersionAtLeast(String expectedVersion)
  {
    String fullVersion = getJavaVersion();
    
    // The version is cut at the first '-' and then at the first '_', so "1.6.0_45-b06" becomes
    // "1.6.0_45" and then "1.6.0" before it is compared.
    int suffixIndex = fullVersion.indexOf('-');
    String basicVersion = truncateAt(fullVersion, suffixIndex);

    basicVersion = truncateAt(basicVersion, basicVersion.indexOf('_'));

    int compareResult = CompareUtils.compareVersions(basicVersion, expectedVersion);
      
    return compareResult >= 0;
  }

  public static boolean isOpenJdk()
  {
    String vendor = System.getProperty("java.vm.vendor");
    // A missing vendor property, or a vendor starting with "Free Software Foundation", counts as
    // OpenJDK without checking the runtime name.
    if (vendor == null || vendor.startsWith("Free Software Foundation"))
    {
      return true;
    }
    
    String jre = System.getProperty("java.runtime.name");

    // a missing runtime name is treated as OpenJDK
    if (jre == null)
    {
      return true;
    }
      
    // Lower-casing makes the icedtea and openjdk checks case-insensitive.
    jre = jre.toLowerCase();

    return jre.contains("icedtea") || jre.contains("openjdk");
  }

  private static String truncateAt(String string, int index)
  {
    return index < 0 ? string : string.substring(0, index);
  }
}
