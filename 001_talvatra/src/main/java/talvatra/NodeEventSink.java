package talvatra;

/**
 * What the output tree shows a command's results under: its display name. Each CommandTitle is
 * one.
 */
public interface NodeEventSink {
  String getDisplayName();
}
