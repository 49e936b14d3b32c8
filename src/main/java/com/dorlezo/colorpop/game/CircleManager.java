package com.dorlezo.colorpop.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.PorterDuff;

import com.dorlezo.colorpop.Utils;
import com.dorlezo.colorpop.levels.Level;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class CircleManager {

    private Circle mPlayerCircle;
    private ColorBarView mColorBar;

    private List<Circle> mCircles;
    private Level mLevel;
    private int mScore;

    private Context mContext;
    private Random mRandom;

    public int getScore() { return mScore; }

    public Level getLevel() { return mLevel; }

    public CircleManager(Context context) {
        mContext = context;
        // Both the draw loop and touch input change this list, so every iteration and change locks
        // on the list itself.
        mCircles = Collections.synchronizedList(new ArrayList<Circle>()); //thread safe list
        mRandom = new Random();

        mColorBar = new ColorBarView(mContext);
    }

    /**
     * Sets up the color bar and adds the circles according to the given level
     * @param level
     */
    public void startLevel(Level level) {
        mLevel = level;
        mScore = 0;

        // A null level gives a target of 0 and an empty board.
        mColorBar.setTarget(mLevel != null ? mLevel.getRequired() : 0);
        mColorBar.setScore(0);

        synchronized (mCircles) {
            mCircles.clear();
        }

        if (level != null) {
            addCircles(level.getTotal());
        }
    }

    /**
     * Add circles to the game according to the given count
     * @param count
     */
    private void addCircles(int count) {
        PointF center;
        synchronized (mCircles) {
            for (int i = 1; i <= count; i++) {
                //Generate a new circle at a random position
                center = new PointF(mRandom.nextInt(Utils.WIDTH), mRandom.nextInt(Utils.HEIGHT));
                Circle circle = new Circle(mContext);
                circle.init(center, Utils.DEFAULT_RADIUS);

                mCircles.add(circle);
            }
        }
    }


    /**
     * Draw the circles on the given Canvas
     * clear the canvas at the beginning
     * @param canvas
     */
    public boolean drawCircles(Canvas canvas) {
        if(canvas == null) return false ;
        boolean collided = false;
        canvas.drawColor(0, PorterDuff.Mode.CLEAR);

        synchronized (mCircles) {
            Iterator<Circle> it = mCircles.iterator();
            while(it.hasNext()) {
                Circle circle = it.next();
                circle.draw(canvas);

                // A circle bigger than DEFAULT_RADIUS is expanding, either because it is the
                // player's circle (DEFAULT_RADIUS+1) or because it was hit. It grows each frame
                // until it passes MAX_RADIUS.
                if (circle.getRadius() > Utils.DEFAULT_RADIUS) {
                    circle.stopSpeed();
                    circle.setRadius(circle.getRadius() + Utils.CIRCLE_POP_SPEED);

                    //remove the circle from the list as this is expanded
                    if (circle.getRadius() > Utils.MAX_RADIUS) {
                        // The iterator's own remove is used so the outer loop stays valid. The
                        // removed circle still takes part in the collision pass below during this
                        // frame.
                        it.remove();
                    }

                    for(Circle otherCircle : mCircles) {
                        //check if the current expaned circle colided with a non expanded one
                        if(otherCircle.getRadius() == Utils.DEFAULT_RADIUS && circle.collide(otherCircle)) {
                            ++mScore;
                        }
                    }
                    collided = true;
                } else {
                    circle.applySpeed();
                }
            }

            // The bar is drawn before the new score is set, so it shows the previous frame's
            // score.
            mColorBar.draw(canvas);
            mColorBar.setScore(mScore);
            return collided;
        }
    }

    /**
     * Add a player circle at the (x,y) postion
     * @param x
     * @param y
     */
    public boolean addPlayerCircle(float x, float y) {
        synchronized (mCircles) {
            PointF center = new PointF(x, y);
            mPlayerCircle = new Circle(mContext);
            // The +1 makes the player's circle count as expanding on the first frame.
            mPlayerCircle.init(center, Utils.DEFAULT_RADIUS + 1);

            mCircles.add(mPlayerCircle);

        }
        return true;
    }

}
