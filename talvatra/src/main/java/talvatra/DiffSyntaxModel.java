package talvatra;

/**
 * The colours of a compare document, which also give a block's colours from what it stands for:
 * the bands a connector draws between a block and its counterpart.
 */
public interface DiffSyntaxModel extends SyntaxModel {
    SyntaxSpan spanFor(MergeContent content);
}
