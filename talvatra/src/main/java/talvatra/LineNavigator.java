package talvatra;

/**
 * Steps from a line to its neighbours in a line tree.
 */
public final class LineNavigator {
    private LineNavigator() {
    }

    /**
     * @return the line before the given one, null for the first line or a line not in the tree
     */
    public static LineElement previousLine(LineElement line, LineTree tree) {
        int index = tree.indexOf(line);
        return index > 0 ? tree.getLine(index - 1) : null;
    }

    /**
     * @return the line after the given one, null for the last line or a line not in the tree
     */
    public static LineElement nextLine(LineElement line, LineTree tree) {
        int index = tree.indexOf(line);
        return index >= 0 && index < tree.getLineCount() - 1 ? tree.getLine(index + 1) : null;
    }
}
