/*
 * Creates JLabels whose text and alignment follow two static flags shared by every label. useColon
 * is read whenever withColon builds a text, and rightAlign is read once in the constructor, so
 * flags must be set before the labels they should affect are made.
 */
package talvatra;

import javax.swing.JLabel;

/**
 * A utility class for creating {@link javax.swing.JLabel}s.
 */
public final class LabelFactory extends BaseLabel {
    private static boolean useColon;
    private static boolean rightAlign;
    
    private final ChangeEvent2 target;

    public static LabelFactory create( /*@NotNull*/ String text, /*@Nullable*/ ChangeEvent2 target ) {
        // The optional ChangeEvent2 is stored on the label.
        return new LabelFactory( withColon( text ), target );
    }

    public static JLabel create( /*@NotNull*/ String text ) {
        return new LabelFactory( withColon( text ), null );
    }
    
    public static void setUseColon( boolean useColon ) {
        LabelFactory.useColon = useColon;
    }

    public static void setRightAlign( boolean rightAlign ) {
        LabelFactory.rightAlign = rightAlign;
    }

    public static String withColon( String text ) {
        // Null becomes an empty label text.
        if (text == null)
            return "";

        // With useColon, "Name" becomes "Name:", while "Name:" and texts that trimToNull turns
        // into null are returned unchanged.
        if (useColon && !text.endsWith( ":" ) && Strings.trimToNull( text ) != null)
            return text + ':';
        else
            return text;
    }

    public static String toLabel( String text ) {
        return withColon( text );
    }

    private LabelFactory( /*@NotNull*/ String text, /*@Nullable*/ ChangeEvent2 target ) {
        Preconditions.checkNotNull( (Object) text );

        this.target = target;

        // Without rightAlign the JLabel default alignment is kept.
        if (rightAlign)
            setHorizontalAlignment( JLabel.RIGHT );

        setText( text );
    }
    
    @Override
    public String toString() {
        // Returns the label text, colon included.
        return getText();
    }
}
