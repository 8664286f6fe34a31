/*
 * Empty package-private abstract class with no members.
 */
package math.longs;

abstract class LongMathBase {
}
