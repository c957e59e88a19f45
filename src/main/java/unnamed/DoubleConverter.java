/*
 * Converts any Number to Double via doubleValue, for chains whose type is Double.
 */
package unnamed;

public class DoubleConverter implements NumberConverter {
    @Override
    public Number convert(Number number) {
        return toDouble(number);
    }

    public Double toDouble(Number number) {
        return number.doubleValue();
    }
}
