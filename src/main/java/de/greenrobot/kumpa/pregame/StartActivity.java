/*
 * Runs the start screen as a chain of stages while a StartLoader thread does the loading. onResume
 * resets all state, fades in a splash image and starts the loader. advanceStage then steps from
 * posting StartFadeRunnable, to posting StartSetupRunnable, to starting the intro animation, and
 * after that pulses the background on each call. Animations started with stage notification carry
 * the shared animationListener. The loader and the other helpers read and write the flags and
 * views through the static accessors.
 */
package de.greenrobot.kumpa.pregame;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import de.greenrobot.kumpa.App;
import de.greenrobot.kumpa.R;
import de.quamero.android.common.MyActivity;

import unnamed.FadeState;
import unnamed.KumpaLogger;
import unnamed.StartAnimationListener;
import unnamed.StartClickListener;
import unnamed.StartFadeRunnable;
import unnamed.StartLoader;
import unnamed.StartSetupRunnable;

// Start screen, shown while the rest of the game is being set up in the background
public class StartActivity extends MyActivity {
	
	private App app;
	/**
	 * Counts advanceStage calls since the last resume: 1 to 3 pick the setup steps, and anything
	 * above 3 means the intro is running.
	 */
	private int stage;
	private boolean loaded;
	private Animation.AnimationListener animationListener;
	private Handler handler;
	private ImageView splashView;
	/**
	 * Target alpha of the last background pulse, used as the start of the next pulse so that
	 * consecutive fades join without a jump.
	 */
	private float alpha;
	private boolean introDone, soundChosen;
	private View textView;
	private View secondView;
	private FadeState phase;
	/**
	 * Start of the current hint cycle. 0 means no cycle is running, and the next updateHint call
	 * starts one.
	 */
	private long startTime;
	/**
	 * Volatile, so a write through setOverlay is seen at once by a read on another thread.
	 */
	private volatile View overlay;

	// Accessors used by the helper classes of this screen
	public static View setOverlay(StartActivity activity, View overlay) {
		// Each setter returns the value it stored, so a caller can assign and use it in one
		// expression.
		activity.overlay = overlay;
		return overlay;
	}

	public static App getApp(StartActivity activity) {
		return activity.app;
	}

	public static void startFade(StartActivity activity, View view, float alphaFrom, float alphaTo,
			int startOffset, int duration) {
		// Uses the notifying variant, so the end of this fade is reported to animationListener
		// like the stage fades.
		activity.fadeView(view, alphaFrom, alphaTo, startOffset, duration);
	}

	public static boolean setSoundChosen(StartActivity activity, boolean soundChosen) {
		activity.soundChosen = soundChosen;
		return soundChosen;
	}

	public static View setTextView(StartActivity activity, View textView) {
		activity.textView = textView;
		return textView;
	}

	public static boolean isLoaded(StartActivity activity) {
		return activity.loaded;
	}

	public static boolean setLoaded(StartActivity activity, boolean loaded) {
		activity.loaded = loaded;
		return loaded;
	}

	public static View setSecondView(StartActivity activity, View secondView) {
		activity.secondView = secondView;
		return secondView;
	}

	public static boolean isIntroDone(StartActivity activity) {
		return activity.introDone;
	}

	public static boolean isSoundChosen(StartActivity activity) {
		return activity.soundChosen;
	}

	public static ImageView getSplashView(StartActivity activity) {
		return activity.splashView;
	}

	public static View getOverlay(StartActivity activity) {
		return activity.overlay;
	}

	public static View getTextView(StartActivity activity) {
		return activity.textView;
	}

	public static View getSecondView(StartActivity activity) {
		return activity.secondView;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before any setContentView, which first happens in onResume.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		handler = new Handler();
		// A single listener instance, shared by every notifying fade and by the intro animation.
		animationListener = new StartAnimationListener(this, null);
		
		app = (App) getApplication();
	}

	
	@Override
	protected void onPause() {
		// Views are dropped on pause because onResume builds a fresh splash view each time.
		splashView = null;
		overlay = null;
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Every resume restarts the start sequence from scratch: flags and hint timer cleared,
		// level reset to 1, stage back to 0 and a fresh loader thread started.
		introDone = false;
		startTime = 0;
		loaded = false;
		soundChosen = false;
		app.setCurrentLevel(1);
		splashView = new ImageView(this);
		stage = 0;
		splashView.setImageResource(R.drawable.startimage);
		splashView.setBackgroundColor(Color.WHITE);
		// The splash fades in for 1000 ms after a 500 ms delay. As a notifying fade, its end goes
		// to animationListener.
		fadeView(splashView, 0, 1, 500, 1000);
		setContentView(splashView);
		startLoadingThread();

		// The hint cycle starts hidden again, matching the startTime of 0 set above.
		phase = FadeState.NotShowing;
	}

	protected void startLoadingThread() {
		Thread startLoader = new StartLoader(this, null);
		try {
			// One below normal, so the loader competes less with the UI thread. A failure to set
			// the priority is only logged, and the thread still starts.
			startLoader.setPriority(Thread.NORM_PRIORITY - 1);
		} catch (Exception e) {
			KumpaLogger.debug("Could not set thread priority", e);
		}
		startLoader.start();
	}
	
	public void advanceStage() {
		stage++;
		// Stages 1 and 2 are posted through the handler created on the UI thread in onCreate.
		// Stage 3 touches views directly, so it must be reached on the UI thread.
		if (stage == 1) {
			handler.post(new StartFadeRunnable(this));
		} else if (stage == 2) {
			handler.post(new StartSetupRunnable(this));
		} else if (stage == 3) {
			startIntroAnimation();
			introDone = true;
		} else {
			// Pulse the background slightly
			float newAlpha = 0.8f + (float) Math.random() / 5;
			// Starts from the previous target and passes the listener again, so the end of each
			// pulse is reported like the earlier stages.
			fadeView(findViewById(R.id.bg), alpha, newAlpha, 100, 500);
			alpha = newAlpha;
			updateHint();	
			app.showPendingMessages(this);
		}
	}

	/**
	 * Runs a 20 s hint cycle, checked only when called. At 10 s the two hint views fade in, after
	 * 15 s they fade out, and after 20 s they are hidden and startTime returns to 0 so the next
	 * call starts a new cycle. Example: a call at 16 s while FadingIn switches to FadingOut.
	 * textView and secondView must be set through their setters before the cycle first reaches 10
	 * s.
	 */
	private void updateHint() {
		long now = System.currentTimeMillis();
		if (this.startTime == 0) {
			this.startTime = now;
		} else {
			long time = now - this.startTime;
			if (time >= 10000) {
				if (phase == FadeState.NotShowing) {
					phase = FadeState.FadingIn;
					textView.setVisibility(View.VISIBLE);
					secondView.setVisibility(View.VISIBLE);
					// notifyStage is false, so hint fades never report to animationListener.
					fadeView(textView, 0, 1, 0, 750, false);
					fadeView(secondView, 0, 1, 0, 750, false);
				} else if (time > 15000 && phase == FadeState.FadingIn) {
					phase = FadeState.FadingOut;
					fadeView(textView, 1, 0, 0, 750, false);
					fadeView(secondView, 1, 0, 0, 750, false);
				} else if (time > 20000 && phase == FadeState.FadingOut) {
					phase = FadeState.NotShowing;
					this.startTime = 0;
					textView.setVisibility(View.INVISIBLE);
					secondView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	private void startIntroAnimation() {
		AlphaAnimation anim = new AlphaAnimation(0, 1);
		// Sets the pulse base to full opacity, so the first background pulse fades down from 1.
		alpha = 1;
		anim.setInterpolator(new AccelerateDecelerateInterpolator());
		anim.setStartOffset(500);
		anim.setDuration(1000);
		anim.setAnimationListener(animationListener);
		findViewById(R.id.bg).setVisibility(View.VISIBLE);
		findViewById(R.id.bg).startAnimation(anim);
		findViewById(R.id.buttontop).setOnClickListener(
				new StartClickListener(this, true));
		findViewById(R.id.buttonbottom).setOnClickListener(
				new StartClickListener(this, false));
	}

	private void fadeView(View view, float alphaFrom, float alphaTo,
			int startOffset, int duration) {
		fadeView(view, alphaFrom, alphaTo, startOffset, duration, true);
	}
	
	private void fadeView(View view, float alphaFrom, float alphaTo,
			int startOffset, int duration, boolean notifyStage) {
		if (view != null) {
			AlphaAnimation anima = new AlphaAnimation(alphaFrom, alphaTo);
			anima.setInterpolator(new AccelerateDecelerateInterpolator());
			anima.setStartOffset(startOffset);
			anima.setDuration(duration);
			// Keeps the end alpha after the animation finishes; without it the view would jump
			// back to full opacity.
			anima.setFillAfter(true);
			// With a null view nothing starts, so no end event is reported for that fade.
			if (notifyStage) {
				anima.setAnimationListener(animationListener);
			}
			view.startAnimation(anima);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (loaded) {
				// Back-dates the cycle by 10 s with the hint hidden, so the updateHint call below
				// fades the hint in at once.
				startTime = System.currentTimeMillis() - 10000;
				phase = FadeState.NotShowing;
				updateHint();
			} else {
				Toast.makeText(
						this,
						"Still loading...\nWhen finished, you can start\nthe game with or without sound.",
						Toast.LENGTH_LONG).show();
	
			}
		}
	
		return super.onTouchEvent(event);
	}

}
