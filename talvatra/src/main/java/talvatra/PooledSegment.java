/*
 * Marks Segment objects created by SegmentPool, which takes back only these.
 */
package talvatra;

import javax.swing.text.Segment;

class PooledSegment extends Segment {
}
