package talvatra;

/**
 * A named item.
 */
public interface SimpleItem extends NamedItem {
}
