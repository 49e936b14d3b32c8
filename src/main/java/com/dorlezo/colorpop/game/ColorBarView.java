/*
 * A score bar drawn at the top center of the game canvas. It is a rounded track ending in a circle
 * that holds a check icon, with a fill whose length follows score over target and the score number
 * to the left. Its position and sizes come from Utils' static metrics, read once in init, so
 * Utils.setMetrics must run before it is constructed. CircleManager sets the target when a level
 * starts and calls draw and setScore each frame.
 */
package com.dorlezo.colorpop.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import androidx.core.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;

public class ColorBarView extends View {

    private Paint mPaint;
    private Paint mPaintOutline;
    private Paint mPaintText;
    private Context mContext;

    private int mTextWidth;
    private int score;
    private int target;

    private float left, top;
    private float right, bot;

    private Rect textBounds;
    private String mText;
    private Paint mBorderPaint;

    private Drawable mDrawable;

    public ColorBarView(Context context) {
        super(context);
        init(context);
    }

    public ColorBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ColorBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view always measures to the fixed bar metrics.
        super.onMeasure(MeasureSpec.makeMeasureSpec(Utils.COLOR_BAR_WIDTH, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(Utils.COLOR_BAR_HEIGHT, MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        // Draw the outline
        canvas.drawRoundRect(left, top, right, bot, Utils.COLOR_BAR_CORNER_RADIUS, Utils.COLOR_BAR_CORNER_RADIUS, mBorderPaint);
        // The filled background drawn next covers the inner part of this 5 px white stroke,
        // leaving a white rim around the track and the end circle.
        canvas.drawCircle(right, top + Utils.COLOR_BAR_HEIGHT/2, Utils.COLOR_BAR_RADIUS, mBorderPaint);

        canvas.drawRoundRect(left, top, right, bot, Utils.COLOR_BAR_CORNER_RADIUS, Utils.COLOR_BAR_CORNER_RADIUS,
                mPaintOutline);
        canvas.drawCircle(right, top + Utils.COLOR_BAR_HEIGHT/2, Utils.COLOR_BAR_RADIUS, mPaintOutline);

        // Draw the progress
        if (score != 0) {
            float progEnd;
            // Example with bar width 540, margin 3, score 5 and target 20: 500/20 is 25, and 25
            // times 540 over 100 is 135, so the fill ends 132 px right of left. A score at or over
            // the target fills the whole track, fills the end circle and brightens the icon.
            if(score < target) {
                progEnd = left - Utils.COLOR_BAR_INLINE_MARGIN + ((score * 100.0f) / target * Utils.COLOR_BAR_WIDTH) / 100.0f;
            } else {
                progEnd = left + Utils.COLOR_BAR_WIDTH - Utils.COLOR_BAR_INLINE_MARGIN;
                canvas.drawCircle(right, top + Utils.COLOR_BAR_HEIGHT/2, Utils.COLOR_BAR_RADIUS - Utils.COLOR_BAR_INLINE_MARGIN, mPaint);
                // The icon keeps this alpha until setScore(0) dims it again.
                mDrawable.setAlpha(190);
            }
            canvas.drawRoundRect(left + Utils.COLOR_BAR_INLINE_MARGIN, top + Utils.COLOR_BAR_INLINE_MARGIN,
                    progEnd, bot - Utils.COLOR_BAR_INLINE_MARGIN,
                    Utils.COLOR_BAR_CORNER_RADIUS, Utils.COLOR_BAR_CORNER_RADIUS, mPaint);

        }

        // Draw the drawable
        mDrawable.setBounds((int) (right - Utils.COLOR_BAR_RADIUS + Utils.COLOR_BAR_INLINE_MARGIN*3),
                (int) ((top + Utils.COLOR_BAR_HEIGHT/2 - Utils.COLOR_BAR_RADIUS) + Utils.COLOR_BAR_INLINE_MARGIN*3),
                (int) (right + Utils.COLOR_BAR_RADIUS - Utils.COLOR_BAR_INLINE_MARGIN*3),
                (int) ((top + Utils.COLOR_BAR_HEIGHT/2 + Utils.COLOR_BAR_RADIUS) - Utils.COLOR_BAR_INLINE_MARGIN*3));
        // The icon bounds are a square centered on the end circle, inset by three margins on each
        // side. A radius of 54 and a margin of 3 give a 90 px square.
        mDrawable.draw(canvas);

        // The text ends about three margins left of the bar, with its baseline at the bar bottom.
        // Its offset uses the width of "20", measured once, so wider numbers reach further right.
        canvas.drawText(String.valueOf(score), left - mTextWidth - (Utils.COLOR_BAR_INLINE_MARGIN*3), bot, mPaintText);
    }

    private void init(Context context) {
        mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaint.setColor(ContextCompat.getColor(mContext, R.color.progress_bar));

        mPaintOutline = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaintOutline.setStyle(Paint.Style.FILL_AND_STROKE);
        mPaintOutline.setColor(ContextCompat.getColor(mContext, R.color.progress_bar_background));
        mPaintOutline.setStrokeWidth(2);

        mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setColor(ContextCompat.getColor(mContext, R.color.white));
        mBorderPaint.setStrokeWidth(5);

        textBounds = new Rect();
        mText = "20";

        mPaintText = new Paint();
        mPaintText.setColor(ContextCompat.getColor(mContext, R.color.white));
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(Utils.TEXT_SIZE);
        mPaintText.setTypeface(Typeface.create("casual", Typeface.BOLD));
        mPaintText.getTextBounds(mText, 0, mText.length(), textBounds);
        mTextWidth = textBounds.width();

        // With a 1080 px width and a 540 px bar, left is 270 and right is 810. With a top margin
        // of 64 and a height of 48, bot is 112.
        left = Utils.WIDTH /2 - Utils.COLOR_BAR_WIDTH /2;
        top = Utils.COLOR_BAR_TOP_MARGIN;
        right = left + Utils.COLOR_BAR_WIDTH;
        bot = top + Utils.COLOR_BAR_HEIGHT;

        mDrawable = getResources().getDrawable(R.drawable.ic_check_white, null);
        mDrawable.setAlpha(50);
    }

    public void setScore(int s) {
        score = s;
        // A reset to 0, as startLevel does, restores the dim icon.
        if (s == 0) {
            mDrawable.setAlpha(50);
        }
        mText = String.valueOf(s);
    }

    public void setTarget(int t) {
        target = t;
    }

}
