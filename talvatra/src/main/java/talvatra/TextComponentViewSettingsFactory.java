/*
 * Creates an empty TextComponentViewSettings for the type registry built in
 * createSettingsDescriptor.
 */
package talvatra;

final class TextComponentViewSettingsFactory
	implements ObjectCreator
{
	TextComponentViewSettingsFactory()
	{
	}

	public Persistable create()
	{
		return new TextComponentViewSettings();
	}
}
