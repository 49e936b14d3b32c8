/*
 * A custom View used as a moving bubble that its owner draws directly onto a canvas. init gives it
 * a center, a radius, a random color from Utils, its paints and a random speed. onDraw paints a
 * shadow, the colored body, a border and a highlight. applySpeed moves the circle and bounces it
 * off the screen edges, stopSpeed freezes it, and collide tests overlap with another circle and
 * starts that one growing.
 */
package com.dorlezo.colorpop.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;

import java.util.Random;

public class Circle extends View {

    private PointF mCenter;
    private float mRadius;
    private int mColor;

    private float mSpeedX;
    private float mSpeedY;

    private Paint mPaint;
    private Paint mGlowPaint;
    private Paint mShadowPaint;
    private Paint mBorderPaint;

    private Context mContext;


    /**
     * Only this constructor stores the context that init reads for the glow and shadow colors, and
     * CircleManager creates every circle through it.
     */
    public Circle(Context context) {
        super(context);
        mContext = context;
    }

    public Circle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Circle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(PointF center, float radius) {
        mCenter = center;
        mRadius = radius;
        mColor = Color.parseColor(Utils.generateColor()); //Set the color to a random color

        mPaint = new Paint();
        mPaint.setColor(mColor);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setAntiAlias(true);

        mBorderPaint = new Paint();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(mColor);
        mBorderPaint.setStrokeWidth(1);
        mBorderPaint.setAntiAlias(true);

        mGlowPaint = new Paint();
        mGlowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mGlowPaint.setColor(ContextCompat.getColor(mContext, R.color.bubble_glow));
        mGlowPaint.setAntiAlias(true);

        mShadowPaint = new Paint();
        mShadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mBorderPaint.setStrokeWidth(1);
        mShadowPaint.setColor(ContextCompat.getColor(mContext, R.color.bubble_shadow));
        mShadowPaint.setAntiAlias(true);

        Random rnd = new Random();
        // The speed is an integer step above MIN_SPEED: with MIN 2 and MAX 4, nextInt(3) yields 0
        // to 2, so the speed is 2, 3 or 4. It is always positive, so every circle starts moving
        // right and down.
        mSpeedX = rnd.nextInt((int) (Utils.MAX_SPEED - Utils.MIN_SPEED) + 1) + Utils.MIN_SPEED ;
        mSpeedY = rnd.nextInt((int) (Utils.MAX_SPEED - Utils.MIN_SPEED) + 1) + Utils.MIN_SPEED ;
        //make sure to check bound to avoid too low of speed
        if(mSpeedX <= Utils.MIN_SPEED) {
            mSpeedX += 0.4f;
        }
        if(mSpeedY <= Utils.MIN_SPEED) {
            mSpeedY += 0.4f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The shadow is drawn first, offset 3 px right and down, so the body drawn over it leaves
        // only its edge visible.
        canvas.drawCircle(this.getCenter().x + 3, this.getCenter().y + 3, this.getRadius() - 1, mShadowPaint);
        canvas.drawCircle(this.getCenter().x, this.getCenter().y, this.getRadius(), mPaint );
        canvas.drawCircle(this.getCenter().x, this.getCenter().y, this.getRadius(), mBorderPaint );

        // The highlight is a circle of half the radius, shifted up and left by a third of the
        // radius.
        canvas.drawCircle(this.getCenter().x - mRadius/3, this.getCenter().y - mRadius/3, mRadius/2, mGlowPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCenter(PointF center) {
        this.mCenter = center;
    }

    public PointF getCenter() {
        return this.mCenter;
    }

    public float getRadius() {
        return this.mRadius;
    }

    public void setRadius(float radius) {
        this.mRadius = radius;
    }

    public int getColor() {
        return this.mColor;
    }

    public void setColor(int color) { this.mColor = color; }

    /**
     * Move the circle according to the current speed
     */
    public void applySpeed() {
        // The edges are tested on the center after moving, so a bubble may cross an edge by up to
        // one step before its direction flips. Half of the bubble can leave the screen.
        mCenter.x += mSpeedX;
        mCenter.y += mSpeedY;

        if(mCenter.x >= Utils.WIDTH){
            mSpeedX *= -1;
        }
        if(mCenter.x <= 0) {
            mSpeedX *= -1;
        }
        if(mCenter.y >= Utils.HEIGHT) {
            mSpeedY *= -1;
        }
        if(mCenter.y <= 0) {
            mSpeedY *= -1;
        }
    }

    /**
     * Stop the movement of the circle
     */
    public void stopSpeed() {
        mSpeedX = 0;
        mSpeedY = 0;
    }

    /**
     * Check 'this' circle collision with a circle c
     * @param c
     * @return true if the circles are colling
     */
    public boolean collide(Circle c) {
        //check if the two circles overlap
        float distX = c.getCenter().x - this.getCenter().x;
        float distY= c.getCenter().y - this.getCenter().y;
        float radDistance = c.getRadius() + this.getRadius();

        // Comparing squared distances avoids a square root. Example: centers 30 and 40 apart give
        // 2500, which is below 66 squared (4356) for two radius-33 circles, so they overlap.
        if (distX*distX + distY*distY < radDistance * radDistance ) {
            //stop circle c movement and pop it
            c.stopSpeed();
            c.setRadius(c.getRadius() + Utils.CIRCLE_POP_SPEED);
            return true;
        }
        return false;
    }

    @Override
    public String toString() {
        return "Circle{" +
                "mCenter=" + mCenter +
                ", mRadius=" + mRadius +
                ", mColor='" + mColor + '\'' +
                ", mSpeedX=" + mSpeedX +
                ", mSpeedY=" + mSpeedY +
                '}';
    }
}
