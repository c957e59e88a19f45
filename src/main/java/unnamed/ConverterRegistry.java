/*
 * Holds one NumberConverter per boxed numeric type and hands them out by exact class. NumberChain
 * uses them to turn mixed operands into its own type. The converters are built when the singleton
 * is first requested. Eight types are registered; any other class makes getConverter throw
 * ArithmeticException.
 */
package unnamed;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Map;

public class ConverterRegistry {
    /**
     * Created lazily by getInstance, with no synchronization around the null check.
     */
    private static ConverterRegistry instance;

    private final Map<Class<?>, NumberConverter<?>> converters = new HashMap<Class<?>, NumberConverter<?>>();

    public static ConverterRegistry getInstance(){
        if(instance == null){
            instance = new ConverterRegistry();
        }
        return instance;
    }

    private ConverterRegistry() {
        super();
        converters.put(Short.class, new ShortConverter());
        converters.put(Byte.class, new ByteConverter());
        converters.put(Integer.class, new IntegerConverter());
        converters.put(Long.class, new LongConverter());
        converters.put(Float.class, new FloatConverter());
        converters.put(Double.class, new DoubleConverter());
        converters.put(BigInteger.class, new BigIntegerConverter());
        converters.put(BigDecimal.class, new BigDecimalConverter());
    }

    public <X extends Number> NumberConverter<X> getConverter(Class<X> type) {
        // Exact-class lookup only; unlike OperationsRegistry there is no fallback search by
        // assignability.
        NumberConverter<X> converter = (NumberConverter<X>) converters.get(type);
        if(converter != null){
            return converter;
        }
        throw new ArithmeticException("No converter for class " + type + " found!");
    }
}
