package talvatra;

/**
 * What a line of a document belongs to when it is not a diff block or another owner: the style
 * group its lines are shown with.
 */
public interface LineStyle {
}
