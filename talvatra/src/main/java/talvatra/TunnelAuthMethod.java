/*
 * Authentication through a configured tunnel. It keeps only a TunnelDefinition, persisted as a
 * reference under "tunnel", and holds no secret, so there is nothing to remember.
 */
package talvatra;

public final class TunnelAuthMethod implements AuthMethod {
  private TunnelDefinition tunnel;

  public void setRemember(boolean remember) {
    // ignore
  }

  public TunnelDefinition getTunnel() {
    return tunnel;
  }

  public void setTunnel(TunnelDefinition tunnel) {
    this.tunnel = tunnel;
  }

  public void writeTo(StateWriter writer) {
    writer.writeReference("tunnel", tunnel);
  }

  public void readFrom(StateReader reader) throws KeywordFormatException {
    tunnel = (TunnelDefinition)reader.readReference("tunnel", tunnel);
  }
}
