/*
 * Makes AcceleratorSettings instances with default maps, bound to one menu builder, for the codec.
 */
package talvatra;

final class AcceleratorSettingsFactory implements ObjectCreator {
  final MainMenuBuilder mainMenu;

  AcceleratorSettingsFactory(final MainMenuBuilder mainMenu) {
    this.mainMenu = mainMenu;
  }

  public Persistable create() {
    return new AcceleratorSettings(mainMenu);
  }
}
