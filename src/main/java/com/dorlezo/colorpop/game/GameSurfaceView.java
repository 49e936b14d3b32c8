/*
 * Runs the game loop on a transparent surface drawn on top of the layout. A background thread
 * started by start repeatedly locks the canvas, has CircleManager draw a frame, and paces itself
 * to Utils.DRAW_INTERVAL. A first touch places the player's circle and marks the round started;
 * when a frame then reports false, the score is passed once to GameCallback. setLevel must be
 * called before the surface is created, since surfaceCreated starts the manager on that level, and
 * resetLevel rewinds the same level.
 */
package com.dorlezo.colorpop.game;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.dorlezo.colorpop.Utils;
import com.dorlezo.colorpop.levels.Level;

public class GameSurfaceView extends SurfaceView implements SurfaceHolder.Callback, Runnable, View.OnTouchListener {

    private Context mContext;

    private SurfaceHolder mHolder;
    private Thread mThread;
    private volatile boolean mRunning;

    private Level mLevel;

    private CircleManager mManager;

    /**
     * The UI thread writes this on touch and reset, and the render thread reads and clears it,
     * hence volatile.
     */
    private volatile Boolean mStarted = false;

    private GameCallback mCallback;

    public GameSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        setFocusable(true);

        mHolder = getHolder();
        mHolder.addCallback(this);
        mHolder.setFormat(PixelFormat.TRANSPARENT);
        setZOrderOnTop(true);

        setOnTouchListener(this);
    }

    public void setCallback(GameCallback callback) {
        mCallback = callback;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // The surface size goes into shared static fields before CircleManager is built.
        Utils.WIDTH = holder.getSurfaceFrame().width();
        Utils.HEIGHT = holder.getSurfaceFrame().height();

        mManager = new CircleManager(mContext);
        mManager.startLevel(mLevel);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only signals the loop to end; the thread leaves after its current frame.
        mRunning = false;
    }

    @Override
    public void run() {
        while (mRunning) {

            if (mHolder.getSurface().isValid()) {

                long start = System.currentTimeMillis();

                Canvas canvas = mHolder.lockCanvas();
                if (mManager != null && canvas != null) {
                    boolean result = mManager.drawCircles(canvas);
                    // Clearing mStarted limits the callback to one call per round; no further
                    // report comes until the next touch starts a round.
                    if (!result && mStarted) {
                        mCallback.onGameFinished(mManager.getScore());
                        mStarted = false;
                    }
                }

                long diff = System.currentTimeMillis() - start;
                if (canvas != null) mHolder.unlockCanvasAndPost(canvas);

                // Sleeps for the rest of the interval: a frame that took 4 ms sleeps DRAW_INTERVAL
                // minus 4, and a slower frame does not sleep.
                if (diff < Utils.DRAW_INTERVAL) {
                    try {
                        Thread.sleep(Utils.DRAW_INTERVAL - diff);
                    } catch (InterruptedException e) {

                    }
                }

            }


        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:

                // Only the first ACTION_DOWN of a round places a circle; later touches are ignored
                // until resetLevel clears mStarted.
                if (mManager != null && !mStarted) {
                    mManager.addPlayerCircle(event.getX(), event.getY());
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mStarted = true;
                }

                break;
        }
        return false;
    }

    public void start() {
        mRunning = true;
        mThread = new Thread(this);
        mThread.start();
    }

    public void stop() {
        // The thread is not joined; it ends on its own once it sees mRunning is false.
        mRunning = false;
        mThread = null;
    }

    public void setLevel(Level level) {
        mLevel = level;
    }

    public void resetLevel() {
        mStarted = false;
        if (mManager != null) {
            mManager.startLevel(mLevel);
        }
    }

    public interface GameCallback {
        void onGameFinished(int score);
    }
}
