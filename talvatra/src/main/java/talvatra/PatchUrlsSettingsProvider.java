/*
 * Lets an object hand out a PatchUrlsSettings for reading or updating the patch source history and
 * diff flags.
 */
package talvatra;

public interface PatchUrlsSettingsProvider {

    PatchUrlsSettings getPatchUrlsSettings();

}
