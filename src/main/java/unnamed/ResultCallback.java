package unnamed;

/**
 * Single-method callback that receives one o value.
 */
public interface ResultCallback {
    void accept(ValueAnimatorCompat animationResult);
}
