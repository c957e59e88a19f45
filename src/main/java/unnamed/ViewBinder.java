package unnamed;

import android.view.View;

/**
 * Pairs a model with the view it is attached to.
 */
interface ViewBinder {

    ValueAnimatorCompat getModel();

    void attachView(View view);

}
