/*
 * Read-only view of an editor font: family name, point size and antialiasing.
 */
package talvatra;

public interface FontSettings
{
	String getFamily();

	int getSize();

	boolean isAntialiased();
}
