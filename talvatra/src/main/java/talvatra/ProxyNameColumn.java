package talvatra;

final class ProxyNameColumn extends ComparingRenderer {
    public ProxyNameColumn() {
        super(ProxyColumnTexts.getNameLabel());
    }

    /**
     * The same value as getName.
     */
    protected String getNameOf(ProxyConfiguration profile) {
        return profile.getProxyName();
    }

    @Override
    protected String toText(Object obj) {
        return this.getNameOf((ProxyConfiguration)obj);
    }
}
