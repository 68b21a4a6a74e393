/*
 * Draws a horizontal scale of evenly spaced ticks with numeric labels, plus a filled bar whose
 * length follows the progress value. Each onDraw rebuilds every rectangle, tick and label from the
 * current fields and the sizes returned by DisplayTools. setProgress calls invalidate so the bar
 * redraws, while the other setters only take effect on the next draw. One tick interval stands for
 * 3 progress units, and the labels step by 300.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lanvadex.kefu.util.DisplayTools;

public class ActivityProgressbar extends View {
	/**
	 * Number of ticks; the width is split into length+1 parts, so the ticks sit at 1/(length+1)
	 * through length/(length+1) of it.
	 */
	private int length=6;
	/** 初始进度 */
	private float progress = 0;
	/** 背景颜色，默认灰色 */
	private int bgColor = Color.GRAY;
	private Context mContext;
	DisplayTools dispaly;
	/** 进度颜色，默认橙色 */
	private int progressColor = Color.parseColor("#FF8000");
	private int textColor = Color.DKGRAY;
	private int textSize = 20;
	public ActivityProgressbar(Context context) {
		super(context);
		this.mContext = context;
		dispaly = new DisplayTools(mContext);
	}
	public ActivityProgressbar(Context context,AttributeSet ats) {
		super(context, ats);
		this.mContext = context;
		dispaly = new DisplayTools(mContext);
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		init(canvas);
	}
	private void init(Canvas canvas) {
		// 背景，进度，刻度，刻度文本。。。
		// 背景
		Paint mPaintRectF = new Paint();
		mPaintRectF.setAntiAlias(true);
		mPaintRectF.setColor(bgColor);
		float width = dispaly.getScreenSize()[0];
		// Vertical anchor of the scale: the grey track spans r to r+5, the progress bar r-5 to
		// r+5, and the labels sit at 2r+20.
		float r=(float) dispaly.getScreenSize()[1]/50;
		RectF rectBg = new RectF(1*width/(length+1),r, 
				length*width/(length+1),5+r);
		canvas.drawRect(rectBg, mPaintRectF);
		// 进度
		mPaintRectF.setColor(progressColor);
		RectF rectBg1 = new RectF(1*width/(length+1),r-5,
				(float)(progress/3+1)*width/(length+1),5+r);
		canvas.drawRect(rectBg1, mPaintRectF);
		// 刻度
		Paint mPaintCircle = new Paint();
		mPaintCircle.setAntiAlias(true);
		mPaintCircle.setColor(bgColor);
		for(int i=1;i<=length;i++){
			// Tick i is highlighted when it lies at or behind the bar end; for example, progress 6
			// gives 6/3+1=3, so ticks 1 to 3 are highlighted.
			if(i<=(progress/3+1)){
				mPaintCircle.setColor(progressColor);
			}else{
				mPaintCircle.setColor(bgColor);
			}
			canvas.drawLine(i*width/(length+1), 10+r,
					i*width/(length+1), r-10, mPaintCircle);
			
		}
		
		// 刻度文本
		Paint mPaintText = new Paint();
		mPaintText.setAntiAlias(true);
		mPaintText.setColor(textColor);
		mPaintText.setTextSize(textSize);
		float x=0;
		for(int i=1;i<=length;i++){
			if(i<=(progress/3+1)){
				mPaintText.setColor(progressColor);
			}else{
				mPaintText.setColor(textColor);
			}
			String t=new StringBuilder().append((i-1)*(300)).toString();
			// The label is shifted left by an amount picked from its digit count; a length not
			// listed here keeps the x from the previous tick.
			if(t.trim().length()==1){
				 x=i*width/(length+1)-r/5;
			}else if(t.trim().length()==3){
				 x=i*width/(length+1)-(5*r)/6;
			}else if(t.trim().length()==4){
				 x=i*width/(length+1)-(1.1f)*r;
			}
			canvas.drawText(new StringBuilder().append((i-1)*(300)).toString(),
					x, 2*r+20,
					mPaintText);
		}
	}
	
	/**
	 * 设置随流量变化的值
	 * @param speedB 增加的进度值，超过最大值时直接设为最大值
	 * */
	public void setProgress(float speedB) {
		// Only the increment itself is compared with the cap; a smaller increment is added to the
		// running total.
		if(speedB>(length-1)*3){
			this.progress=(length-1)*3;
		}else{
			this.progress += speedB;
		}
		invalidate();// 刷新---

	}
	/**
	 * 设置背景颜色
	 * @param bgColor,默认灰色
	 * */
	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}
	/**
	 * 进度颜色
	 * @param progressColor,默认橙色
	 * */
	public void setProgressColor(int progressColor) {
		this.progressColor = progressColor;
	}
	/**
	 * 设置刻度文字颜色
	 * @param textColor,默认深灰色
	 * */
	public void setTextColor(int textColor) {
		this.textColor=textColor;
	}
	/**
	 * 设置刻度数
	 * @param length,默认6个刻度
	 * */
	public void setLength(int length) {
		this.length=length;
	}
	/**
	 * 设置刻度文字大小
	 * @param textSize,默认20px
	 * */
	public void setTextSize(int textSize) {
		this.textSize=textSize;
	}
}
