package unnamed;

import java.util.Iterator;

/**
 * An iterator that you can't remove anything from
 *
 * @param <T> the contents of the iterator
 * @see Iterator
 */
public abstract class ReadOnlyIterator<T> implements java.util.Iterator<T> {
    /**
     * @throws UnsupportedOperationException when called
     */
    @Override
    public void remove() {
        // Every subclass inherits this, so none of them supports removal.
        throw new UnsupportedOperationException("You can't remove anything from  this iterable");
    }
}
