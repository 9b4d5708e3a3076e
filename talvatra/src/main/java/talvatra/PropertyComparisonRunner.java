/*
 * Opens the property compare window for a PropertyComparison, computing the name-by-name pairs at
 * the moment it runs.
 */
package talvatra;

class PropertyComparisonRunner implements Runnable {

  final PropertyComparison comparison;

  PropertyComparisonRunner(PropertyComparison comparison) {
    this.comparison = comparison;
  }

  public void run() {
    SvnPropertiesFrame.create(PropertyComparison.diffProperties(comparison.leftProperties, comparison.rightProperties), comparison.leftPath, comparison.rightPath, comparison.comparator, comparison.fileComparatorFactory, comparison.errorHandler);
  }
}
