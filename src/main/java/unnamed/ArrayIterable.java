/*
 * Exposes an object array as a sized, read-only Iterable. Each iterator() call returns a fresh
 * cursor over the same array reference, so later writes to the array show up in new iterations.
 */
package unnamed;

import java.util.Iterator;
import java.util.NoSuchElementException;

public class ArrayIterable implements SizedIterable {
    private final Object[] arr;

    public ArrayIterable(Object[] arr) {
        NullArgumentException.requireNonNull(arr, "arr");
        this.arr = arr;
    }

    @Override
    public Iterator iterator() {
        return new ArrayIterator(arr);
    }

    @Override
    public int size() {
        return arr.length;
    }

    private static class ArrayIterator extends ReadOnlyIterator {
        protected final int size;

        protected int index = 0;

        private final Object[] arr;

        public ArrayIterator(Object[] arr) {
            this.arr = arr;
            // The length is captured once; the array field cannot be reassigned, so it stays
            // valid.
            this.size = arr.length;
        }

        @Override
        public boolean hasNext() {
            return index < size;
        }

        @Override
        public Object next() {
            try {
                // Past the end the array access fails and is rethrown as NoSuchElementException,
                // as the Iterator contract requires.
                return arr[index++];
            } catch (ArrayIndexOutOfBoundsException ex) {
                throw new NoSuchElementException(ex.getMessage());
            }
        }
    }

}
