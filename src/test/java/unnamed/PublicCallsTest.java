/*
 * Drives the animation, spinner adapter, permission and layout helpers directly under Robolectric.
 * The tests share the events list: the recorder listener and the drawing hooks append names to it,
 * and each test checks their order. Animations run only as the main looper is idled for a set
 * virtual time. Layouts are measured, laid out and drawn by hand at exact sizes so that results
 * can be checked in pixels.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.design.internal.ForegroundLinearLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import twitch.angelandroidapps.cnf2.presentation.views.NonScrollListView;

/** The public calls that no screen makes. */
@RunWith(RobolectricTestRunner.class)
public class PublicCallsTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new test instance for each test method, so this log starts empty in every
     * test.
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Logs each animator lifecycle callback by name, so a test can assert which callbacks fired
     * and in what order.
     */
    private final ContactListener recorder = new ContactListener() {
        public void onAnimationStart(ValueAnimatorCompat a) { events.add("start"); }
        public void onAnimationEnd(ValueAnimatorCompat a) { events.add("end"); }
        public void onAnimationCancel(ValueAnimatorCompat a) { events.add("cancel"); }
        public void onAnimationRepeat(ValueAnimatorCompat a) { events.add("repeat"); }
    };

    /**
     * The animator runs for 100 ms while the looper is idled for 200 ms, which is long enough for
     * it to finish. Only start and end may be logged, and the last fraction must be exactly 1.
     * More than two updates show that intermediate frames were produced. attach must give the
     * view's property animator the very interpolator object that a new ValueAnimator uses by
     * default; assertSame checks identity, not equality.
     */
    @Test
    public void delegateAnimatesFromZeroToOneAndAttachSetsTheInterpolator() {
        ValueAnimatorCompat animator = ViewCompat.createAnimator();
        List<Float> fractions = new ArrayList<>();
        animator.addUpdateListener(a -> fractions.add(a.getAnimatedFraction()));
        animator.addListener(recorder);
        animator.setDuration(100);
        animator.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(List.of("start", "end"), events);
        assertEquals(1f, fractions.get(fractions.size() - 1), 0f);
        assertTrue(fractions.size() > 2);

        View view = new View(context);
        ViewCompat.attach(view);
        assertSame(new ValueAnimator().getInterpolator(), view.animate().getInterpolator());
    }

    /**
     * The legacy animator is cancelled 100 ms into a 1000 ms run, and the looper then runs 2000 ms
     * more, past the point where the run would have ended. Updates must have arrived before the
     * cancel. From the first cancel on, the log must hold exactly cancel then end: no later
     * update, and no second end from a natural finish.
     */
    @Test
    public void legacyAnimatorCancelledWhileRunningStopsAndEndsOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View view = new View(activity);
        activity.setContentView(view);
        ValueAnimatorCompat animator = new LegacyAnimatorFactory().createAnimator();
        animator.setTarget(view);
        animator.addListener(recorder);
        animator.addUpdateListener(a -> events.add("update"));
        animator.setDuration(1000);
        animator.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        animator.cancel();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertTrue(events.contains("update"));
        assertEquals(List.of("cancel", "end"), events.subList(events.indexOf("cancel"), events.size()));
    }

    /**
     * The adapter takes two string arrays. The closed spinner shows the second array's entry, and
     * the drop-down shows the first array's, each in its own text view. An empty styled-attribute
     * array is passed, so only the text is checked.
     */
    @Test
    public void toolbarSpinnerAdapterWithoutIconsShowsItsRows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ToolbarSpinnerAdapter adapter = new ToolbarSpinnerAdapter(activity, new String[]{"Header"}, new String[]{"Row"},
                activity.obtainStyledAttributes(new int[0]), false);
        LinearLayout parent = new LinearLayout(activity);
        assertEquals("Row", ((TextView) adapter.getView(0, null, parent).findViewById(R.id.spinner_text)).getText().toString());
        assertEquals("Header", ((TextView) adapter.getDropDownView(0, null, parent)
                .findViewById(R.id.spinner_dropdown_text)).getText().toString());
    }

    /**
     * permissionToOp maps a runtime permission to its app-op name. noteProxyOp reports the op's
     * current mode for this app: MODE_ALLOWED by default, and MODE_IGNORED once the shadow stores
     * that mode for this uid and package. So the result follows the stored mode rather than being
     * a fixed answer.
     */
    @Test
    public void permissionHelperNamesTheOpAndChecksIt() {
        assertEquals(AppOpsManager.OPSTR_READ_CONTACTS, PermissionHelper.permissionToOp(Manifest.permission.READ_CONTACTS));
        int allowed = PermissionHelper.noteProxyOp(context, AppOpsManager.OPSTR_READ_CONTACTS, context.getPackageName());
        assertEquals(AppOpsManager.MODE_ALLOWED, allowed);
        AppOpsManager appOps = context.getSystemService(AppOpsManager.class);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_READ_CONTACTS, android.os.Process.myUid(), context.getPackageName(),
                AppOpsManager.MODE_IGNORED);
        assertEquals(AppOpsManager.MODE_IGNORED,
                PermissionHelper.noteProxyOp(context, AppOpsManager.OPSTR_READ_CONTACTS, context.getPackageName()));
    }

    /**
     * requestPermissions must pass request code 88 through to the activity, where the shadow
     * records it, and finishActivity must leave the activity finishing.
     */
    @Test
    public void permissionsCompatRequestsAndFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PermissionsCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_CONTACTS}, 88);
        assertEquals(88, shadowOf(activity).getLastRequestedPermission().requestCode);
        PermissionsCompat.finishActivity(activity);
        assertTrue(activity.isFinishing());
    }

    /**
     * A 24 by 24 foreground is placed by the foreground gravity and drawn after the children, so
     * the log must read child then foreground. A gravity with no horizontal part reads back with
     * START added. With CENTER in a 200 by 100 layout, the bounds start at ((200-24)/2,
     * (100-24)/2) = (88, 38) and end at (112, 62).
     */
    @Test
    public void foregroundIsDrawnOverChildrenWhereGravityPutsIt() {
        ForegroundLinearLayout layout = new ForegroundLinearLayout(context);
        layout.addView(new View(context) {
            @Override
            protected void onDraw(Canvas canvas) {
                events.add("child");
            }
        }, new LinearLayout.LayoutParams(50, 50));
        Drawable foreground = new Drawable() {
            public void draw(Canvas canvas) { events.add("foreground"); }
            public int getIntrinsicWidth() { return 24; }
            public int getIntrinsicHeight() { return 24; }
            public void setAlpha(int alpha) { }
            public void setColorFilter(ColorFilter filter) { }
            public int getOpacity() { return PixelFormat.TRANSLUCENT; }
        };
        layout.setForeground(foreground);
        layout.setForegroundGravity(Gravity.CENTER_VERTICAL);
        assertEquals(Gravity.START | Gravity.CENTER_VERTICAL, layout.getForegroundGravity());
        layout.setForegroundGravity(Gravity.CENTER);
        layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 200, 100);
        layout.draw(new Canvas(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        assertEquals(new Rect(88, 38, 112, 62), foreground.getBounds());
        assertEquals(List.of("child", "foreground"), events);
    }

    /**
     * Twenty rows get a height limit of 100 through AT_MOST. The list must still measure at least
     * twenty times one row's natural height, so it ignores the limit and sizes itself to every
     * row. It must also store that measured height as its layout params' height.
     */
    @Test
    public void nonScrollListViewMeasuresEveryRow() {
        NonScrollListView list = new NonScrollListView(context);
        list.setLayoutParams(new ViewGroup.LayoutParams(200, 100));
        list.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, Collections.nCopies(20, "row")));
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        View row = list.getAdapter().getView(0, null, list);
        // An UNSPECIFIED height lets the row report its natural height, which the comparison below
        // uses.
        row.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        assertTrue(list.getMeasuredHeight() >= 20 * row.getMeasuredHeight());
        assertEquals(list.getMeasuredHeight(), list.getLayoutParams().height);
    }
}
