/*
 * Static helpers that apply the app's push animations: a left push for moving forward and a right
 * push for going back. They either set the activity transition or attach animations to a pair of
 * views being swapped.
 */
package com.app.utils;

import android.app.Activity;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.melnefen.basett.R;

public class ActivityStartAndFinshAnimation {
	
	public static void ActivityStartAnimation(Activity activity){
		// Takes effect only when called right after startActivity or finish.
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	public static void ActivityFinish(Activity activity){
		activity.overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
	}
	
	public static void startShowNextAnimation(View outView,View inView,Activity activity) {
		// setAnimation only attaches the animations, and each plays when its view is next drawn.
		inView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_in));
		outView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_left_out));
	}
	
	/**
	 * Loads the right-push animations for the reverse direction: the outgoing view gets
	 * push_right_out and the incoming view push_right_in.
	 */
	public static void startShowTopAnimation(View outView,View inView,Activity activity) {
		outView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_out));
		inView.setAnimation(AnimationUtils.loadAnimation(activity, R.anim.push_right_in));
	}
}
