/*
 * An abort signal for node walks; its countdown starts at 2 and returns true only on the first
 * call.
 */
package talvatra;

class VisitAbortException extends KeywordFormatException {

  private int retriesLeft = 2;

  public VisitAbortException() {
    super("");
  }

  public boolean countDownAndCheck() {
    retriesLeft--;
    return retriesLeft > 0;
  }
}
