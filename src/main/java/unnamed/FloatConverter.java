/*
 * Converts any Number to Float via floatValue, for chains whose type is Float.
 */
package unnamed;

public class FloatConverter implements NumberConverter{
    @Override
    public Number convert(Number number) {
        return toFloat(number);
    }

    public Float toFloat(Number number) {
        return number.floatValue();
    }
}
