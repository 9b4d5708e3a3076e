package talvatra;

/**
 * Moves the single selected item of a bound list one place down (Alt+Down); disabled for the last
 * item.
 */
final class MoveDownAction3 extends MoveUpAction3 {

  MoveDownAction3(ObservableList items, TableSelection selection) {
    super(items, selection, 1);
    setLabel(Messages2.moveDownLabel());
    setAccelerator(ReorderPanel.ALT_DOWN_KEY);
  }
}
