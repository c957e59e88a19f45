/*
 * Narrows any Number to Byte via byteValue, so 300 becomes 44.
 */
package unnamed;

public class ByteConverter implements NumberConverter {
    @Override
    public Number convert(Number number) {
        return toByte(number);
    }

    public Byte toByte(Number number) {
        return number.byteValue();
    }
}
