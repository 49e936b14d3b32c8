/*
 * An image view that always measures as a square: after normal measuring it sets its height to its
 * measured width, so a view given 200 px of width becomes 200 x 200 whatever height its parent
 * allows.
 */
package com.dorlezo.colorpop;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {
    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Set a square layout.
        int size = getMeasuredWidth();
        setMeasuredDimension(size, size);
    }
}
