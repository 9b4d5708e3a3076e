package talvatra;

/**
 * The product's name, as file names built for it use it.
 */
final class ProductInfo2 {

  private ProductInfo2() {
  }

  public static String getProductName() {
    return "TalvaTra";
  }
}
