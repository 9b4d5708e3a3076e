/*
 * Creates a new TextActionSettings with its defaults on each call; it is registered under the
 * TextActionSettings type name.
 */
package talvatra;

final class TextActionSettingsFactory implements ObjectCreator {
	@Override
	public Persistable create() {
		return new TextActionSettings();
	}
}
