/*
 * Supplies addition and multiplication for BigDecimal chains by delegating to BigDecimal, whose
 * add and multiply keep exact results without rounding.
 */
package unnamed;

import java.math.BigDecimal;

public class BigDecimalOperations implements NumberOperations<BigDecimal> {
    @Override
    public BigDecimal add(BigDecimal value, BigDecimal addend) {
        return value.add(addend);
    }

    @Override
    public BigDecimal multiply(BigDecimal value, BigDecimal factor) {
        return value.multiply(factor);
    }
}
