package talvatra;

import java.util.ArrayList;
import java.util.List;

/**
 * Diffs two sequences through their longest common subsequence. The index map gives the lengths
 * of the sequences and turns each of their indexes into the index the source compares.
 */
public final class LcsDiff
{
  private final DiffSource source;
  private final IndexMap indexMap;

  public LcsDiff(DiffSource source, IndexMap indexMap)
  {
    this.source = Preconditions.checkNotNull(source);
    this.indexMap = Preconditions.checkNotNull(indexMap);
  }

  /**
   * @return the changed blocks in order, each a DiffBlock of the lines of A replaced by lines of B
   * (one of the two lengths may be 0); empty when the sequences are equal
   */
  public List compute()
    throws DiffException
  {
    final int sizeA = indexMap.getSizeA();
    final int sizeB = indexMap.getSizeB();
    if (sizeA < 0 || sizeB < 0)
      throw new DiffException("Sequence lengths " + sizeA + " and " + sizeB + " cannot be diffed");

    // common[i][j]: length of the longest common subsequence of A from i and B from j.
    final int[][] common = new int[sizeA + 1][sizeB + 1];
    for (int i = sizeA - 1; i >= 0; i--)
    {
      for (int j = sizeB - 1; j >= 0; j--)
      {
        common[i][j] = equal(i, j) ? common[i + 1][j + 1] + 1 : Math.max(common[i + 1][j], common[i][j + 1]);
      }
    }

    final List blocks = new ArrayList();
    int i = 0;
    int j = 0;
    int start1 = 0;
    int start2 = 0;
    while (i < sizeA || j < sizeB)
    {
      if (i < sizeA && j < sizeB && equal(i, j))
      {
        addBlock(blocks, start1, i, start2, j);
        i++;
        j++;
        start1 = i;
        start2 = j;
      }
      else if (j < sizeB && (i == sizeA || common[i][j + 1] >= common[i + 1][j]))
        j++;
      else
        i++;
    }
    addBlock(blocks, start1, i, start2, j);
    return blocks;
  }

  private boolean equal(int i, int j)
  {
    return source.linesEqual(indexMap.mapIndexA(i), indexMap.mapIndexB(j));
  }

  private static void addBlock(List blocks, int start1, int end1, int start2, int end2)
  {
    if (end1 > start1 || end2 > start2)
      blocks.add(new DiffBlock(start1, end1 - start1, start2, end2 - start2));
  }
}
