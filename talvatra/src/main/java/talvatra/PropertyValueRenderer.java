/*
 * Shortens property values for table cells: text is cut to at most 30 characters, and binary data
 * is shown as its first ten bytes in hex.
 */
package talvatra;

final class PropertyValueRenderer extends ComparingRenderer {
    public static String truncate(String s) {
        if (s == null)
            return null;
        if (s.length() <= 30)
            return s;
        // 27 characters plus "..." keeps the result at 30, so a 40-character string becomes its
        // first 27 characters followed by the dots.
        return s.substring(0, 27) + "...";
    }

    public static String describeBinary(byte[] bytes) {
        if (bytes == null)
            return null;
        StringBuilder sb = new StringBuilder();
        sb.append("Binary");
        sb.append(" (");
        boolean first = true;
        // A 12-byte array shows ten space-separated hex pairs followed by "...)", and an empty
        // array gives "Binary ()".
        for (int i = 0; i < Math.min(10, bytes.length); i++) {
            if (!first)
                sb.append(" ");
            sb.append(Strings.toHex(bytes[i], 2));
            first = false;
        }
        if (bytes.length > 10)
            sb.append("...");
        sb.append(")");
        return sb.toString();
    }

    public PropertyValueRenderer(String columnId) {
        super(columnId);
    }

    protected String describeValue(SvnProperty property) {
        return property.isBinary() ? describeBinary(property.getBytes()) : truncate(property.getText());
    }

    @Override
    protected String toText(Object o) {
        return describeValue((SvnProperty) o);
    }
}
