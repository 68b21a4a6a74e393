/*
 * Plays an animated GIF from a raw resource by decoding it into a Movie and redrawing
 * continuously, picking each frame from elapsed uptime.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class MyGifView extends View {
	private Movie movie;
	private long movieStart;
	private int res;

	public MyGifView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
	}

	public void setImageResource(int res) {
		this.res = res;
		movie = Movie.decodeStream(getResources().openRawResource(res));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		long curTime = SystemClock.uptimeMillis();// 自开机到目前为止的毫秒数，不包括深度睡眠的时间
		// The first draw fixes the start time that all later frames measure from.
		if (movieStart == 0) {
			movieStart = curTime;
		}
		if (movie != null) {

			int duraction = movie.duration(); // 动画时长
			// Loops by taking elapsed time modulo the duration: for a 1000 ms movie, 2350 ms
			// elapsed shows the frame at 350; a zero duration always shows frame 0.
			int relTime = duraction == 0 ? 0 : (int) ((curTime - movieStart) % duraction);
			movie.setTime(relTime);

			movie.draw(canvas, 0, 0);
			// Keeps redrawing as long as a movie is set.
			invalidate(); // 请求重绘以播放下一帧
		}
		super.onDraw(canvas);
	}
}
