package unnamed;

/**
 * Single-method callback that receives one ValueAnimatorCompat.
 */
public interface ResultCallback {
    void accept(ValueAnimatorCompat animation);
}
