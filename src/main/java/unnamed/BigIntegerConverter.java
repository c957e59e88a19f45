package unnamed;

import java.math.BigInteger;

/**
 * Converts any Number to BigInteger by way of its long value, so fractions truncate toward zero,
 * e.g. 2.9 gives 2.
 */
public class BigIntegerConverter implements NumberConverter {
    @Override
    public Number convert(Number number) {
        return toBigInteger(number);
    }

    public BigInteger toBigInteger(Number number) {
        return new BigInteger(((Long)number.longValue()).toString());
    }
}
