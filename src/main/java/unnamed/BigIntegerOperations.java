/*
 * Supplies addition and multiplication for BigInteger chains by delegating to BigInteger, which
 * grows as needed and so never overflows.
 */
package unnamed;

import java.math.BigInteger;

public class BigIntegerOperations implements NumberOperations<BigInteger> {
    @Override
    public BigInteger add(BigInteger value, BigInteger addend) {
        return value.add(addend);
    }

    @Override
    public BigInteger multiply(BigInteger value, BigInteger factor) {
        return value.multiply(factor);
    }
}
