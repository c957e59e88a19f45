/*
 * Adds and multiplies Bytes in int arithmetic, then casts back, so results wrap: 100 + 100 gives
 * -56.
 */
package unnamed;

public class ByteOperations implements NumberOperations<Byte> {
    @Override
    public Byte add(Byte value, Byte addend) {
        return (byte) (value + addend);
    }

    @Override
    public Byte multiply(Byte value, Byte addend) {
        return (byte) (value * addend);
    }
}
