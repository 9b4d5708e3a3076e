/*
 * Reads successive unsigned decimal integers from a string; the constructor reads the first and
 * each further readNumber call reads the next.
 */
package talvatra;

final class NumberScanner {
    private final String text;
    private final int length;
    private int position;
    long value;
    boolean hasDigits;

    public NumberScanner(String text) {
        this.text = text;
        this.length = text.length();
        this.readNumber();
    }

    /**
     * Skips non-digits before a number and stops at the first non-digit after it, consuming that
     * character; "a12b3" gives 12, then 3. At the end of the text with no digits, hasDigits is
     * false and value is 0.
     */
    public void readNumber() {
        this.value = 0L;

        this.hasDigits = false;
        while (this.position < this.length) {
            char ch = this.text.charAt(this.position++);
            if (ch >= 48 && ch <= 57) {
                this.value = this.value * 10L + (long) (ch - 48);
                this.hasDigits = true;
            } else if (this.hasDigits) {
                break;
            }
        }


    }
}
