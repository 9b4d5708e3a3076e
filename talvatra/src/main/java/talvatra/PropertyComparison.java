/*
 * Holds two filtered property sets, decides whether they differ, and shows them side by side on
 * the event thread. create returns null when the provider's authentication is not valid, which
 * CompareOpenDecision treats as equal properties. The sets are filtered once in the constructor.
 * diffProperties pairs them by name, both for hasNoDifferences and for the window that
 * PropertyComparisonRunner opens.
 */
package talvatra;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.tmatesoft.svn.core.SVNProperty;

public final class PropertyComparison {

  /**
   * A null set means the source had no item set; hasNoDifferences then reports no differences and
   * show does nothing.
   */
  final Set leftProperties;
  final Set rightProperties;
  final String leftPath;
  final String rightPath;
  final WorkingCopyContext2 comparator;
  final FrameFactory fileComparatorFactory;
  final ValueSource errorHandler;

  public static PropertyComparison create(SetSource leftSet, SetSource rightSet, String leftPath, String rightPath, WorkingCopyContext2 comparator, FrameFactory fileComparatorFactory, ValueSource errorHandler) {
    if (!comparator.getAuthentication().isValid()) {
      return null;
    }

    return new PropertyComparison(leftSet, rightSet, leftPath, rightPath, comparator, fileComparatorFactory, errorHandler);
  }

  private PropertyComparison(SetSource leftSet, SetSource rightSet, String leftPath, String rightPath, WorkingCopyContext2 comparator, FrameFactory fileComparatorFactory, ValueSource errorHandler) {
    if (errorHandler == null) {
      throw new IllegalArgumentException("Argument 6 for @NotNull parameter must not be null");
    }

    this.leftPath = leftPath;
    this.rightPath = rightPath;
    this.comparator = comparator;
    this.fileComparatorFactory = fileComparatorFactory;
    this.errorHandler = errorHandler;
    leftProperties = filterProperties(leftSet);
    rightProperties = filterProperties(rightSet);
  }

  /**
   * Walks the pairs from diffProperties and returns false at the first whose left contents and
   * stored bytes are unequal by CompareUtils.equalsBytes; returns true when every pair matches or
   * either set is null.
   */
  public boolean hasNoDifferences() {
    if (leftProperties == null || rightProperties == null) {
      return true;
    }

    Iterator differences = diffProperties(leftProperties, rightProperties).iterator();

    PropertyValue value;
    do {
      if (!differences.hasNext()) {
        return true;
      }

      value = (PropertyValue) differences.next();
    } while (CompareUtils.equalsBytes(value.getContents(), value.getBytes()));

    return false;
  }

  /**
   * Opens nothing when either set is null; otherwise the window is created on the event dispatch
   * thread.
   */
  public void show() {
    if (leftProperties != null && rightProperties != null) {
      EdtChecks.runOnEdt(new PropertyComparisonRunner(this));
    }
  }

  /**
   * Indexes properties by name; with duplicate names the later one in iteration order wins, and a
   * null set gives an empty map.
   */
  private static Map toPropertyMap(Set set) {
    Map rslt = new HashMap();
    if (set == null) {
      if (rslt != null) {
        return rslt;
      }
    } else {
      Iterator propItr = set.iterator();

      while (propItr.hasNext()) {
        SvnProperty property = (SvnProperty) propItr.next();
        rslt.put(property.getName(), property);
      }

      if (rslt != null) {
        return rslt;
      }
    }

    throw new IllegalStateException("@NotNull method must not return null");
  }

  /**
   * Produces one entry per name found in either set, in hash order: left bytes as contents, right
   * bytes as value, null for a missing side, marked binary if either side is binary. For left {a,
   * b} and right {b, c} it yields three entries, a with a null right value and c with null
   * contents.
   */
  static List diffProperties(Set leftGroup, Set rightGroup) {
    List diffProps = new ArrayList();
    Map leftMap = toPropertyMap(leftGroup);
    Map rightMap = toPropertyMap(rightGroup);
    Set attrSet = new HashSet();
    attrSet.addAll(leftMap.keySet());
    attrSet.addAll(rightMap.keySet());
    Iterator attrItr = attrSet.iterator();

    while (attrItr.hasNext()) {
      String name = (String) attrItr.next();
      SvnProperty leftValue = (SvnProperty) leftMap.get(name);
      SvnProperty rightValue = (SvnProperty) rightMap.get(name);
      PropertyValue diff = new PropertyValue();
      boolean binaryPropFlag = rightValue != null && rightValue.isBinary() || leftValue != null && leftValue.isBinary();
      diff.setName(name);
      diff.setContents(leftValue != null ? leftValue.getBytes() : null);
      diff.setValue(rightValue != null ? rightValue.getBytes() : null, binaryPropFlag);
      diffProps.add(diff);
    }

    if (diffProps == null) {
      throw new IllegalStateException("@NotNull method must not return null");
    } else {
      return diffProps;
    }
  }

  /**
   * A null source yields an empty set, but a source with a null item set yields null. Entry and
   * working-copy properties are dropped, and the rest are copied into a new set.
   */
  private static Set filterProperties(SetSource sourceList) {
    if (sourceList == null) {
      return Collections.emptySet();
    } else {
      Set props = sourceList.getItems();
      if (props == null) {
        return null;
      } else {
        Set rslt = new HashSet(props.size());
        Iterator itr = props.iterator();

        while (itr.hasNext()) {
          SvnProperty property = (SvnProperty) itr.next();
          // always filter them out, independent of diff/restore
          String name = property.getName();
          if (!SVNProperty.isEntryProperty(name) && !SVNProperty.isWorkingCopyProperty(name)) {
            rslt.add(property);
          }
        }

        return rslt;
      }
    }
  }
}
