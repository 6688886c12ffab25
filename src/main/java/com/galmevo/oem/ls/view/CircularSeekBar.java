/*
 * Draws an arc-shaped slider around the view centre that maps an angle offset within sweepAngle to
 * an integer from minValue to maxValue, shown with a "℃" suffix. onMeasure derives the radius,
 * thumb size and the positions of the minus and plus bitmaps, which sit just past each end of the
 * arc. setCurrentValue and drags update currentAngle and the thumb point; onDraw always draws the
 * grey track and buttons, and only when setOnClick(true) has been called does it draw the gradient
 * progress, thumb and value. Touches are ignored until then, and on release the listener gets
 * OnChange(true) for a step, a drag or a tap above the arc ends.
 */
package com.galmevo.oem.ls.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.galmevo.oem.ls.R;

public class CircularSeekBar extends View{
	
	/**
	 * The 11 colours pair with the 11 positions below, as SweepGradient needs equal lengths.
	 * Positions are fractions of a full turn measured clockwise from 3 o'clock.
	 */
	private static final int[] SECTION_COLORS = { 0xFFFF4800, 0xFFFF0042,	
		0xFFFF00F0, 0xFF29b4FF, 0xFF28EDFF, 0xFF1AD966,
		0xFF00C212, 0xFF1Ad92C, 0xFF77FF08, 0xFFF0ff00, 0xFFff9600};
	
	private static final float[] SECTION_COLORS_POSITIONS = { 0.05f,0.1f,
		0.3f, 0.35f, 0.56f, 0.62f, 0.65f, 0.775f, 0.78f, 0.85f, 1f };
	

	private Paint mCircleSeekBarRing;
	private Paint mCircleSeekBarBg;
	private RectF mCircularSeekBarRect;
	private float mCircularSeekBarRadius;
	private float mCircularSeekBarWidth;

	private float slidePointSize;
	private float slidePointTextSize;
	private Paint slideOuterCircle;
	private Paint slideInnerCircle;
	private Paint slideCircleText;

	private float slidePointX;
	private float slidePointY;
	private float cx;
	private float cy;
	private RectF subBtnRect;
	private RectF addBtnRect;	
	/**
	 * Central angle whose chord is twice slidePointSize: 2*asin(size/radius). It places each
	 * button's centre one button width beyond an arc end.
	 */
	private float adjustOffsetAngle ;
	
	private OnChangeActionListener mChange = null;
	
	private boolean isOnclick = false;
	private boolean isMove = false;
	
	private int minValue = 1;
	private int maxValue = 30;
	
	/**
	 * Angles are in degrees, clockwise from 3 o'clock as on Canvas. currentAngle is an offset from
	 * startAngle kept in 0..sweepAngle, and the defaults 210 and 120 span 210° to 330° across the
	 * top.
	 */
	private float currentAngle = 0;
	private float startAngle = 210.00f;
	private float sweepAngle = 120.00f;
	
	private Bitmap subBitmap = null;
	private Bitmap addBitmap = null;

	private Context mContext;
	
	public CircularSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}
	
	private void init(){
	    subBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circleseekbar_sub);
	    addBitmap = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.circleseekbar_add);
	    
	    slideInnerCircle = new Paint();
		slideInnerCircle.setColor(Color.parseColor("#bee8e5"));
		slideInnerCircle.setAntiAlias(true);
		slideInnerCircle.setStyle(Paint.Style.FILL);
	    
	    slideOuterCircle = new Paint();
		slideOuterCircle.setColor(this.getResources().getColor(R.color.main_blue));
		slideOuterCircle.setAntiAlias(true);
		slideOuterCircle.setStyle(Paint.Style.FILL);
		
		slideCircleText = new Paint();
		slideCircleText.setTypeface(Typeface.SANS_SERIF);		
		slideCircleText.setColor(this.getResources().getColor(R.color.main_blue));
		
		mCircleSeekBarRing = new Paint();
		mCircleSeekBarRing.setColor(Color.RED);
		mCircleSeekBarRing.setAntiAlias(true);
		mCircleSeekBarRing.setStyle(Paint.Style.STROKE);
		
		mCircleSeekBarBg = new Paint();
		mCircleSeekBarBg.setColor(Color.parseColor("#999999"));
		mCircleSeekBarBg.setAntiAlias(true);
		mCircleSeekBarBg.setStyle(Paint.Style.STROKE);
		
		mCircularSeekBarRect = new RectF();	
		subBtnRect = new RectF();
		addBtnRect = new RectF();		
	}	
	
	/**
	 * Diameter is 85% of the smaller side, and sizes are truncated to whole pixels. Example
	 * 400x500: diameter 340, radius 170, stroke (int)2.04=2, thumb (int)20.4=20, text 13, offset
	 * 2*asin(20/170) ≈ 13.5°, centre (200,250).
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);		
		float mDiameter;
		float mWidth = getMeasuredWidth() * 0.85f;
		float mHeight = getMeasuredHeight() * 0.85f;
		
		mDiameter = mWidth > mHeight ? mHeight : mWidth;
		cx = getMeasuredWidth() / 2;
		cy = getMeasuredHeight() / 2;
		
		mCircularSeekBarRadius = mDiameter / 2;
		mCircularSeekBarWidth = (int) (mCircularSeekBarRadius * 0.012);
		slidePointSize = (int) (mCircularSeekBarRadius * 0.12);
		slidePointTextSize = (int) (mCircularSeekBarRadius * 0.08);
		adjustOffsetAngle = (float) (2.0* Math.toDegrees(Math.asin(slidePointSize/mCircularSeekBarRadius)));
		
		slideCircleText.setTextSize(slidePointTextSize);
		mCircleSeekBarRing.setStrokeWidth(mCircularSeekBarWidth);
		mCircleSeekBarBg.setStrokeWidth(mCircularSeekBarWidth);
		 
		// The thumb is recomputed here because a value set before measuring used a radius of 0.
		slidePointX = (float) (cx + mCircularSeekBarRadius * Math.cos(Math.toRadians(startAngle + currentAngle)));
		slidePointY = (float) (cy + mCircularSeekBarRadius * Math.sin(Math.toRadians(startAngle + currentAngle)));
		initRectF();		
	}
	
	private void initRectF(){
		mCircularSeekBarRect.left = cx - mCircularSeekBarRadius;
		mCircularSeekBarRect.right = cx + mCircularSeekBarRadius;
		mCircularSeekBarRect.top = cy - mCircularSeekBarRadius;
		mCircularSeekBarRect.bottom = cy + mCircularSeekBarRadius;
		
		// The minus button is a 2*slidePointSize square centred on the circle at startAngle minus
		// the offset; the plus button mirrors it past the far end.
		subBtnRect.left = (float) (cx + mCircularSeekBarRadius * Math.cos(Math.toRadians(startAngle - adjustOffsetAngle)) - slidePointSize);
		subBtnRect.top = (float) (cy + mCircularSeekBarRadius * Math.sin(Math.toRadians(startAngle - adjustOffsetAngle)) - slidePointSize);
		subBtnRect.right = subBtnRect.left + slidePointSize * 2;
		subBtnRect.bottom = subBtnRect.top + slidePointSize * 2;
		
		addBtnRect.left = (float) (cx + mCircularSeekBarRadius * Math.cos(Math.toRadians(startAngle + sweepAngle + adjustOffsetAngle)) - slidePointSize);
		addBtnRect.top = (float) (cy + mCircularSeekBarRadius * Math.sin(Math.toRadians(startAngle + sweepAngle + adjustOffsetAngle)) - slidePointSize);
		addBtnRect.right = addBtnRect.left + slidePointSize * 2;
		addBtnRect.bottom = addBtnRect.top + slidePointSize * 2;
	}

	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		drawCircularSeekBar(canvas);
		drawBtn(canvas);
		canvas.restore();		
	}
	
	private void drawCircularSeekBar(Canvas canvas){
		// Subtracting half the size here and adding it back below keeps the circles centred on
		// slidePointX/Y.
		float xPoint = slidePointX - slidePointSize / 2;
		float yPoint = slidePointY - slidePointSize / 2;
		
		// The track runs from the minus button's centre to the plus button's centre, so it is
		// widened by the offset on both sides.
		canvas.drawArc(mCircularSeekBarRect, startAngle - adjustOffsetAngle,  adjustOffsetAngle*2 + sweepAngle, false, mCircleSeekBarBg);

		if(isOnclick){
			Shader mSweepGradient = new SweepGradient(cx, cy, SECTION_COLORS,SECTION_COLORS_POSITIONS);
			mCircleSeekBarRing.setShader(mSweepGradient);			
			// The progress arc starts at the minus button's centre and ends at the thumb.
			canvas.drawArc(mCircularSeekBarRect, startAngle - adjustOffsetAngle, adjustOffsetAngle+currentAngle, false, mCircleSeekBarRing);	

			canvas.drawCircle(slidePointSize / 2 + xPoint, slidePointSize / 2
					+ yPoint, slidePointSize, slideOuterCircle);
			canvas.drawCircle(slidePointSize / 2 + xPoint, slidePointSize / 2
					+ yPoint, slidePointSize - mCircularSeekBarWidth, slideInnerCircle);

			// Truncating linear map; with defaults, an angle of 60 gives 29*60/120+1 = 15.5, shown
			// as 15.
			int value = (int) (((maxValue-minValue) * currentAngle / sweepAngle) + minValue);
			canvas.drawText(value + "℃", slidePointSize / 2 + xPoint
					- slidePointTextSize, slidePointSize / 2
					+ yPoint + slidePointTextSize / 2, slideCircleText);
		}
	}
	
	private void drawBtn(Canvas canvas){
		canvas.drawBitmap(subBitmap, null, subBtnRect, null);
		canvas.drawBitmap(addBitmap, null, addBtnRect, null);
	}
	
	/**
	 * Clamps to the range, then maps linearly onto the sweep; maxValue must differ from minValue
	 * or the division has no finite result. Example with defaults: 30 maps to 29*120/29 = 120, the
	 * far end.
	 */
	public void setCurrentValue(int value){	
		if(value < minValue){		    	
			value = minValue;
	    }
	    if(value > maxValue){
	    	value = maxValue;
	    }
		currentAngle = (value - minValue) * sweepAngle / (maxValue - minValue);
		if(currentAngle>=sweepAngle){
			currentAngle = sweepAngle;
		}else if(currentAngle<=0){
			currentAngle = 0;
		}
		slidePointX = (float) (cx + mCircularSeekBarRadius * Math.cos(Math.toRadians(currentAngle+startAngle)));
		slidePointY = (float) (cy + mCircularSeekBarRadius * Math.sin(Math.toRadians(currentAngle+startAngle)));
		invalidate();
	}
	
	public int getCurrentValue(){
		return (int) (((maxValue-minValue) * currentAngle / sweepAngle) + minValue);
	}
	
	/**
	 * Neither this nor the setters below recompute the button rects or thumb; those follow on the
	 * next measure or setCurrentValue.
	 */
	public void setStartAngle(float startAngle){
		this.startAngle = startAngle;
	}
	
	/**
	 * Stored as a sweep relative to the current startAngle, so setStartAngle must be called first.
	 */
	public void setEndAngle(float endAngle){
		this.sweepAngle = endAngle-this.startAngle;
	}

	public void setMinValue(int minValue){
		this.minValue = minValue;
	}
	
	public void setMaxValue(int maxValue){
		this.maxValue = maxValue;
	}

	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning false while disabled lets the parent handle the gesture.
		if(!isOnclick){
			return false;
		}
		
		float moveX = event.getX();
		float moveY = event.getY();
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:	   
            // A press is accepted only within slidePointSize of the circle line; with radius 170
            // and thumb 20 that is 150 to 190 pixels from the centre.
            float distance = (float) Math.sqrt( Math.pow(moveX - cx, 2)
    		+ Math.pow(moveY - cy, 2));
            if( distance > mCircularSeekBarRadius+slidePointSize 
            		|| distance < mCircularSeekBarRadius-slidePointSize){
            	return false;
            }
           
            break;
          
        case MotionEvent.ACTION_MOVE:   
            // The line cy + r*sin(startAngle) is the height of the arc ends (cy - r/2 for 210°);
            // only moves above it count, and only when a listener is set.
            if(mChange != null && moveY < cy + mCircularSeekBarRadius * Math.sin(Math.toRadians(startAngle))){
				isMove = true;
			}
            moved(moveX, moveY);
            break;
            
        // Button taps win over drags; a plain tap elsewhere still sets the angle through moved
        // when it lands above the arc-end line.
        case MotionEvent.ACTION_UP:
            if(clickOnSub(moveX, moveY) && mChange != null){
                setCurrentValue(getCurrentValue() - 1);
                mChange.OnChange(true);
            }else if(clickOnAdd(moveX, moveY) && mChange != null){
                setCurrentValue(getCurrentValue() + 1);
                mChange.OnChange(true);
            }else if((isMove || moved(moveX, moveY)) && mChange != null){
            	mChange.OnChange(true);
            }
            isMove = false;
            break;
            default:
            	break;
        }
		return true;
	}
	
	private boolean clickOnSub(float x,float y){
		if(subBtnRect.contains(x, y)){
			return true;
		}
		return false;
	}
	
	private boolean clickOnAdd(float x,float y){
		if(addBtnRect.contains(x, y)){
			return true;
		}
		return false;
	}
	
	/**
	 * Points below the arc-end line are ignored but still trigger a redraw. atan2 of the vector
	 * from the touch to the centre plus 180 gives the touch's own angle; a touch straight above
	 * the centre gives 90+180-210 = 60, the middle of the default sweep.
	 */
	private boolean moved(float x,float y){ 
		boolean isRun = true;
		if(y > cy + mCircularSeekBarRadius * Math.sin(Math.toRadians(startAngle))){
			isRun = false;
		}
		if(isRun){
			currentAngle = (float) (Math.toDegrees(Math.atan2(cy - y,cx - x)) - startAngle + 180);
			if(currentAngle>=sweepAngle){
				currentAngle = sweepAngle;
			}else if(currentAngle<=0){
				currentAngle = 0;
			}
			
			slidePointX = (float) (cx + mCircularSeekBarRadius * Math.cos(Math.toRadians(currentAngle+startAngle)));
			slidePointY = (float) (cy + mCircularSeekBarRadius * Math.sin(Math.toRadians(currentAngle+startAngle)));

			invalidate();
		}else{
			invalidate();
		}
		return isRun;
	}
	
	public void setOnChangeActionListener(OnChangeActionListener change){
		mChange = change;
	}
	
	/**
	 * Enables both touch handling and the progress drawing, but does not redraw by itself.
	 */
	public void setOnClick(boolean isOnclick){
		this.isOnclick = isOnclick;
	}
	
	/**
	 * This view always passes true to OnChange.
	 */
	public interface OnChangeActionListener {
		public void OnChange(boolean single);
	}
	
}
