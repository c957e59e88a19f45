/*
 * Arithmetic for one numeric type, with both operands already converted to it.
 */
package unnamed;

public interface NumberOperations<X extends Number> {
    public X add(X value, X addend);

    public X multiply(X value, X factor);
}
