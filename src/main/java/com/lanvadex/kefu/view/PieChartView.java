/*
 * Draws a ring chart in which each list entry passed to drawPie is scaled from a fraction into
 * degrees of arc. drawPie fills the shared angels and colors lists and sets the noValue and
 * onlyType flags, then requests a redraw; onDraw reads only those fields. The paint and sizes are
 * set once, in a pre-draw listener, after layout gives the view a nonzero width. With two or more
 * non-zero entries, each arc is followed by a fixed gap, and fixAngels gives any rounding error to
 * the last arc so arcs plus gaps close the circle.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.bean.UserPoint;

import java.util.ArrayList;
import java.util.List;

public class PieChartView extends View {
	private static final int PADDING = 2;
	private float padding = 0f;
	private boolean noValue = false;//=true表示没有数据
	private boolean onlyType = false;//=true表示只有一种类型
	private boolean isInit = false;//是否初始化，用于控制onPreDraw中的初始化只执行一次
	/**
	 * Full circle in degrees; the single-type case scales entries by this, so 0.25 would be 90
	 * degrees.
	 */
	private float totalAngel = 360;//总角度
	/**
	 * Gap in degrees drawn after every non-zero arc in the multi-slice case.
	 */
	private float marginAngel = 2;//间隔的角度
	/**
	 * Ring thickness in pixels, set to a fifth of the view width, e.g. 300 px wide gives 60.
	 */
	private float stroke = 0;//环形宽度
	/**
	 * Sweep in degrees for each input entry, index-aligned with the input list and with colors;
	 * zero entries are kept so the indices stay matched.
	 */
	private ArrayList<Float> angels = new ArrayList<Float>();
	/**
	 * Color resource IDs, not color values; onDraw resolves them through getResources().
	 */
	private ArrayList<Integer> colors = new ArrayList<Integer>();
	private Paint piePaint = null;//饼图的画笔
	private int width = 0;//宽度
	private int height = 0;//高度
	
	public PieChartView(final Context context, AttributeSet attrs) {
		super(context, attrs);
        ViewTreeObserver vto= getViewTreeObserver();
		// getWidth() is 0 before layout, so sizing waits for the pre-draw pass; if the width is
		// still 0 the check repeats on the next pass, and isInit stops it after the first success.
		vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override  
            public boolean onPreDraw() {
            	if(!isInit){
            		width = getWidth();
            		
            		if(width!=0){
	            		isInit = true;
	                	// Integer division of the int width, so the ring thickness is a whole
	                	// number of pixels.
	                	stroke = width/5;
	                	height = getHeight();
	                	init(context);
            		}
            	}
                // Returning true lets the pending draw go ahead.
                return true;  
            }  
        });
        // Clears the will-not-draw flag so onDraw is actually called for this view.
        this.setWillNotDraw(false);
	}
	
	private void init(Context context){
		padding = dip2px(context, PADDING);
		piePaint = new Paint();
		piePaint.setStyle(Paint.Style.STROKE);
		piePaint.setAntiAlias(true);
		// The stroke is centered on the arc path, which onDraw relies on when insetting the oval.
		piePaint.setStrokeWidth(stroke);
	}
	
	public void drawPie(List<Float> list){
		int size = list.size();
		int count = 0;
		for(int i=0; i<list.size(); i++){
			// Zero entries are counted to choose between the empty, single and multi-slice
			// layouts.
			if(list.get(i)==0f){
				count++;
			}
		}
		// Reset first so flags and lists from an earlier call never mix with this data.
		noValue = false;
		onlyType = false;
		angels.clear();
		colors.clear();
		//没有值
		if(count==size){
			noValue = true;
		}else if(count==size-1){//only one type
			onlyType = true;
			for(int i=0; i<list.size(); i++){
				Float angel = list.get(i)*totalAngel;
				angels.add(angel);
				switch(i){
				case 0:
					colors.add(R.color.pieGreen);
					break;
				case 1:
					colors.add(R.color.pieCoffee);
					break;
				case 2:
					colors.add(R.color.piePink);
					break;
				case 3:
					colors.add(R.color.pieBlue);
					break;
				}
			}
		}else{
			// Each non-zero slice costs one gap; for four entries with one zero, 360 - 3 * 2 = 354
			// degrees are shared out, so 0.5 gets 177.
			float tempTotalAngel = totalAngel-(4-count)*marginAngel;
			for(int i=0; i<list.size(); i++){
				Float angel = list.get(i)*tempTotalAngel;
				angels.add(angel);
				switch(i){
				case 0:
					colors.add(R.color.pieGreen);
					break;
				case 1:
					colors.add(R.color.pieCoffee);
					break;
				case 2:
					colors.add(R.color.piePink);
					break;
				case 3:
					colors.add(R.color.pieBlue);
					break;
				}
			}
			
			fixAngels();
		}
		
		postInvalidate();
	}
	
	public void drawPie(List<Float> list, List<UserPoint> upList){
		int size = list.size();
		int count = 0;
		for(int i=0; i<list.size(); i++){
			if(list.get(i)==0f){
				count++;
			}
		}
		noValue = false;
		onlyType = false;
		angels.clear();
		colors.clear();
		//没有值
		if(count==size){
			noValue = true;
		}else if(count==size-1){//only one type
			onlyType = true;
			for(int i=0; i<list.size(); i++){
				Float angel = list.get(i)*totalAngel;
				angels.add(angel);
				// Color comes from the numeric point item id (1 to 4) of the matching UserPoint,
				// so upList must line up with list; a non-numeric id throws NumberFormatException.
				switch(Integer.parseInt(upList.get(i).getPointItemId())){
				case 1:
					colors.add(R.color.pieGreen);
					break;
				case 2:
					colors.add(R.color.pieCoffee);
					break;
				case 3:
					colors.add(R.color.piePink);
					break;
				case 4:
					colors.add(R.color.pieBlue);
					break;
				}
			}
		}else{
			float tempTotalAngel = totalAngel-(4-count)*marginAngel;
			for(int i=0; i<list.size(); i++){
				Float angel = list.get(i)*tempTotalAngel;
				angels.add(angel);
				switch(Integer.parseInt(upList.get(i).getPointItemId())){
				case 1:
					colors.add(R.color.pieGreen);
					break;
				case 2:
					colors.add(R.color.pieCoffee);
					break;
				case 3:
					colors.add(R.color.piePink);
					break;
				case 4:
					colors.add(R.color.pieBlue);
					break;
				}
			}
			
			fixAngels();
		}
		
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {        
        super.onDraw(canvas);
        // Insetting by half the stroke keeps the whole ring inside the view bounds.
        RectF oval = new RectF(stroke/2, stroke/2, width-stroke/2, height-stroke/2);
        if(noValue){
        	piePaint.setColor(getResources().getColor(R.color.pieYellow));
        	canvas.drawArc(oval, 0f, 360f, false, piePaint);
        }else if(onlyType){
        	for(int i=0; i<angels.size(); i++){
        		if(angels.get(i)!=0f){
        			piePaint.setColor(getResources().getColor(colors.get(i)));
        			canvas.drawArc(oval, 0f, 360f, false, piePaint);
        		}
        	}
        }else{
        	// -90 degrees is twelve o'clock; arcs then run clockwise in list order.
        	float startAngel = -90f;
        	for(int i=0; i<angels.size(); i++){
        		if(angels.get(i)!=0f){
        			piePaint.setColor(getResources().getColor(colors.get(i)));
        			canvas.drawArc(oval, startAngel, angels.get(i), false, piePaint);
        			
        			// Only non-zero arcs advance the start, so empty entries add no gap.
        			startAngel += angels.get(i)+marginAngel;
        		}
        	}
        }
    }
	
	/**
	 * Example: 0.5, 0.3, 0.2, 0 give 177 + 106.2 + 70.8 plus three 2-degree gaps; if float
	 * rounding makes the total differ from 360, the 0.2 arc absorbs the difference.
	 */
	private void fixAngels(){
		if(noValue||onlyType){
			return;
		}
		
		float sum = 0f;
		float temp = 0f;
		int index = 0;
		for(int i=0; i<angels.size(); i++){
			if(angels.get(i)!=0f){
				temp = angels.get(i);
				index = i;
				sum+=angels.get(i)+marginAngel;
    		}
		}
		
		if(sum!=360f){
			temp+=(360f-sum);
			angels.set(index, temp);
		}
	}
	
	/**
	 * Adding 0.5 before truncating rounds to the nearest pixel, e.g. 2 dp at density 2.75 is 5.5 +
	 * 0.5, giving 6.
	 */
	private int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
	
	/**
	 * Same rounding in reverse, dividing by density.
	 */
	private int px2dip(Context context, float pxValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
}
