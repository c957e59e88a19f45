/*
 * Narrows any Number to Short via shortValue, so 70000 becomes 4464.
 */
package unnamed;

public class ShortConverter implements NumberConverter {
    @Override
    public Number convert(Number number) {
        return toShort(number);
    }

    public Short toShort(Number number) {
        return number.shortValue();
    }
}
