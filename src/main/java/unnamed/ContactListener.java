package unnamed;

/**
 * Callbacks for starting, pausing, completing and cancelling the given animation.
 */
public interface ContactListener {

    void onStarted(ValueAnimatorCompat animation);

    void onPaused(ValueAnimatorCompat animation);

    void onCompleted(ValueAnimatorCompat animation);

    void onCancelled(ValueAnimatorCompat animation);
}
