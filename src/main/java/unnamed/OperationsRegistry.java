/*
 * Maps each of eight boxed numeric types to its NumberOperations, so NumberChain can add and
 * multiply values of that type. The operations are built when the singleton is first requested.
 * Lookup tries the exact class first, then accepts any registered class assignable from the
 * requested one. It throws ArithmeticException when neither matches.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class OperationsRegistry {

    /**
     * Set lazily by getInstance, with no synchronization around the null check.
     */
    private static OperationsRegistry instance;

    private final Map<Class<?>, NumberOperations<?>> operations = new HashMap<Class<?>, NumberOperations<?>>();

    public static OperationsRegistry getInstance() {
        if (instance == null) {
            instance = new OperationsRegistry();
        }
        return instance;
    }

    private OperationsRegistry() {
        super();
        operations.put(Short.class, new ShortOperations());
        operations.put(Byte.class, new ByteOperations());
        operations.put(Integer.class, new IntegerOperations());
        operations.put(Long.class, new LongOperations());
        operations.put(Float.class, new FloatOperations());
        operations.put(Double.class, new DoubleOperations());
        operations.put(BigInteger.class, new BigIntegerOperations());
        operations.put(BigDecimal.class, new BigDecimalOperations());
    }

    public <X extends Number> NumberOperations<X> getOperations(Class<X> type) {
        NumberOperations<X> forClass = (NumberOperations<X>) operations.get(type);
        if (forClass == null) {
            for (Map.Entry<Class<?>, NumberOperations<?>> entry : operations.entrySet()){
                // Short, Byte, Integer, Long, Float and Double are final classes, so this fallback
                // can match only subclasses of BigInteger or BigDecimal. Those two are unrelated,
                // so at most one entry can fit.
                if(entry.getKey().isAssignableFrom(type)){
                    forClass = (NumberOperations<X>)entry.getValue();
                    break;
                }
            }
        }
        if (forClass != null) {
            return forClass;
        }
        throw new ArithmeticException("No operations for class " + type + " found!");
    }
}
