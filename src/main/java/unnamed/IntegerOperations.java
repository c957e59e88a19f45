/*
 * Adds and multiplies Integers in int arithmetic, so overflow wraps: Integer.MAX_VALUE + 1 gives
 * Integer.MIN_VALUE.
 */
package unnamed;

public class IntegerOperations implements NumberOperations<Integer> {
    @Override
    public Integer add(Integer value, Integer addend) {
        return value + addend;
    }

    @Override
    public Integer multiply(Integer value, Integer factor) {
        return value * factor;
    }
}
