package talvatra;

/**
 * The stored types that every settings file may hold besides its own: window and panel bounds.
 * They carry the same names and factories as in the preferences.
 */
public final class CoreTypes {

  private CoreTypes() {
  }

  public static TypeRegistry create() {
    final DefaultTypeRegistry registry = new DefaultTypeRegistry();
    registry.registerWithClass("Bounds", ClientSettings.class, new CachedStateFactory());
    registry.registerWithClass("WindowBounds", ProjectFrameSettings.class, new ViewStateFactory());
    registry.registerWithClass("ExpanderBounds", PanelExpandState.class, new HistoryFactory());
    return registry;
  }
}
