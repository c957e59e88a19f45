/*
 * Wraps any Iterable in a small query API. from and of create wrappers, range and rangeWith
 * produce lazy arithmetic sequences, filter layers a FilteredIterable over the source, and count
 * and forEach consume it. Ranges store no elements; each iterator computes start + step × index
 * with a NumberChain, so any type both registries know works. Wrappers share their source, so
 * iterating twice walks the source twice.
 */
package unnamed;

import java.util.function.Consumer;
import java.util.function.Predicate;

import java.util.Collection;
import java.util.Iterator;

public class QueryIterable<T> extends WrappedIterable<T> implements Iterable<T> {
    public static final QueryIterable<?> EMPTY = from(EmptyIterable.getInstance());
    /**
     * Built when the class loads; being lazy, these ranges cost nothing until iterated.
     */
    public static final QueryIterable<Integer> RANGE_INT = range(1, (long) Integer.MAX_VALUE);
    public static final QueryIterable<Long> RANGE_LONG = range((long) 1, Long.MAX_VALUE);
    
    public static <T> QueryIterable<T> from(Iterable<T> iter) {
        return new QueryIterable<T>(iter);
    }

    public static <T> QueryIterable<T> of(T... arr) {
        return from(new ArrayIterable(arr));
    }

    protected QueryIterable(Iterable<T> iter) {
        super(iter);
    }

    public static <T extends Number & Comparable<T>> QueryIterable<T> range(T start, long length) {
        // The step is one in start's own type, computed as start × 0 + 1: a Double start of 5.5
        // gives 1.0.
        T step = new NumberChain<T>(start).multiply(0).add(1).getValue();
        return rangeWith(start, length, step);
    }

    public static <T extends Number & Comparable<T>> QueryIterable<T> rangeWith(final T start, final long length, final T step) {
        return from((Iterable<T>) new Iterable<T>() {
            @Override
            public Iterator<T> iterator() {
                return new ReadOnlyIterator<T>() {
                    long index;

                    // One chain per iterator, reset and reused for every element, so iterators
                    // never share state.
                    NumberChain<T> chain;

                    {
                        chain = new NumberChain<T>(start);
                    }

                    @Override
                    public T next() {
                        return nextValue();
                    }

                    private NumberChain<T> scaled(Number factor) {
                        // Resets the chain's value to factor by multiplying it by zero and adding
                        // factor back.
                        return chain.multiply(0).add((T) factor);
                    }

                    @Override
                    public boolean hasNext() {
                        // length counts elements, so a length of zero gives an empty sequence.
                        return index < length;
                    }

                    public T nextValue() {
                        // Element i is step × i + start: with start 3 and step 2, the calls give
                        // 3, 5, 7.
                        return (T) scaled(step).multiply(index++).add(start).getValue();
                    }
                };
            }
        });
    }

    public QueryIterable<T> filter(Predicate<T> predicate) {
        return from(new FilteredIterable<T>(predicate, source));
    }

    /**
     * Counts the number of elements in the source collection.
     * The {@link #count(Predicate)} function can be used to count elements with a certain property
     */
    public int count() {
        int size;
        // Collections and SizedIterable sources report their size directly. Filtered queries and
        // ranges are walked in full, so counting RANGE_INT takes Integer.MAX_VALUE steps.
        if (source instanceof Collection) {
            size = ((Collection<?>) source).size();
        } else if (source instanceof SizedIterable) {
            size = ((SizedIterable) source).size();
        } else {
            size = 0;
            // The for-each calls hasNext then next in turn, which a FilteredIterable-based
            // iterator needs.
            for (T ignored : this) {
                size++;
            }
        }
        return size;
    }

    /**
     * Counts the number of elements that match the predicate
     *
     * @param predicate the criterion for counting
     * @return the number of elements that match the predicate
     */
    public int count(Predicate<T> predicate) {
        return filter(predicate).count();
    }

    public void forEach(Consumer<? super T> action) {
        // A null action is rejected with NullArgumentException before any element is read.
        NullArgumentException.requireNonNull(action, "action");
        for (T t : this) {
            action.accept(t);
        }
    }
}
