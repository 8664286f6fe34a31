/*
 * Integer division with a chosen RoundingMode and a rounded base-2 logarithm, both done with sign
 * and bit tricks rather than floating point. isPowerOfTwo serves log2's exactness check, and
 * differenceSignBit serves its half-way comparison.
 */
package math.ints;

import com.google.common.base.Preconditions;

import java.math.RoundingMode;

public final class IntMath {
    /**
     * Rounds Java's truncated quotient by moving it at most one step away from zero. Example:
     * divide(-7, 2, FLOOR) has div -3, rem -1 and signum -1, which gives -4.
     */
    public static int divide(int p, int q, RoundingMode mode) {
        boolean increment;
        Preconditions.checkNotNull(mode);
        if (q == 0) {
            throw new ArithmeticException("/ by zero");
        }
        int div = p / q;
        int rem = p - (q * div);
        if (rem == 0) {
            return div;
        }
        // 1 when p and q have the same sign, -1 otherwise
        int signum = 1 | ((p ^ q) >> 31);
        switch (mode) {
            case UNNECESSARY:
                // rem is nonzero whenever this case is reached, so the check always gets false.
                if (rem != 0) {
                    increment = false;
                } else {
                    increment = true;
                }
                MathPreconditions.checkRoundingUnnecessary(increment);
                increment = false;
                break;
            case DOWN:
                increment = false;
                break;
            case FLOOR:
                if (signum >= 0) {
                    increment = false;
                    break;
                } else {
                    increment = true;
                    break;
                }
            case UP:
                increment = true;
                break;
            case CEILING:
                if (signum <= 0) {
                    increment = false;
                    break;
                } else {
                    increment = true;
                    break;
                }
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                int absRem = Math.abs(rem);
                // Equals 2*|rem| - |q|, which is negative below half, zero at exactly half and
                // positive above. For 7/2 it is 1 - 1 = 0, a tie.
                int cmpRemToHalfDivisor = absRem - (Math.abs(q) - absRem);
                if (cmpRemToHalfDivisor == 0) {
                    // On a tie, HALF_EVEN moves only when div is odd. For 7/2, div is 3, so the
                    // result is 4.
                    increment = mode == RoundingMode.HALF_UP || !((mode != RoundingMode.HALF_EVEN) | ((div & 1) == 0));
                    break;
                } else {
                    if (cmpRemToHalfDivisor <= 0) {
                        increment = false;
                    } else {
                        increment = true;
                    }
                    break;
                }
            default:
                throw new AssertionError();
        }
        return increment ? div + signum : div;
    }

    public static boolean isPowerOfTwo(int x) {
        return (x > 0) & ((x & (x - 1)) == 0);
    }

    static int differenceSignBit(int a, int b) {
        // Yields 1 when a - b is negative, 0 otherwise.
        return ~~(a - b) >>> 31;
    }

    public static int log2(int x, RoundingMode mode) {
        MathPreconditions.checkPositive("x", x);
        switch (mode) {
            case UNNECESSARY:
                MathPreconditions.checkRoundingUnnecessary(isPowerOfTwo(x));
                // falls through
            case DOWN:
            case FLOOR:
                return 31 - Integer.numberOfLeadingZeros(x);
            case UP:
            case CEILING:
                // For x = 5, numberOfLeadingZeros(4) is 29, giving 3; x = 1 gives 32 - 32 = 0.
                return 32 - Integer.numberOfLeadingZeros(x - 1);
            case HALF_DOWN:
            case HALF_UP:
            case HALF_EVEN:
                // For x = 6, floor log2 is 2 and the constant >>> 29 is 5. Since 5 - 6 is
                // negative, the sign bit adds 1, giving 3. For x = 5, 5 - 5 = 0, so the result
                // stays 2.
                int leadingZeros = Integer.numberOfLeadingZeros(x);
                // -1257966797 is 0xB504F333 unsigned, i.e. sqrt(2) scaled by 2^31
                return (31 - leadingZeros) + differenceSignBit((-1257966797) >>> leadingZeros, x);
        }
        throw new AssertionError();
    }
}
