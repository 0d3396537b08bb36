package com.norrobex.util;

import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

/**
 * The screens' small animations: a loaded image fading in, menus and batch bars sliding in and out,
 * bars growing, a spinning view.
 */
public class AnimationUtil {
	private static final long SHORT = 300;

	/** Shows the loaded image, fading it in. */
	public static void setAntStar(ImageView view, Bitmap bitmap) {
		view.setImageBitmap(bitmap);
		AlphaAnimation fade = new AlphaAnimation(0f, 1f);
		fade.setDuration(SHORT);
		view.startAnimation(fade);
	}

	/** Turns the view by degrees (negative: counter-clockwise) around its centre, over and over. */
	public static void setRotation(View view, float degrees, long duration) {
		RotateAnimation turn = new RotateAnimation(0, degrees, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		turn.setDuration(duration);
		turn.setInterpolator(new LinearInterpolator());
		turn.setRepeatCount(Animation.INFINITE);
		view.startAnimation(turn);
	}

	/** Grows the bar from its left edge. */
	public static void setReadExperienceAnimation(View view, long duration) {
		ScaleAnimation grow = new ScaleAnimation(0f, 1f, 1f, 1f, Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f);
		grow.setDuration(duration);
		view.startAnimation(grow);
	}

	public static void setSearchKeyAnimation(View view) {
		ScaleAnimation pop = new ScaleAnimation(0.5f, 1f, 0.5f, 1f, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pop.setDuration(SHORT);
		view.startAnimation(pop);
	}

	public static void setBookShelfBatchTopOpenAnima(View view) {
		slide(view, -1f, 0f);
	}

	public static void setBookShelfBatchTopCloseAnima(View view) {
		slide(view, 0f, -1f);
	}

	public static void setBookShelfBatchBottomOpenAnima(View view) {
		slide(view, 1f, 0f);
	}

	public static void setBookShelfBatchBottomCloseAnima(View view) {
		slide(view, 0f, 1f);
	}

	public static void setReadMenuAnima_topview(View view) {
		slide(view, -1f, 0f);
	}

	public static void setReadMenuAnima_Bottom(View view) {
		slide(view, 1f, 0f);
	}

	public static void setReadMenuAnima_Bottom2(View view) {
		slide(view, 1f, 0f);
	}

	/** Moves the view vertically, in heights of itself (-1 above its place, 1 below). */
	private static void slide(View view, float from, float to) {
		TranslateAnimation move = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to);
		move.setDuration(SHORT);
		view.startAnimation(move);
	}
}
