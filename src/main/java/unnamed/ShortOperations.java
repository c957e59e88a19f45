/*
 * Adds and multiplies Shorts in int arithmetic, then casts back, so 30000 + 30000 wraps to -5536.
 */
package unnamed;

public class ShortOperations implements NumberOperations<Short> {
    @Override
    public Short add(Short value, Short addend) {
        return (short) (value + addend);
    }

    @Override
    public Short multiply(Short value, Short factor) {
        return (short) (value * factor);
    }
}
