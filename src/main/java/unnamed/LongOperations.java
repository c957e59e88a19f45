/*
 * Adds and multiplies Longs in long arithmetic; overflow wraps around as in plain Java.
 */
package unnamed;

public class LongOperations implements NumberOperations<Long> {
    @Override
    public Long add(Long value, Long addend) {
        return value + addend;
    }

    @Override
    public Long multiply(Long value, Long factor) {
        return value * factor;
    }
}
