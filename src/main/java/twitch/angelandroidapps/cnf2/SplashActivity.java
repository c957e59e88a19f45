/*
 * Shows a splash layout with a fixed version label, then after one second starts MainActivity with
 * a fade and finishes itself. The delay runs on a Handler created on the main thread; the posted
 * SplashRunnable calls onSplashTimeout, and onDestroy removes the runnable if it is still pending.
 */
package twitch.angelandroidapps.cnf2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import angel.support.phoneformat.R;

public class SplashActivity extends Activity {

    private final Handler handler = new Handler();
    private final Runnable finishRunnable = SplashRunnable.create(this);

    final void onSplashTimeout() {
        startMainActivity(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        TextView versionText = findViewById(R.id.version);
        versionText.setText("M1.15");
        scheduleFinish();
    }

    @Override
    protected void onDestroy() {
        // A splash left or recreated within the second opens no main screen of its own.
        handler.removeCallbacks(finishRunnable);
        super.onDestroy();
    }

    private void startMainActivity(boolean fade) {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the splash off the back stack, so Back from the main screen doesn't
        // return to it.
        finish();
        if (fade) {
            // The transition override has to come right after startActivity and finish for them to
            // use it.
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
        }
    }

    public void scheduleFinish() {
        // Runs finishRunnable once, 1000 ms after this call.
        handler.postDelayed(finishRunnable, 1000);
    }
}
