/*
 * JUnit checks for the math helpers, one assertion per rounding mode or edge case. IntMath gets
 * division and base-2 logarithm checks, UnsignedLongs gets comparison, division and printing of
 * values that use the sign bit, and LongCompare gets signed comparison. Results are checked
 * against hand-worked values or BigInteger, so no test depends on another.
 */
package solmenia.app.translatez;

import static java.math.RoundingMode.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.math.BigInteger;

import math.ints.IntMath;
import math.longs.LongCompare;
import math.longs.UnsignedLongs;

import org.junit.Test;

/** J20: the math/ helpers, one case per branch (plain JUnit). */
public class MathTest {
    /**
     * All 64 bits set: read as unsigned this is 2^64 - 1, the largest unsigned long.
     */
    private static final long MAX_UNSIGNED = -1L;

    @Test
    public void intDivideRoundsEachMode() {
        assertEquals(2, IntMath.divide(6, 3, UNNECESSARY));
        assertThrows(ArithmeticException.class, () -> IntMath.divide(7, 2, UNNECESSARY));
        // A zero divisor throws in any mode, so DOWN stands in for all of them.
        assertThrows(ArithmeticException.class, () -> IntMath.divide(7, 0, DOWN));
        assertEquals(-3, IntMath.divide(-7, 2, DOWN));
        assertEquals(3, IntMath.divide(7, 2, FLOOR));
        // 7 / -2 = -3.5; FLOOR goes toward negative infinity, so -4, while DOWN would give -3.
        assertEquals(-4, IntMath.divide(7, -2, FLOOR));
        assertEquals(-4, IntMath.divide(-7, 2, UP));
        assertEquals(4, IntMath.divide(7, 2, CEILING));
        assertEquals(4, IntMath.divide(-7, -2, CEILING));
        // -7 / 2 = -3.5; CEILING goes toward positive infinity, so -3, the opposite of UP's -4.
        assertEquals(-3, IntMath.divide(-7, 2, CEILING));
        // ties: 5/2 and 7/2
        assertEquals(-3, IntMath.divide(-5, 2, HALF_UP));
        // HALF_UP rounds the -2.5 tie away from zero to -3; HALF_DOWN rounds the 2.5 tie toward
        // zero to 2.
        assertEquals(2, IntMath.divide(5, 2, HALF_DOWN));
        // HALF_EVEN picks the even neighbour: 2.5 becomes 2 and 3.5 becomes 4.
        assertEquals(2, IntMath.divide(5, 2, HALF_EVEN));
        assertEquals(4, IntMath.divide(7, 2, HALF_EVEN));
        // not ties: 5/3 is above the half, 7/3 below
        assertEquals(2, IntMath.divide(5, 3, HALF_DOWN));
        assertEquals(2, IntMath.divide(7, 3, HALF_UP));
    }

    @Test
    public void powerOfTwoAndLog2() {
        assertTrue(IntMath.isPowerOfTwo(1024));
        assertFalse(IntMath.isPowerOfTwo(12));
        // Integer.MIN_VALUE has a single bit set but is negative, so it must not count as a power
        // of two.
        assertFalse(IntMath.isPowerOfTwo(Integer.MIN_VALUE));
        assertEquals(3, IntMath.log2(10, FLOOR));
        assertEquals(4, IntMath.log2(10, CEILING));
        assertEquals(3, IntMath.log2(8, CEILING));
        // between 8 and 16 the half point is 8 * sqrt(2) = 11.3
        assertEquals(3, IntMath.log2(11, HALF_UP));
        assertEquals(4, IntMath.log2(12, HALF_DOWN));
        assertEquals(3, IntMath.log2(8, UNNECESSARY));
        assertThrows(ArithmeticException.class, () -> IntMath.log2(10, UNNECESSARY));
        // A zero argument has no logarithm; the message must quote the bad value as "(0)".
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> IntMath.log2(0, FLOOR));
        assertTrue(e.getMessage(), e.getMessage().contains("(0)"));
    }

    @Test
    public void unsignedLongsAcrossTheSignBit() {
        assertTrue(UnsignedLongs.compare(MAX_UNSIGNED, 1L) > 0);
        // Read unsigned, Long.MIN_VALUE is 2^63, one more than Long.MAX_VALUE, so the signed order
        // is reversed.
        assertTrue(UnsignedLongs.compare(Long.MAX_VALUE, Long.MIN_VALUE) < 0);
        assertEquals(0, UnsignedLongs.compare(5L, 5L));

        assertEquals(14L, UnsignedLongs.divide(100L, 7L));
        assertEquals(Long.MAX_VALUE, UnsignedLongs.divide(MAX_UNSIGNED, 2L));
        // (2^64-1)/3 is exact: the halved estimate is one short and the remainder corrects it
        assertEquals(6148914691236517205L, UnsignedLongs.divide(MAX_UNSIGNED, 3L));
        // (2^64 - 1) / 2^63 = 1 and (2^63 - 1) / 2^63 = 0, checking a divisor that has the sign
        // bit set.
        assertEquals(1L, UnsignedLongs.divide(MAX_UNSIGNED, Long.MIN_VALUE));
        assertEquals(0L, UnsignedLongs.divide(Long.MAX_VALUE, Long.MIN_VALUE));

        BigInteger max = BigInteger.ONE.shiftLeft(64).subtract(BigInteger.ONE);
        assertEquals("18446744073709551615", UnsignedLongs.toString(MAX_UNSIGNED));
        assertEquals("0", UnsignedLongs.toString(0L));
        assertEquals("ffffffffffffffff", UnsignedLongs.toStringWithRadix(MAX_UNSIGNED, 16));
        // BigInteger holds the same 2^64 - 1 without a sign, so it serves as the reference in
        // radix 3.
        assertEquals(max.toString(3), UnsignedLongs.toStringWithRadix(MAX_UNSIGNED, 3));
        assertEquals(BigInteger.ONE.shiftLeft(63).toString(36), UnsignedLongs.toStringWithRadix(Long.MIN_VALUE, 36));
        assertEquals("z", UnsignedLongs.toStringWithRadix(35L, 36));
        // Radix 36 is the largest that digits 0-9 and a-z cover, and 35 prints as its last digit
        // "z"; 37 is rejected.
        assertThrows(IllegalArgumentException.class, () -> UnsignedLongs.toStringWithRadix(1L, 37));
    }

    @Test
    public void longCompareIsSigned() {
        // The result is exactly -1, 1 or 0 rather than any negative or positive number, and
        // ordering is signed: -1 comes before 1.
        assertEquals(-1, LongCompare.compare(-1L, 1L));
        assertEquals(1, LongCompare.compare(Long.MAX_VALUE, Long.MIN_VALUE));
        assertEquals(0, LongCompare.compare(7L, 7L));
    }
}
