/*
 * Adds and multiplies Doubles with ordinary floating arithmetic; a null operand throws
 * NullPointerException on unboxing.
 */
package unnamed;

public class DoubleOperations implements NumberOperations<Double> {
    @Override
    public Double add(Double value, Double addend) {
        return  value + addend;
    }

    @Override
    public Double multiply(Double value, Double factor) {
        return value * factor;
    }
}
