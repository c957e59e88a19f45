/*
 * Converts any Number into the type X that a NumberChain computes in.
 */
package unnamed;

public interface NumberConverter<X extends Number> {
    X convert(Number number);
}
