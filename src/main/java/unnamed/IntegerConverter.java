/*
 * Converts any Number to Integer via intValue, so fractions truncate: 2.9 becomes 2.
 */
package unnamed;

public class IntegerConverter implements NumberConverter {
    @Override
    public Number convert(Number number) {
        return toInteger(number);
    }

    public Integer toInteger(Number number) {
        return number.intValue();
    }
}
