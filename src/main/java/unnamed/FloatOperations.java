/*
 * Adds and multiplies Floats in float arithmetic; a null operand throws NullPointerException on
 * unboxing.
 */
package unnamed;

public class FloatOperations implements NumberOperations<Float> {
    @Override
    public Float add(Float value, Float addend) {
        return value + addend;
    }

    @Override
    public Float multiply(Float value, Float factor) {
        return value * factor;
    }
}
