/*
 * Forwards iteration to a held source; subclasses read source directly to inspect or rewrap it.
 */
package unnamed;

import java.util.Iterator;

public class WrappedIterable<T> implements Iterable<T> {
    protected Iterable<T> source;

    WrappedIterable(Iterable<T> source) {
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        return source.iterator();
    }
}
