package talvatra;

/**
 * A stored toolbar item (an action or a separator) that a toolbar visitor can walk.
 */
interface Serializable2 extends Persistable {

  void accept(Visitor visitor);
}
