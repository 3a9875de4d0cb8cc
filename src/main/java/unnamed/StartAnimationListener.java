/*
 * Animation listener that moves the start activity on to its next stage when an animation ends;
 * the start and repeat callbacks do nothing.
 */
package unnamed;

import android.view.animation.Animation;

import de.greenrobot.kumpa.pregame.StartActivity;

public final class StartAnimationListener implements Animation.AnimationListener {

    final StartActivity activity;

    private StartAnimationListener(StartActivity activity) {
        this.activity = activity;
    }

    public StartAnimationListener(StartActivity activity, StartFadeRunnable startfaderunnable) {
        this(activity);
    }

    public void onAnimationEnd(Animation animation) {
        activity.advanceStage();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
