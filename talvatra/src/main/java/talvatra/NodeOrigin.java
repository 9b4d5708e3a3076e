package talvatra;

/**
 * One change listed inside a revision graph node: its copy origin and the line the renderer shows for it.
 */
public interface NodeOrigin {
  FixedRevisionLocation getOrigin();

  String describe();
}
