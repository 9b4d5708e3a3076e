/*
 * Maps a line to a relative age, using ranges that prepare computed from the annotation data.
 */
package talvatra;

interface AgeMetric {

  float position(AnnotatedLine line);

  void prepare(AnnotationData data);
}
