/*
 * A named item whose display text can differ from its name.
 */
package talvatra;

public class NamedValue implements NamedItem2 {

    private final String name;
    private final String text;

    public NamedValue(String name) {
        this.name = name;
        // With one argument, name and display text are the same.
        text = name;
    }

    public NamedValue(String name, String text) {
        this.name = name;
        this.text = text;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return text;
    }

}
