/*
 * Converts any Number to Long via longValue, truncating fractions, so -2.9 gives -2.
 */
package unnamed;

public class LongConverter implements NumberConverter {
    @Override
    public Number convert(Number number) {
        return toLong(number);
    }

    public Long toLong(Number number) {
        return number.longValue();
    }
}
