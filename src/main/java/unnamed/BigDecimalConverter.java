/*
 * Converts any Number to BigDecimal by way of its double value, so the result carries that
 * double's exact binary expansion.
 */
package unnamed;

import java.math.BigDecimal;

public class BigDecimalConverter implements NumberConverter {
    @Override
    public Number convert(Number number) {
        return toBigDecimal(number);
    }

    public BigDecimal toBigDecimal(Number number) {
        return new BigDecimal(number.doubleValue());
    }
}
