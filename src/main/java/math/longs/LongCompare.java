/*
 * Three-way comparison of two signed longs, giving -1, 0 or 1.
 */
package math.longs;

public final class LongCompare {
    public static int compare(long a, long b) {
        return a < b ? -1 : (a > b ? 1 : 0);
    }
}
