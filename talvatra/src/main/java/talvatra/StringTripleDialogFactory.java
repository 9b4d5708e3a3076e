/*
 * Stores three strings and, on each create call, passes them in the same order to
 * CheckBoxOptionDialog.createPlain.
 */
package talvatra;

/**
 * A factory for <code>AbstractDialog2</code>'s.
 */
final class StringTripleDialogFactory implements Factory
{
  final String first;
  final String second;
  final String third;


  StringTripleDialogFactory(String first, String second, String third)
  {
    this.first = first;
    this.second = second;
    this.third = third;
  }


  public AbstractDialog2 create()
  {
    return CheckBoxOptionDialog.createPlain(first, second, third);
  }
}
