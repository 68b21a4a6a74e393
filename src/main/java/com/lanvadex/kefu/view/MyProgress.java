/*
 * Draws a semicircular gauge: a stroked half-ring standing on the bottom edge of the view,
 * thirteen dots spaced every 15 degrees on a wider arc, and a triangular pointer at the current
 * angle. Sizes come from one dimension resource in init, and colors from resources in the
 * constructors. setDegree stores the angle and schedules a redraw. onDraw recomputes every radius
 * from the current width, so the view rescales on each pass. Angle 0 is the left end of the arc,
 * 90 the top and 180 the right end.
 */
package com.lanvadex.kefu.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.lanvadex.kefu.R;
import com.lanvadex.kefu.util.ULog;

public class MyProgress extends View {
	private Path ArcPath = null;
	private Path trianglePath = null;
	private double height = 0;
	private double width = 0;
	private Paint paint_point_use = null;
	private Paint paint_point_unuse = null;
	private Paint paint_cicle = null;
	private Paint paint_arrow = null;
	private double pointRadius = 6;
	/**
	 * Radius of the stroked half-ring, recomputed in onDraw as half the width minus
	 * cicleInnerRetractDistance.
	 */
	private double cicleInnerRadius = 0;
	/**
	 * Radius of the dot arc, recomputed in onDraw as half the width minus
	 * cicleExtrRetractDistance, so it sits outside the half-ring.
	 */
	private double cicleExtrRadius = 0;
	private double triangleRadius = 0;
	private double triangleside = 12;
	private double cicleInnerWidth = 2;
	private double cicleInnerRetractDistance = 24;
	private double cicleExtrRetractDistance = 8;
	private double triangleRetractDistance = 24;
	/**
	 * Pointer angle in degrees, measured from the left end of the arc (0) over the top (90) to the
	 * right end (180); dots at or below it are drawn in the used color.
	 */
	private double degree_use = 0;
	private int semiCircleColor = 0;
	private int pointCircleColor_Use = 0;
	private int pointCircleColor_UnUse = 0;
	private int triangleColor = 0;
	private Context context;
	
	public MyProgress(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// Colors must be read before init(), because init copies them into the paints.
		semiCircleColor = getResources().getColor(R.color.index_flow);
		pointCircleColor_Use = getResources().getColor(R.color.index_flow);
		pointCircleColor_UnUse = getResources().getColor(R.color.index_point_gray);
		triangleColor = getResources().getColor(R.color.index_arrow);
		init();
	}
	
	public MyProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		semiCircleColor = getResources().getColor(R.color.index_flow);
		pointCircleColor_Use = getResources().getColor(R.color.index_flow);
		pointCircleColor_UnUse = getResources().getColor(R.color.index_point_gray);
		triangleColor = getResources().getColor(R.color.index_arrow);
		init();
	}
	
	public MyProgress(Context context) {
		super(context);
		this.context = context;
		semiCircleColor = getResources().getColor(R.color.index_flow);
		pointCircleColor_Use = getResources().getColor(R.color.index_flow);
		pointCircleColor_UnUse = getResources().getColor(R.color.index_point_gray);
		triangleColor = getResources().getColor(R.color.index_arrow);
		init();
	}
	
	private void init() {
		// Every size is a multiple of one dimension; for example, 12 px gives a dot radius of 8, a
		// pointer side of 16, a ring stroke of 4, a dot-arc inset of 12 and a ring inset of 36.
		double tempPointWidth =  context.getResources().getDimensionPixelOffset(R.dimen.width_1_80);
		pointRadius = tempPointWidth / 1.5;
		triangleside = pointRadius * 2;
		cicleInnerWidth = tempPointWidth / 3;
		cicleExtrRetractDistance = tempPointWidth;
		cicleInnerRetractDistance = tempPointWidth * 3;
		triangleRetractDistance = tempPointWidth * 3;
		ULog.d("chenggs", "tempPointWidth:" + tempPointWidth);
		paint_point_use = new Paint();
		paint_point_unuse = new Paint();
		paint_cicle = new Paint();
		paint_arrow = new Paint();
		paint_point_use.setAntiAlias(true);
		paint_point_unuse.setAntiAlias(true);
		paint_cicle.setAntiAlias(true);
		paint_arrow.setAntiAlias(true);
		paint_point_use.setStyle(Paint.Style.FILL);
		paint_point_unuse.setStyle(Paint.Style.FILL);
		paint_cicle.setStyle(Paint.Style.STROKE);
		paint_arrow.setStyle(Paint.Style.FILL);
		paint_cicle.setStrokeWidth((float)cicleInnerWidth);
		paint_point_use.setColor(pointCircleColor_Use);
		paint_point_unuse.setColor(pointCircleColor_UnUse);
		paint_cicle.setColor(semiCircleColor);
		paint_arrow.setColor(triangleColor);
	}
	
	/**
	 * postInvalidate lets this be called from a non-UI thread; the new angle takes effect on the
	 * next onDraw.
	 */
	public void setDegree(double degree) {
		degree_use = degree;
		postInvalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		height = getHeight();
		width = getWidth();
		// Both arcs are centred at (width/2, height), because x = r - r·cos + inset, with r =
		// width/2 - inset, gives width/2 when cos is 0.
		cicleInnerRadius = (float) (width / 2 - cicleInnerRetractDistance);
		cicleExtrRadius = (float) (width / 2 - cicleExtrRetractDistance);
		triangleRadius = cicleInnerRadius;
		float cx = 0;
		float cy = 0;
		ArcPath = new Path();
		ArcPath.moveTo((float)height, (float)(width - cicleInnerRetractDistance));
		// Traces the half-ring in 1-degree steps: i=0 lands at (inset, height), i=90 at the top
		// (width/2, height - r) and i=180 at (width - inset, height).
		for(int i = 0; i <= 180; i++) {
			double degree_t_A = Math.toRadians(i);
			double sinNum_A = Math.sin(degree_t_A);
			double cosNum_A = Math.cos(degree_t_A);
			cx = (float) (cicleInnerRadius - cicleInnerRadius * cosNum_A + cicleInnerRetractDistance);
			cy = (float) (height - cicleInnerRadius * sinNum_A);
			ArcPath.lineTo(cx, cy);
		}
		ArcPath.close();
		canvas.drawPath(ArcPath, paint_cicle);
		// Thirteen dots at 0, 15, …, 180 degrees along the outer arc.
		for(int i = 0; i < 13; i++) {
			double degree = i * 15;
			double degree_t = Math.toRadians(degree);
			double temp = cicleExtrRadius * Math.sin(degree_t);
			cx = (float) (cicleExtrRadius - cicleExtrRadius * Math.cos(degree_t) + cicleExtrRetractDistance);
			cy = (float) (height - temp);
			// The two end dots lie on the bottom edge, so they are lifted by one dot radius to
			// keep them whole inside the view.
			if(i == 0 || i == 12) {
				cy = (float) (cy - pointRadius);
			}
			// A dot is lit when the pointer angle has reached it; for example, 45 lights the dots
			// at 0, 15, 30 and 45. An angle of 0 lights none, not even the first dot.
			if(degree_use >= degree && degree_use > 0) {
				canvas.drawCircle(cx, cy, (float)pointRadius, paint_point_use);
			} else {
				canvas.drawCircle(cx, cy, (float)pointRadius, paint_point_unuse);
			}
		}
		// Law of cosines: this is the central angle whose chord on the ring equals triangleside,
		// so the pointer's base corners B and C sit exactly one side length apart on the ring.
		double degree_triangle_cos = (Math.pow(cicleInnerRadius, 2) * 2 - Math.pow(triangleside, 2)) / (2 * Math.pow(cicleInnerRadius, 2));
		double degree_triangle = Math.acos(degree_triangle_cos) / Math.PI * 180;
		// Height of an equilateral triangle with side s, s·√3/2. The apex is pushed out by this
		// much beyond the ring.
		double triangle_point4up = Math.sqrt(Math.pow(triangleside, 2) - Math.pow(triangleside / 2, 2));
		// triangleRadius was reset to the ring radius at the start of this pass, so the apex
		// radius is the ring radius plus the triangle height.
		triangleRadius = triangleRadius + triangle_point4up;
		triangleRetractDistance = cicleInnerRetractDistance;
		// The inset is reduced by the same height, so the apex circle keeps its centre at width/2.
		triangleRetractDistance = triangleRetractDistance - triangle_point4up;
		double degree_A = degree_use;
		double degree_t_A = Math.toRadians(degree_A);
		double degree_t_B = Math.toRadians(degree_A - degree_triangle / 2);
		double degree_t_C = Math.toRadians(degree_triangle / 2 + degree_A);
		double sinNum_A = Math.sin(degree_t_A);
		double cosNum_A = Math.cos(degree_t_A);
		double sinNum_B = Math.sin(degree_t_B);
		double cosNum_B = Math.cos(degree_t_B);
		double sinNum_C = Math.sin(degree_t_C);
		double cosNum_C = Math.cos(degree_t_C);
		// A is the apex on the larger radius at the pointer angle. B and C lie on the ring at the
		// pointer angle minus and plus half the chord angle.
		float cx_A = (float) (triangleRadius - triangleRadius * cosNum_A + triangleRetractDistance);
		float cx_B = (float) (cicleInnerRadius - cicleInnerRadius * cosNum_B + cicleInnerRetractDistance);
		float cx_C = (float) (cicleInnerRadius - cicleInnerRadius * cosNum_C + cicleInnerRetractDistance);
		float cy_A = (float) (height - triangleRadius * sinNum_A);
		float cy_B = (float) (height - cicleInnerRadius * sinNum_B);
		float cy_C = (float) (height - cicleInnerRadius * sinNum_C);
		trianglePath = new Path();
		trianglePath.moveTo(cx_A, cy_A);
		trianglePath.lineTo(cx_B, cy_B);
		trianglePath.lineTo(cx_C, cy_C);
		trianglePath.close();
		canvas.drawPath(trianglePath, paint_arrow);
	}
}
