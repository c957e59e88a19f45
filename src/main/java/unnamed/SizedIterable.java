/*
 * An Iterable that knows its element count, letting QueryIterable.count skip iteration.
 */
package unnamed;

public interface SizedIterable extends Iterable{
    int size();
}
