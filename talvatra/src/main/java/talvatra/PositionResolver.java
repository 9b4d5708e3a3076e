/*
 * Turns a line position into a ScrollTarget. The static createTarget builds the target from a text
 * region. The instance methods find the region before or after a CompareItem through
 * BlockNavigator and place it at ratio 0.5. The region's payload is a CompareItem whose first diff
 * entry supplies the start and end offsets.
 */
package talvatra;

import java.util.List;

/**
 * Resolves navigation hints based on diff entries.
 */
public final class PositionResolver implements PositionLookup
{
  public PositionResolver()
  {
  }

  public static ScrollTarget createTarget(TextRegion region, OffsetResolver resolver, double ratio)
  {
    // A missing region yields no target at all, so callers must handle null.
    if (region == null)
      return null;

    final CompareItem item = (CompareItem) region.getPayload();

    // Without an item, or with no entries, the target still scrolls to the region but carries no
    // item and zero offsets.
    if (item == null)
      return new ScrollTarget(region, ratio, null, 0, 0);

    final List entries = item.getEntries();
    if (entries == null || entries.isEmpty())
      return new ScrollTarget(region, ratio, null, 0, 0);

    // Only the first entry is used, and it is cast to InnerLineRange, so the list must hold that
    // type.
    final InnerLineRange entry = (InnerLineRange) entries.get(0);

    final int startOffset = resolver.getStart(entry);
    final int endOffset = resolver.getEnd(entry);

    return new ScrollTarget(region, ratio, item, startOffset, endOffset);
  }

  public ScrollTarget resolveBefore(CompareItem line, LineTree tree, ResolverContext context)
  {
    final TextRegion region = BlockNavigator.findPreviousRegion(line, tree, context);

    // The context is cast to OffsetResolver, so any context passed here must also implement that
    // type.
    return createTarget(region, (OffsetResolver) context, 0.5);
  }

  public ScrollTarget resolveAfter(CompareItem line, LineTree tree, ResolverContext context)
  {
    final TextRegion region = BlockNavigator.findNextRegion(line, tree, context);

    return createTarget(region, (OffsetResolver) context, 0.5);
  }

  public ScrollTarget resolveBeforeLine(LineElement target, LineTree tree, ResolverContext context)
  {
    return resolveAfter((CompareItem) target, tree, context);
  }

  public ScrollTarget resolveAfterLine(LineElement target, LineTree tree, ResolverContext context)
  {
    return resolveBefore((CompareItem) target, tree, context);
  }
}
