/*
 * Receives a merge task's results in two stages: first the change ranges, then the filtered ranges
 * with a line map for each side.
 */
package talvatra;

import java.util.List;
import java.util.Map;

public interface MergeListener {

  void onChangesComputed(List leftRanges, List rightRanges, List ancestorLeftRanges, List ancestorRightRanges, MergeTask task);

  void onMapsComputed(List leftRanges, List rightRanges, List ancestorLeftRanges, List ancestorRightRanges, Map leftMap, Map rightMap, MergeTask task);
}
