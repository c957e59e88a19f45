package unnamed;

/**
 * An item of a RecyclerView adapter that tells which view type shows it.
 */
public interface TypedItem {
    int getItemViewType();
}
