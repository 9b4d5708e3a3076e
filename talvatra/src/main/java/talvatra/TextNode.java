/*
 * Tree node that only carries a text, shown by both renderers with a warning icon.
 */
package talvatra;

final class TextNode extends EntryNode {
    private String text;

    public String getText() {
        return this.text;
    }
}
