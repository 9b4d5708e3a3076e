/*
 * Translates indexes of sequences A and B and reports their sizes.
 */
package talvatra;

public interface IndexMap
{
  int mapIndexA(int index);

  int mapIndexB(int index);

  int getSizeA();

  int getSizeB();
}
