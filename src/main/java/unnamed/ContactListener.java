package unnamed;

/**
 * Callbacks for the start, end, cancel and repeat of the given animation.
 */
public interface ContactListener {

    void onAnimationStart(ValueAnimatorCompat animation);

    void onAnimationEnd(ValueAnimatorCompat animation);

    void onAnimationCancel(ValueAnimatorCompat animation);

    void onAnimationRepeat(ValueAnimatorCompat animation);
}
