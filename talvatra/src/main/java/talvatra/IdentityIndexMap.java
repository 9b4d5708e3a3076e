/*
 * Maps every index in both sequences to itself, reporting the two sequence sizes copied once from
 * the given lengths at construction.
 */
package talvatra;

/**
 * Identity index mapper.
 */
public class IdentityIndexMap
  implements IndexMap
{
  private final int sizeA;
  private final int sizeB;

  public IdentityIndexMap(SequenceLengths lengths)
  {
    this.sizeA = lengths.getSizeA();
    this.sizeB = lengths.getSizeB();
  }

  public int mapIndexA(int index)
  {
    return index;
  }

  public int mapIndexB(int index)
  {
    return index;
  }

  public int getSizeA()
  {
    return this.sizeA;
  }

  public int getSizeB()
  {
    return this.sizeB;
  }
}
