package talvatra;

/**
 * The Windows file monitor backend: the JDK's WatchService does the native watching there too.
 */
final class WindowsFileMonitorBackend {

  private WindowsFileMonitorBackend() {
  }

  public static FileMonitorBackend create() {
    return MacFileMonitorBackend.create(null);
  }
}
