package talvatra;

import java.util.Arrays;

/**
 * Searches the edit graph of a {@link DiffMatrix} for a shortest edit path. It matches the equal
 * lines at both ends of a range and finds the point where a search from the start and a search
 * from the end of a range meet on a shortest path, which splits the range into two halves.
 */
public final class DiffPathFinder {
  private final DiffMatrix matrix;
  private final DiffPolicy policy;

  public DiffPathFinder(DiffMatrix matrix, DiffPolicy policy, DiffContext context) {
    this.matrix = Preconditions.checkNotNull(matrix);
    this.policy = Preconditions.checkNotNull(policy);
    Preconditions.checkNotNull(context);
  }

  public int getLeftSize() {
    return matrix.getLeftSize();
  }

  public int getRightSize() {
    return matrix.getRightSize();
  }

  /**
   * The number of equal lines at the start of the range [a0, a1) x [b0, b1).
   */
  public int commonPrefix(int a0, int a1, int b0, int b1) {
    int n = 0;
    while (a0 + n < a1 && b0 + n < b1 && matrix.equal(a0 + n, b0 + n)) {
      n++;
    }
    return n;
  }

  /**
   * The number of equal lines at the end of the range [a0, a1) x [b0, b1).
   */
  public int commonSuffix(int a0, int a1, int b0, int b1) {
    int n = 0;
    while (a1 - n > a0 && b1 - n > b0 && matrix.equal(a1 - n - 1, b1 - n - 1)) {
      n++;
    }
    return n;
  }

  /**
   * A point {x, y} inside the range that lies on a shortest edit path, found by searching from
   * both ends at once; null when the policy's step limit is reached first. The range must not
   * be empty on either side.
   */
  public int[] split(int a0, int a1, int b0, int b1) {
    final int n = a1 - a0;
    final int m = b1 - b0;
    final int maxD = (n + m + 1) / 2;
    final int offset = maxD;
    final int length = 2 * maxD + 2;
    final int[] forward = new int[length];
    final int[] backward = new int[length];
    Arrays.fill(forward, -1);
    Arrays.fill(backward, -1);
    forward[offset + 1] = 0;
    backward[offset + 1] = 0;
    final int delta = n - m;
    // With an odd delta the forward search is the one that meets the backward one.
    final boolean forwardMeets = (delta & 1) != 0;
    int kStart1 = 0;
    int kEnd1 = 0;
    int kStart2 = 0;
    int kEnd2 = 0;
    final int maxSteps = policy.getMaxSteps();

    for (int d = 0; d < maxD; d++) {
      if (maxSteps >= 0 && d > maxSteps) {
        return null;
      }
      for (int k1 = -d + kStart1; k1 <= d - kEnd1; k1 += 2) {
        final int k1Offset = offset + k1;
        int x1 = k1 == -d || (k1 != d && forward[k1Offset - 1] < forward[k1Offset + 1])
            ? forward[k1Offset + 1] : forward[k1Offset - 1] + 1;
        int y1 = x1 - k1;
        while (x1 < n && y1 < m && matrix.equal(a0 + x1, b0 + y1)) {
          x1++;
          y1++;
        }
        forward[k1Offset] = x1;
        if (x1 > n) {
          kEnd1 += 2;
        } else if (y1 > m) {
          kStart1 += 2;
        } else if (forwardMeets) {
          final int k2Offset = offset + delta - k1;
          if (k2Offset >= 0 && k2Offset < length && backward[k2Offset] != -1 && x1 >= n - backward[k2Offset]) {
            return new int[] {a0 + x1, b0 + y1};
          }
        }
      }
      for (int k2 = -d + kStart2; k2 <= d - kEnd2; k2 += 2) {
        final int k2Offset = offset + k2;
        int x2 = k2 == -d || (k2 != d && backward[k2Offset - 1] < backward[k2Offset + 1])
            ? backward[k2Offset + 1] : backward[k2Offset - 1] + 1;
        int y2 = x2 - k2;
        while (x2 < n && y2 < m && matrix.equal(a1 - x2 - 1, b1 - y2 - 1)) {
          x2++;
          y2++;
        }
        backward[k2Offset] = x2;
        if (x2 > n) {
          kEnd2 += 2;
        } else if (y2 > m) {
          kStart2 += 2;
        } else if (!forwardMeets) {
          final int k1Offset = offset + delta - k2;
          if (k1Offset >= 0 && k1Offset < length && forward[k1Offset] != -1) {
            final int x1 = forward[k1Offset];
            final int y1 = x1 - (k1Offset - offset);
            if (x1 >= n - x2) {
              return new int[] {a0 + x1, b0 + y1};
            }
          }
        }
      }
    }
    return null;
  }
}
