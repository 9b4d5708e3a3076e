package talvatra;

/**
 * The icon a docking frame starts with: blank and without size, since frame titles show no icon.
 */
final class FrameDefaults extends BlankIcon {
  FrameDefaults() {
    super(0, 0);
  }
}
