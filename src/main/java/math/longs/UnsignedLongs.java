/*
 * Treats long bit patterns as unsigned values from 0 to 2^64 - 1 for comparison, division and
 * text. compare flips the sign bit so that signed order matches unsigned order. divide and
 * toStringWithRadix build on this to correct estimates made with signed arithmetic.
 */
package math.longs;

import com.google.common.base.Preconditions;

public final class UnsignedLongs {
    public static int compare(long a, long b) {
        return LongCompare.compare(flipSign(a), flipSign(b));
    }

    /**
     * A negative divisor is at least 2^63 unsigned, so the quotient can only be 0 or 1. Otherwise,
     * halving the dividend keeps signed division valid; the doubled estimate is low by at most
     * one, and the remainder comparison fixes that. A zero divisor fails with ArithmeticException.
     */
    public static long divide(long dividend, long divisor) {
        if (divisor < 0) {
            return compare(dividend, divisor) < 0 ? 0L : 1L;
        }
        if (dividend >= 0) {
            return dividend / divisor;
        }
        long quotient = ((dividend >>> 1) / divisor) << 1;
        return quotient + (compare(dividend - (quotient * divisor), divisor) < 0 ? 0 : 1);
    }

    private static long flipSign(long value) {
        return Long.MIN_VALUE ^ value;
    }

    public static String toString(long x) {
        return toStringWithRadix(x, 10);
    }

    public static String toStringWithRadix(long x, int radix) {
        Preconditions.checkArgument(radix >= Character.MIN_RADIX && radix <= Character.MAX_RADIX, "radix (%s) must be between Character.MIN_RADIX and Character.MAX_RADIX", radix);
        if (x == 0) {
            return "0";
        }
        if (x > 0) {
            return Long.toString(x, radix);
        }
        // 64 slots hold the longest possible output, 64 binary digits.
        char[] buf = new char[64];
        int i = 64;
        int mask = radix - 1;
        if ((radix & mask) == 0) {
            // power-of-two radix: take digits by masking and shifting
            int shift = Integer.numberOfTrailingZeros(radix);
            do {
                i--;
                buf[i] = Character.forDigit(((int) x) & mask, radix);
                x >>>= shift;
            } while (x != 0);
        } else {
            // x is negative as a signed value, so the first division has to be unsigned
            long quotient;
            // For an even radix, halving both x (unsigned) and the radix keeps the quotient. With
            // radix 10 and x = -1 (2^64 - 1), this gives 1844674407370955161 and leaves the digit
            // 5.
            if ((radix & 1) == 0) {
                quotient = (x >>> 1) / (radix >>> 1);
            } else {
                quotient = divide(x, radix);
            }
            long longRadix = radix;
            buf[63] = Character.forDigit((int) (x - quotient * longRadix), radix);
            i = 63;
            // The quotient is now below 2^63, so ordinary signed division and remainder produce
            // the remaining digits, right to left.
            for (; quotient > 0; quotient /= longRadix) {
                i--;
                buf[i] = Character.forDigit((int) (quotient % longRadix), radix);
            }
        }
        return new String(buf, i, 64 - i);
    }
}
