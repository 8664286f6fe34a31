/*
 * Throw IllegalArgumentException when an int is zero or negative, quoting its role and value, and
 * ArithmeticException when an exactness condition fails.
 */
package math.ints;

/**
 * Argument checks shared by the integer math helpers.
 */
final class MathPreconditions {
    static void checkPositive(String role, int x) {
        if (x <= 0) {
            throw new IllegalArgumentException(role + " (" + x + ") must be > 0");
        }
    }

    static void checkRoundingUnnecessary(boolean condition) {
        if (!condition) {
            throw new ArithmeticException("mode was UNNECESSARY, but rounding was necessary");
        }
    }
}
