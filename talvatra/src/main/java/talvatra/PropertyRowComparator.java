/*
 * Name column for a property table: it shows the property name, greys out Subversion-reserved
 * names and sorts rows. The Object-typed overrides cast to SvnProperty and delegate to the typed
 * methods, which in turn use the static colorFor and compare.
 */
package talvatra;

import java.awt.Color;

final class PropertyRowComparator extends IconlessRenderer {
   public static Color colorFor(SvnProperty property) {
      // null means the cell keeps the renderer's default color.
      return property != null && SvnProperty.isSvnName(property.getName()) ? Color.gray : null;
   }

   // svn: properties are sorted before the others
   public static int compare(SvnProperty first, SvnProperty second, boolean ascending) {
      // Null rows are ordered by compareNullity first, so getName is reached only when both rows
      // are non-null.
      int result = CompareUtils.compareNullity(first, second);
      if (result != 0) {
         return CompareUtils.applyOrder(result, ascending);
      } else {
         boolean firstIsSvn = SvnProperty.isSvnProperty(first);
         if (firstIsSvn == SvnProperty.isSvnProperty(second)) {
            result = CompareUtils.compareNullSafe(first.getName(), second.getName());
         } else {
            // Between the two groups the svn property gets -1; this result also goes through
            // applyOrder, so the grouping follows the sort direction just as the name order does.
            result = firstIsSvn ? -1 : 1;
         }

         return CompareUtils.applyOrder(result, ascending);
      }
   }

   public PropertyRowComparator() {
      super(PropertyStrings.getNameLabel());
   }

   protected String textOf(SvnProperty property) {
      return property.getName();
   }

   public int compareValues(SvnProperty first, SvnProperty second, boolean ascending) {
      return compare(first, second, ascending);
   }

   protected Color colorOf(SvnProperty property) {
      return colorFor(property);
   }

   @Override
   protected String toText(Object value) {
      return this.textOf((SvnProperty)value);
   }

   public int compare(Object first, Object second, boolean ascending) {
      return this.compareValues((SvnProperty)first, (SvnProperty)second, ascending);
   }

   @Override
   protected Color getCellColor(Object value) {
      return this.colorOf((SvnProperty)value);
   }
}
