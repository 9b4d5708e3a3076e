/*
 * Lets an object hand out its PropertyStore of named values.
 */
package talvatra;

public interface HasProperties
{
    PropertyStore getProperties();
}
