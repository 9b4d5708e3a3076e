/*
 * Chooses where to put a new rectangle of a given size inside fixed bounds so that it overlaps
 * already placed rectangles as little as possible. addRectangle records each placed rectangle
 * clipped to the bounds. findPlacement builds candidate x and y positions from the edges of the
 * bounds and of every placed rectangle, then scores each combination by summed overlap area. With
 * nothing placed, the result is simply centred in the bounds.
 */
package talvatra;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class PlacementFinder {
	/**
	 * Holds RectBounds already clipped to bounds; a rectangle lying wholly outside the bounds is
	 * never stored.
	 */
	private final Collection placed = new ArrayList();
	private final RectBounds bounds;

	public PlacementFinder(final Rectangle rectangle) {
		Preconditions.checkNotNull(rectangle);

		this.bounds = new RectBounds(rectangle);
	}

	public void addRectangle(final Rectangle rectangle) {
		Preconditions.checkNotNull(placed);

		final RectBounds placedRectBounds = new RectBounds(rectangle);
		final RectBounds intersection = bounds.intersect(placedRectBounds);
		// A rectangle that misses the bounds has no intersection, so it is dropped and cannot
		// affect scoring.
		if (intersection == null) {
			return;
		}

		placed.add(intersection);
	}

	public Point findPlacement(final Dimension size) {
		if (placed.isEmpty()) {
			return UiUtils.getCenteredLocation(size, bounds.toRectangle());
		}

		// Sets drop duplicate edge positions, so each coordinate is scored only once.
		final Set xCandidates = new HashSet();
		final Set yCandidates = new HashSet();
		collectCandidates(bounds, size, xCandidates, yCandidates);
		for (final Iterator p = placed.iterator(); p.hasNext();) {
			collectCandidates((RectBounds)p.next(), size, xCandidates, yCandidates);
		}

		final List xCandidateList = new ArrayList(xCandidates);
		final List yCandidateList = new ArrayList(yCandidates);

		// Sorting fixes the scan order, and because only a strictly lower score replaces the best,
		// ties go to the smallest y and then the smallest x.
		Collections.sort(xCandidateList);
		Collections.sort(yCandidateList);

		// Pick the candidate position that overlaps the placed rectangles least
		int minScore = Integer.MAX_VALUE;
		// If the size fits at no candidate position, for example because it is wider than the
		// bounds, the loops find nothing and the bounds' top-left corner is returned.
		int outX = bounds.minX;
		int outY = bounds.minY;

		for (final Iterator y = yCandidateList.iterator(); y.hasNext();) {
			final int candidateY = ((Integer)y.next()).intValue();

			for (final Iterator x = xCandidateList.iterator(); x.hasNext();) {
				final int candidateX = ((Integer)x.next()).intValue();
				final int score = scoreAt(candidateX, candidateY, size);
				if (score < minScore) {
					minScore = score;
					outX = candidateX;
					outY = candidateY;
				}
			}
		}

		return new Point(outX, outY);
	}

	private void collectCandidates(
			final RectBounds p, final Dimension size, final Set xCandidates, final Set yCandidates) {
		collectXCandidates(p.minX, size.width, xCandidates);
		collectXCandidates(p.maxX, size.width, xCandidates);
		collectYCandidates(p.minY, size.height, yCandidates);
		collectYCandidates(p.maxY, size.height, yCandidates);
	}

	/**
	 * Each edge c is tried both as the new rectangle's left side and as its right side, and a
	 * candidate is kept only if the rectangle then stays between minX and maxX minus width. With
	 * bounds from 0 to 1000 and width 200, an edge at 400 yields both 400 and 200, while an edge
	 * at 100 yields only 100 because -100 is out of range.
	 */
	private void collectXCandidates(final int c, final int width, final Set out) {
		final int left = bounds.minX;
		final int right = bounds.maxX - width;

		addIfInRange(c, left, right, out);
		addIfInRange(c - width, left, right, out);
	}

	private void collectYCandidates(final int c, final int height, final Set out) {
		final int top = bounds.minY;
		final int bottom = bounds.maxY - height;

		addIfInRange(c, top, bottom, out);
		addIfInRange(c - height, top, bottom, out);
	}

	private void addIfInRange(final int c, final int min, final int max, final Set out) {
		if (c < min || c > max) {
			return;
		}
		out.add(new Integer(c));
	}

	/**
	 * Sums overlapArea against every placed rectangle; findPlacement keeps the position with the
	 * smallest sum.
	 */
	private int scoreAt(final int x, final int y, final Dimension size) {
		int score = 0;
		for (Iterator p = placed.iterator(); p.hasNext();) {
			final RectBounds placed = (RectBounds)p.next();

			score += placed.overlapArea(x, y, size.width, size.height);
		}
		return score;
	}
}
