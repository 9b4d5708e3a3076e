package talvatra;

/**
 * A text filter that hands matching on to another; subclasses refine what matches.
 */
public class TextFilterBase extends TextFilter {
    private final TextFilter filter;

    public TextFilterBase(TextFilter filter) {
        super(filter);
        this.filter = filter;
    }

    public boolean matches(String text) {
        return filter.matches(text);
    }
}
