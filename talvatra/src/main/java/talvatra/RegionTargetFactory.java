package talvatra;

/**
 * Styles that know where a view scrolls to show a region.
 */
public interface RegionTargetFactory extends TargetFactory {
    ScrollTarget createTarget(TextRegion region);
}
