package unnamed;

import android.view.View;

/**
 * Creates animators and prepares the views they animate.
 */
interface ViewBinder {

    ValueAnimatorCompat createAnimator();

    void attachView(View view);

}
