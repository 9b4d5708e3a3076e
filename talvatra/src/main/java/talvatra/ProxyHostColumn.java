package talvatra;

final class ProxyHostColumn extends ComparingRenderer {
    public ProxyHostColumn() {
        super(ProxyColumnTexts.getHostLabel());
    }

    /**
     * Shows "host:port". For example, host "proxy" and port 3128 give "proxy:3128", and a null
     * host prints as "null".
     */
    protected String getHostAndPort(ProxyConfiguration profile) {
        return profile.getHost() + ":" + profile.getPort();
    }

    @Override
    protected String toText(Object obj) {
        return this.getHostAndPort((ProxyConfiguration)obj);
    }
}
