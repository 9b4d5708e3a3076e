package talvatra;

/**
 * A status bar that a window places at its bottom: the component it contributes.
 */
public interface TagItemSource extends ComponentSource {
}
