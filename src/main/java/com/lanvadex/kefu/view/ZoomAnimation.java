package com.lanvadex.kefu.view;

import android.view.View;
import android.view.animation.AnimationSet;

/**
 * An abstract animation set whose constructor lets a subclass add child animations for the given
 * views, chosen by direction, and then applies one duration to the whole set.
 */
public abstract class ZoomAnimation extends AnimationSet {

	public enum Direction {
		HIDE, SHOW
	}

	public Direction direction;

	public ZoomAnimation(Direction direction, long duration, View[] views) {
		super(true);
		this.direction = direction;

		// The hooks run inside the constructor, before subclass field initialisers have run.
		switch (this.direction) {
		case HIDE:
			addInAnimation(views);
			break;

		case SHOW:
			addOutAnimation(views);
			break;
		}
		this.setDuration(duration);

	}

	protected abstract void addInAnimation(View[] views);

	protected abstract void addOutAnimation(View[] pictures);
}
