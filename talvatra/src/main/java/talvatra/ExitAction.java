/*
 * Menu action labelled for exiting; performing it calls closeAll on the window manager it was
 * given.
 */
package talvatra;

public final class ExitAction extends Action2 {
  private final WindowManager app;

  public ExitAction(WindowManager app) {
    this.app = app;
    setName("Exit TalvaTra");
    setDescription("Exit from TalvaTra.");
  }

  @Override
  public void perform() {
    this.app.closeAll();
  }
}
