package talvatra;

import java.awt.Color;

/**
 * The colours of a line or a block: the fill behind its text and the marker lines drawn at its
 * start and end, a darker shade of the fill. Both are null for the plain style.
 */
public final class SyntaxSpan {
    private final Color fillColor;
    private final Color markerColor;

    private SyntaxSpan(Color fillColor, Color markerColor) {
        this.fillColor = fillColor;
        this.markerColor = markerColor;
    }

    /**
     * @return the plain style: no fill, no markers
     */
    public static SyntaxSpan create() {
        return new SyntaxSpan(null, null);
    }

    public static SyntaxSpan of(Color fillColor) {
        return new SyntaxSpan(Preconditions.checkNotNull(fillColor), fillColor.darker());
    }

    public Color getFillColor() {
        return fillColor;
    }

    public Color getMarkerColor() {
        return markerColor;
    }
}
