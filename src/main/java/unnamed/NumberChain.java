/*
 * Holds a mutable number and applies add and multiply to it in place. Each operand is first
 * converted to the type of the initial value, so mixed operands give a result of that type. Both
 * methods return this, so calls can be chained. The converter and operations for the type are
 * fetched from the two singleton registries on first use.
 */
package unnamed;

public class NumberChain<X extends Number> {
    private transient NumberConverter<X> converter;
    private transient NumberOperations<X> operations;
    private Class<X> type;

    private X value;

    public NumberChain(X initial) {
        // The runtime class of initial fixes the chain's type; a null initial throws
        // NullPointerException here.
        this.type = (Class<X>) initial.getClass();
        this.value = initial;
    }

    public X getValue() {
        return value;
    }

    public <A extends Number> NumberChain<X> add(A addend) {
        value = getOperations().add(value, convert(addend));
        return this;
    }

    public <A extends Number> NumberChain<X> multiply(A factor) {
        value = getOperations().multiply(value, convert(factor));
        return this;
    }

    private X convert(Number number) {
        // Fetched lazily, so an unregistered type throws ArithmeticException at the first add or
        // multiply, not at construction.
        if(converter == null){
            converter = ConverterRegistry
                    .getInstance().getConverter(type);
        }
        return converter.convert(number);
    }

    private NumberOperations<X> getOperations() {
        if(operations == null){
            operations = OperationsRegistry
                    .getInstance().getOperations(type);
        }
        return operations;
    }
}
