/*
 * Wraps an Iterable so its iterators yield only the elements the predicate accepts. The search
 * happens in hasNext, which pulls source elements until one passes and parks it in current. next
 * just returns that parked element.
 */
package unnamed;

import java.util.function.Predicate;

import java.util.Iterator;

public class FilteredIterable<T> implements Iterable<T> {
    private final Predicate<T> predicate;

    private final Iterable<T> source;

    public FilteredIterable(Predicate<T> predicate, Iterable<T> source) {
        this.predicate = predicate;
        this.source = source;
    }

    @Override
    public Iterator<T> iterator() {
        final Iterator<T> iterator = source.iterator();
        return new Iterator<T>() {
          private T current;

          // hasNext and next must alternate. Each hasNext call advances the source past the next
          // match, so a second hasNext skips an element, and a next without hasNext repeats the
          // parked one.
          @Override
          public boolean hasNext() {
              boolean result = false;
              if(iterator.hasNext()){
                do{
                    current = iterator.next();
                    if(predicate.test(current)){
                        result = true;
                        break;
                    }
                } while (iterator.hasNext());
                if(!result) {
                    // Cleared so that next after a failed search returns null rather than the last
                    // rejected element.
                    current = null;
                }
              }
              return result;
          }

          @Override
          public T next() {
              return current;
          }

          @Override
          public void remove() {
            iterator.remove();
          }
        };
    }
}
