/*
 * Provides one shared, always-empty Iterable whose iterator is also a shared singleton. Both are
 * stateless, so a single raw instance serves every element type.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class EmptyIterable<T> implements Iterable<T> {
    private static final Iterable INSTANCE = new EmptyIterable();

    public static  <T> Iterable<T> getInstance() {
        return INSTANCE;
    }

    private EmptyIterable() {
    }

    @Override
    public Iterator<T> iterator() {
        return EmptyIterator.INSTANCE;
    }

    public static class EmptyIterator<T> extends ReadOnlyIterator<T> {
        /**
         * Shared by all callers; hasNext never changes its answer, so reuse needs no reset.
         */
        private static final Iterator INSTANCE = new EmptyIterator();

        private EmptyIterator() {
        }

        @Override
        public boolean hasNext() {
            return false;
        }

        @Override
        public T next() {
            // Always throws, since there is never a next element.
            throw new NoSuchElementException();
        }
    }
}
