package talvatra;

/**
 * What an edition's licence says about updates, as EditionInfo hands it to the licence wizard.
 */
public interface UpdateInfo {
}
