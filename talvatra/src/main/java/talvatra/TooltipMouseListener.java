/*
 * Installs itself on a graph canvas and, on each mouse move, sets the tooltip to the renderer's
 * label for the commit box under the pointer, or clears it when no box is there.
 */
package talvatra;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.util.Collection;

/**
 * Displays tooltips in a {@link GraphCanvas}.
 */
final class TooltipMouseListener extends MouseMotionAdapter
{
	private final GraphCanvas view;
	private final NodeRenderer renderer;


	public static void install(GraphCanvas view, NodeRenderer renderer)
	{
		view.addMouseMotionListener(new TooltipMouseListener(view, renderer));
	}


	private TooltipMouseListener(GraphCanvas view, NodeRenderer renderer)
	{
		this.view = view;
		this.renderer = renderer;
	}


	@Override
	public void mouseMoved(MouseEvent e)
	{
		String tooltip = tooltipFor(e);
		// An empty or missing label becomes null, which turns the Swing tooltip off.
		view.setToolTipText(Strings.emptyToNull(tooltip));
	}

	private String tooltipFor(MouseEvent e)
	{
		// The first box whose bounds contain the point wins; the pointer is converted to model
		// coordinates because the box bounds are compared in model space.
		for (GraphCommitBox box : (Collection<GraphCommitBox>)view.getGraphLayout().getColumnLayouts())
		{
			Point modelPoint = view.toModelPoint(e.getPoint());
			if (box.getBounds().contains(modelPoint.getX(), modelPoint.getY()))
			{
				return renderer.getLabel(box.getCommit().getValue());
			}
		}

		return null;
	}
}
