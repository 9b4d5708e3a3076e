package talvatra;

/**
 * A type registry seen as the codec and context that settings are written and read back through.
 */
public final class RegistryContext implements TypeCodec, ConfigContext {
	private final TypeRegistry registry;

	public RegistryContext(TypeRegistry registry) {
		this.registry = Preconditions.checkNotNull(registry);
	}

	public String getIdentifier(Persistable object) throws KeywordFormatException {
		return registry.getIdentifier(object);
	}

	public Persistable createObject(String identifier) throws KeywordFormatException {
		return registry.createObject(identifier);
	}

	public Object getObject(String name) {
		return registry.getObject(name);
	}
}
