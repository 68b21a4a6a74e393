/*
 * Draws a filled sine wave across the view's full width. The setters and the Set overloads store
 * the amplitude, the number of cycles, a phase in degrees and a baseline lift, and onDraw rebuilds
 * the curve from them on every pass. Colors come from layout attributes through init, or from
 * color resources when the view is built in code. Only the Set overloads schedule a redraw; the
 * plain setters take effect on the next draw.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanvadex.kefu.R;

/**
 * 正弦曲线绘制类
 * <code>amplifier<code>、<code>frequency<code>、
 * <code>phase<code>参数可在代码中动态修改，<code>sineWaveHeight<code>用于从底部向上移动波形
 */
public class SineWave extends View{

	/**
	 * Stroke paint for the short line segments along the curve; the second paint fills the area
	 * under it. onDraw configures both again on every pass.
	 */
	private Paint paint_sineWaveLine=null;
	private Paint paint_sineWaveContent=null;
	// 振幅 
	private float amplifier=0;
	// 频率
	private float frequency=1;
	// 初相
	private float phase=0;
	// sine曲线距离底部的偏移量
	private int sineWaveHeight=0;
	private int height=0;
	private int width=0;
	// 背景颜色
	private int canvasColor=getResources().getColor(R.color.sineWaveCanvasBg);
	// sine曲线颜色
	private int sineWaveColor=getResources().getColor(R.color.sineWaveBg);

	public SineWave(Context context) {
		//在new SineWave时用
		super(context);
		paint_sineWaveLine = new Paint();
		paint_sineWaveContent = new Paint();
	}

	public SineWave(Context context, float amplifier, float frequency,
			float phase) {
		//在new SineWave时用
		super(context);
		this.frequency = frequency;
		this.amplifier = amplifier;
		this.phase = phase;
		paint_sineWaveLine = new Paint();
		paint_sineWaveContent = new Paint();
	}
	
	public SineWave(Context context, AttributeSet attrs) {
		//在布局文件中用
		super(context, attrs);
		paint_sineWaveLine = new Paint();
		paint_sineWaveContent = new Paint();
		
		init(attrs);
	}
	
	public float getAmplifier() {
		return amplifier;
	}

	public void setAmplifier(float amplifier) {
		this.amplifier = amplifier;
	}

	public float getFrequency() {
		return frequency;
	}

	public void setFrequency(float frequency) {
		this.frequency = frequency;
	}

	public float getPhase() {
		return phase;
	}

	public void setPhase(float phase) {
		this.phase = phase;
	}

	public int getSineWaveHeight() {
		return sineWaveHeight;
	}

	public void setSineWaveHeight(int sineWaveHeight) {
		this.sineWaveHeight = sineWaveHeight;
	}

	/**
	 * Reads the background color from index 0 and the wave color from index 1 of the MySineWave
	 * styleable, with the color resources as fallbacks. recycle releases the TypedArray only after
	 * both reads.
	 */
	public void init(AttributeSet attrs){
		TypedArray t = getContext().obtainStyledAttributes(attrs, R.styleable.MySineWave);
		// 初始化背景颜色
		canvasColor = t.getColor(0,getResources().getColor(R.color.sineWaveCanvasBg));
		// 初始化sine曲线颜色
		sineWaveColor = t.getColor(1, getResources().getColor(R.color.sineWaveBg));
		
		t.recycle();
	}
    
	public float GetAmplifier() {
		return amplifier;
	}

	public float GetFrequency() {
		return frequency;
	}

	public float GetPhase() {
		return phase;
	}

	/**
	 * postInvalidate schedules onDraw and may be called from any thread, whereas the plain setters
	 * only store values.
	 */
	public void Set(float amplifier, float frequency, float phase){
		this.frequency = frequency;
		this.amplifier = amplifier;
		this.phase = phase;
		postInvalidate();
	}
	public void Set(float amplifier, float frequency, float phase,int sineWaveHeight) {
		this.frequency = frequency;
		this.amplifier = amplifier;
		this.phase = phase;
		this.sineWaveHeight = sineWaveHeight;
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 设置画布颜色
		canvas.drawColor(canvasColor);
		height = this.getHeight();
		width = this.getWidth();
		
		paint_sineWaveLine.setAntiAlias(true);
		paint_sineWaveLine.setColor(sineWaveColor);
		
		paint_sineWaveContent.setColor(sineWaveColor);
		paint_sineWaveContent.setStyle(Paint.Style.FILL);
		
		// 振幅如果2w大于控件高度，就让w等于控件高度的一半
		amplifier = amplifier * 2 > height ? height / 2 : amplifier;
		// 透明度
		paint_sineWaveLine.setAlpha(200);
        //设置画笔宽度
		paint_sineWaveLine.setStrokeWidth(5f);
		//oldY、newY为每段线段起点和终点的纵坐标
		float cy=height-sineWaveHeight;
		float oldY=0;
		float newY=0;
		Path sineWavePath=new Path();
		// The fill outline starts at the bottom-left corner so that the closed path encloses the
		// area below the curve.
		sineWavePath.moveTo(0, height);
		for (int i = 0; i < width - 1; i++) {
			// Phase is turned from degrees into radians, and frequency counts full cycles across
			// the width. With width 400, frequency 2 and phase 90, x=0 gives sin(π/2)=1, a crest
			// at cy - amplifier, and the wave repeats every 200 pixels.
			oldY=cy-amplifier*(float)Math.sin(Math.PI*phase*2/360+2*Math.PI*frequency*i/width);
			newY=cy-amplifier*(float)Math.sin(Math.PI*phase*2/360+2*Math.PI*frequency*(i+1)/width);
			float y1=cy-amplifier*(float)Math.sin(Math.PI*phase*2/360+2*Math.PI*frequency*i/width);
			// Points above the top edge are pinned to y=0, which flattens the crests there.
			if(y1<0){
				y1=0;
			}
			if(oldY<0){
				oldY=0;
			}
			if(newY<0){
				newY=0;
			}
			canvas.drawLine(i, oldY, i + 1, newY, paint_sineWaveLine);
			sineWavePath.lineTo(i, y1);
		}
		//线闭合时的连线
		sineWavePath.lineTo(width, cy-amplifier*(float)Math.sin(Math.PI*phase*2/360+2*Math.PI*frequency*(width-1)/width));
		sineWavePath.lineTo(width, height);
		sineWavePath.close();
		// The fill is drawn after the stroke segments, so where the two overlap it paints over
		// them.
		canvas.drawPath(sineWavePath, paint_sineWaveContent);
	}
}
