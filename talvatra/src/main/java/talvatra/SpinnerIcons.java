/*
 * Supplies a 13-pixel spinner animation as twelve precomputed frames, each drawn at three times
 * that size and scaled down, plus a blank icon of the same size. The frames are built once, when
 * the class initialises its singleton, using the Label.foreground and control colours UIManager
 * returns at that moment. currentFrame picks a frame from the wall clock, so callers animate the
 * spinner just by repainting with its result.
 */
package talvatra;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.Line2D;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.UIManager;

public final class SpinnerIcons
{
    private static final int ICON_SIZE = 13;
    private static final int OVERSIZE = 3;
    private static final int FRAME_COUNT = 12;
    private static final int FRAME_MILLIS = 50;

    private static final SpinnerIcons INSTANCE = new SpinnerIcons();
    private static final Icon emptyIcon = new BlankIcon(ICON_SIZE, ICON_SIZE);


    /**
     * Returns the icon representing the current spinner animation state.
     *
     * @return the current icon, never null.
     */
    public static Icon currentFrame()
    {
        long now = System.currentTimeMillis();
        // Frames change every 50 ms and repeat every 600 ms. Masking to 31 bits keeps the index
        // non-negative, so the modulo in frameAt stays within 0 to 11. At 1234 ms this gives 24,
        // and 24 % 12 picks frame 0.
        int index = (int) ((now / FRAME_MILLIS) & 0x7FFFFFFF);
        return INSTANCE.frameAt(index);
    }

    /**
     * Returns a blank, empty icon with the same dimensions 
     * as the spinner.
     *
     * @return empty, same-size icon, never null.
     */
    public static Icon getEmptyIcon()
    {
        return emptyIcon;
    }

    // ================================================================================
    //   P r i v a t e  Section
    // --------------------------------------------------------------------------------

    private final Icon[] frames = new Icon[FRAME_COUNT];


    private SpinnerIcons()
    {
        for (int i = 0; i < frames.length; i++)
        {
            frames[i] = createFrame(i);
        }
    }

    private Icon frameAt(int index)
    {
        return frames[index % FRAME_COUNT];
    }

    private Icon createFrame(int index)
    {
        // drawn at a multiple of the icon size, then scaled down
        int size = ICON_SIZE * OVERSIZE;
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        try
        {
            drawFrame(g, index);
        }
        finally
        {
            g.dispose();
        }

        BufferedImage scaledImage = new BufferedImage(ICON_SIZE, ICON_SIZE, BufferedImage.TYPE_INT_ARGB);
        // The 39-by-39 drawing is scaled into the 13-by-13 image that the icon wraps.
        ColorUtils.scaleInto(image, scaledImage);
        return new ImageIcon(scaledImage);
    }

    private void drawFrame(Graphics2D g, int index)
    {
        Object originalValue = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        try
        {
            Color foreground = UIManager.getColor("Label.foreground");
            Color background = UIManager.getColor("control");

            double innerRadius = 10.0d;
            double outerRadius = 17.0d;
            // Spokes run from radius 10 to 17 around the point (19, 19) of the 39-pixel canvas.
            double centerCoord = 19.0d;

            int count = 12;

            double angleStep = (double) FRAME_COUNT;
            double thickness = 1.0d;
            // Each later frame lowers the offset by 1/12, which moves the brightness pattern along
            // by one spoke.
            double offset = ((double) (FRAME_COUNT - index)) / angleStep;

            Stroke stroke = new BasicStroke(3.0f, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);

            g.setStroke(stroke);

            for (int segment = 0; segment < count; segment++)
            {
                double position = offset + ((double) segment) / (double) count;
                // Wraps position into (0, 1], where an exact whole number gives 1. In frame 0,
                // spoke 0 gets 1.0, spoke 1 about 0.083 and spoke 11 about 0.917; in frame 1, the
                // 1.0 moves to spoke 1.
                double trippedPosition = position - Math.ceil(position - 0.001d) + 1.0d;

                // Because thickness is 1, the wrapped value is used directly as the blend weight
                // between the control and label colours.
                g.setColor(ColorUtils.blend(background, foreground, trippedPosition / thickness));

                // Spoke 0 points up; with sin for x and minus cos for y, later spokes go clockwise
                // on screen.
                double canvasAngle = Math.PI * 2 * (double) segment / (double) count;

                double x1 = centerCoord + innerRadius * Math.sin(canvasAngle);
                double y1 = centerCoord - innerRadius * Math.cos(canvasAngle);
                double x2 = centerCoord + outerRadius * Math.sin(canvasAngle);
                double y2 = centerCoord - outerRadius * Math.cos(canvasAngle);

                g.draw(new Line2D.Double(x1, y1, x2, y2));
            }
        }
        finally
        {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, originalValue);
        }
    }
}
