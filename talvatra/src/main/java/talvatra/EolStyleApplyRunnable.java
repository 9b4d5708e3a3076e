/*
 * Runs on the Swing thread to apply a queried EOL style, falling back to the task's default style
 * when the query returned none.
 */
package talvatra;

class EolStyleApplyRunnable implements Runnable {
  final LineEndingStyle style;
  final EolStyleChangeTask owner;

  EolStyleApplyRunnable(EolStyleChangeTask owner, LineEndingStyle style) {
    this.owner = owner;
    this.style = style;
  }

  public void run() {
    owner.applyEolStyle(style != null ? style : owner.defaultStyle);
  }
}
