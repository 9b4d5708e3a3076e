/*
 * Renders a row's contents value, not its inherited bytes, as a hex preview when binary or as
 * truncated text otherwise.
 */
package talvatra;

final class PropertyValueColumn extends ComparingRenderer {
    public PropertyValueColumn(String s) {
        super(s);
    }

    protected String describe(PropertyValue value) {
        return value.isBinary() ? PropertyValueRenderer.describeBinary(value.getContents()) : PropertyValueRenderer.truncate(value.getContentsText());
    }

    @Override
    protected String toText(Object o) {
        return describe((PropertyValue) o);
    }
}
