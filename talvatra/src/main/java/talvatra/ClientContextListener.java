package talvatra;

/**
 * A window whose second client query hands on the parts of its client context, so that another
 * client can be made from them.
 */
public interface ClientContextListener {
  ClientContextSource createSecondaryQuery();
}
