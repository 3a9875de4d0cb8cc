/*
 * Layout that hosts one ad network view, picked at random with a country bias, and falls back to
 * other networks when one fails to start. initialize must run first: it stores the activity, fills
 * networks from AdNetwork.all() and starts Madvertise or AdWhirl. Each start method removes its
 * network from the list before building the view, so a network is tried at most once per
 * initialize. A RuntimeException while building leads to tryNextNetwork, which posts a
 * FallbackTask on the UI thread. The static helpers give outside code access to the list and the
 * start methods.
 */
package de.greenrobot.util;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.adwhirl.AdWhirlLayout;

import de.madvertise.android.sdk.MadvertiseView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kumpa.AdLogger;
import kumpa.AdNetwork;
import kumpa.FallbackTask;
import kumpa.MadvertiseCallback;

public class MetaAdView extends LinearLayout {

	private Activity activity;

	private List networks;

	public MetaAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MetaAdView(Context context) {
		super(context);
	}

	public void initialize(Activity activity, int gravity) {
		this.setGravity(gravity);
		this.activity = activity;
		networks = new ArrayList();
		for (AdNetwork nw : AdNetwork.all()) {
			networks.add(nw);
		}
		// Mostly Madvertise in Germany, mostly AdWhirl elsewhere
		double random = Math.random();
		// In Germany, Madvertise is chosen when random exceeds 0.1 (about 90%); elsewhere only
		// above 0.9 (about 10%). For example, random 0.5 picks Madvertise in Germany and AdWhirl
		// elsewhere.
		if (("DEU".equalsIgnoreCase(Locale.getDefault().getISO3Country()) && random > 0.1)
				|| random > 0.9) {
			startMadvertise();
		} else {
			startAdWhirl();
		}
	}

	public static List getNetworks(MetaAdView activity) {
		return activity.networks;
	}

	private void startMadvertise() {
		// remove returns false once the network has already been taken from the list, which blocks
		// a second start.
		if (!networks.remove(AdNetwork.MADVERTISE)) {
			AdLogger.log("Madvertise already initializing");
			return;
		}
		AdLogger.log("Trying Madvertise...");
		try {
			MadvertiseView view = new MadvertiseView(this.getContext());
			view.setMadvertiseViewCallbackListener(new MadvertiseCallback(this, view));
			this.addView(view);
		} catch (RuntimeException e) {
			AdLogger.log("Could not init madvertise ads", e);
			tryNextNetwork();
		}
	}

	public static void startMadvertise(MetaAdView activity) {
		activity.startMadvertise();
	}

	private void startAdWhirl() {
		if (!networks.remove(AdNetwork.ADWHIRL)) {
			AdLogger.log("AdWhirl already initializing");
			return;
		}
		try {
			AdLogger.log("Trying AdWhirl...");
			AdWhirlLayout adWhirlLayout = new AdWhirlLayout(activity,
					"YOUR_ADWHIRL_KEY");
			this.addView(adWhirlLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, 
					ViewGroup.LayoutParams.FILL_PARENT)
					);
		} catch (RuntimeException e) {
			AdLogger.log("Could not init adwhirl", e);
			tryNextNetwork();
		}
	}

	public static void startAdWhirl(MetaAdView metaAdView) {
		metaAdView.startAdWhirl();
	}

	/**
	 * Uses the activity stored by initialize, so calling this before initialize fails.
	 */
	public void tryNextNetwork() {
		activity.runOnUiThread(new FallbackTask(this));
	}
}
