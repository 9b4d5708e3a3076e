/*
 * Paints a graph box and its overlay at a zoom level and converts points between view and model
 * coordinates. Each zoom step scales by 1.5, so level 0 is 1:1, level 2 is 2.25 and level -2 is
 * about 0.44.
 */
package talvatra;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;

class ZoomablePainter
{
	private int zoomLevel;

	public ZoomablePainter()
	{
	}

	public int getZoomLevel()
	{
		return zoomLevel;
	}

	public void setZoomLevel(int zoomLevel)
	{
		this.zoomLevel = zoomLevel;
	}

	public void paint(Graphics2D g, GraphNodeBox box, GraphOverlay overlay)
	{
		// Saved so that the finally block restores the transform and the antialiasing hint for
		// later painting.
		AffineTransform oldTransform = g.getTransform();
		Object oldAntialiasingHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

		try
		{
			// paint over the whole clip area
			g.setColor(Color.white);
			Rectangle clipBounds = g.getClipBounds();
			// The fill happens before the zoom is applied, so it covers the clip in unzoomed
			// coordinates.
			g.fillRect(clipBounds.x, clipBounds.y, clipBounds.width, clipBounds.height);

			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setTransform(zoomTransform(oldTransform));

			Preconditions.checkNotNull(box);
			// Levels of -2 and below pass true to box.paint.
			box.paint(g, zoomLevel <= -2);

			overlay.paintOverlay(g);
		}
		finally
		{
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialiasingHint);
			g.setTransform(oldTransform);
		}
	}

	public AffineTransform zoomTransform(AffineTransform oldTransform)
	{
		AffineTransform newTransform = new AffineTransform(oldTransform);
		newTransform.scale(zoomFactor(zoomLevel), zoomFactor(zoomLevel));
		return newTransform;
	}

	/**
	 * Applies only the zoom scale, not any other transform used while painting. Example: at level
	 * 1, view point (30, 15) maps to model point (20, 10).
	 */
	public Point toModelPoint(Point viewPoint)
	{
		AffineTransform transform = new AffineTransform();
		transform.scale(zoomFactor(zoomLevel), zoomFactor(zoomLevel));

		Point modelPoint = new Point();
		try
		{
			transform.inverseTransform(viewPoint, modelPoint);
			return modelPoint;
		}
		catch (NoninvertibleTransformException e)
		{
			return null;
		}
	}

	/**
	 * Reverse of toModelPoint: at level 1, model point (20, 10) maps to view point (30, 15).
	 */
	public Point toViewPoint(Point modelPoint)
	{
		AffineTransform transform = new AffineTransform();
		transform.scale(zoomFactor(zoomLevel), zoomFactor(zoomLevel));

		Point viewPoint = new Point();
		transform.transform(modelPoint, viewPoint);
		return viewPoint;
	}

	private static double zoomFactor(int zoomLevel)
	{
		return Math.pow(1.5, zoomLevel);
	}
}
