package talvatra;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;

final class ItemGeometry
{
	/**
	 * Returns each box's commit in iteration order; every element must be a GraphCommitBox.
	 */
	public static Collection extractItems(Collection boxes)
	{
		Collection items = new ArrayList();

		for (Object obj : boxes)
		{
			GraphCommitBox box = (GraphCommitBox)obj;
			items.add(box.getCommit());
		}

		return items;
	}

	/**
	 * Returns the bounds of all boxes displaying the given items
	 * or of all items, if none have been specified.
	 *
	 * @param layout         layout of all items
	 * @param marked         items to consider first
	 * @param items          items to consider if marked is empty
	 * @return bounds
	 */
	public static Rectangle computeBounds(GraphLayout layout,
	                                      Collection marked, Collection items)
	{
		// Items without a box are skipped. The result is null when no relevant item has one,
		// including when both collections are empty.
		Collection relevant = marked.size() > 0 ? marked : items;

		Rectangle bounds = null;
		for (Object obj : relevant)
		{
			TreeBranch item = (TreeBranch)obj;

			GraphCommitBox box = layout.getColumnLayout(item);
			if (box == null)
			{
				continue;
			}

			Rectangle boxRect = new Rectangle(box.getX(), box.getY(),
				box.getBoxWidth(), box.getBoxHeight());

			if (bounds == null)
			{
				bounds = boxRect;
			}
			else
			{
				bounds = bounds.union(boxRect);
			}
		}
		return bounds;
	}

	/**
	 * Sorts the given <code>boxes</code> into <code>inside</code> and
	 * <code>partlyInside</code> depending on whether they intersect with
	 * the given <code>rect</code>.
	 *
	 * @param rect           rectangle to compare items to
	 * @param boxes          boxes to compare to the rectangle
	 * @param inside         output param
	 * @param partlyInside   output param
	 */
	public static void classifyItems(Rectangle rect,
	                                 Collection boxes,
	                                 Collection inside,
	                                 Collection partlyInside)
	{
		int rectTop = rect.y;
		int rectLeft = rect.x;
		int rectBottom = rect.y + rect.height;
		int rectRight = rect.x + rect.width;

		for (Object obj : boxes)
		{
			GraphCommitBox box = (GraphCommitBox)obj;

			int boxTop = box.getY();
			int boxLeft = box.getX();
			int boxBottom = box.getY() + box.getBoxHeight();
			int boxRight = box.getX() + box.getBoxWidth();

			// check if truly intersected
			if (boxBottom < rectTop || boxTop > rectBottom ||
				boxRight < rectLeft || boxLeft > rectRight)
			{
				continue;
			}

			// Inside means fully contained, with edges included.
			if (boxTop >= rectTop && boxLeft >= rectLeft &&
				boxBottom <= rectBottom && boxRight <= rectRight)
			{
				inside.add(box);
			}
			else
			{
				partlyInside.add(box);
			}
		}
	}
}
