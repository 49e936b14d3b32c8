/*
 * Plays real levels of GameActivity on the game's own thread, drawing into a Bitmap through a
 * holder of its own. open builds the activity from a level intent and swaps that holder into the
 * view by reflection before it starts. It then calls surfaceCreated by hand. Tests read the view's
 * manager, circle list and callback by reflection, send a touch or report a score directly, and
 * poll the main looper until the finish dialog shows. stopGame pauses the activity and joins the
 * thread, both at the start of each open and after each test.
 */
package com.dorlezo.colorpop.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.TextView;

import com.dorlezo.colorpop.AppTest;
import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.List;

/** Jobs 6 to 8: a level played on the game's own thread, its result, replay, next and back. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameActivityTest extends AppTest {

    /** Plays the device's part: a surface as big as the screen whose canvas draws on a Bitmap. */
    static class DeviceHolder implements SurfaceHolder {
        private final Rect mFrame;
        private final Bitmap mBitmap;
        /**
         * The surface reports itself valid, so a check for a usable surface passes.
         */
        private final Surface mSurface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };

        DeviceHolder(int width, int height) {
            mFrame = new Rect(0, 0, width, height);
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        /**
         * Each lock wraps the same bitmap in a new canvas, and posting does nothing, so every
         * frame is drawn into that one bitmap.
         */
        @Override public Canvas lockCanvas() { return new Canvas(mBitmap); }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public Rect getSurfaceFrame() { return mFrame; }
        @Override public Surface getSurface() { return mSurface; }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
    }

    private ActivityController<GameActivity> mController;
    private GameActivity mActivity;
    private GameSurfaceView mSurface;

    /** Opens level id as the level grid does, and lets the device create the surface. */
    private void open(int id) throws Exception {
        // Stops any level still running from an earlier open in the same test, so two game threads
        // never run at once.
        stopGame();
        // Launching MainActivity first seeds the 12 levels and sets the screen metrics the circles
        // are sized from.
        launch();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameActivity.class)
                .putExtra(Utils.BUNDLE_KEY_LEVEL, id);
        mController = Robolectric.buildActivity(GameActivity.class, intent).create();
        mActivity = mController.get();
        mSurface = mActivity.findViewById(R.id.gameSurfaceView);
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        DeviceHolder holder = new DeviceHolder(metrics.widthPixels, metrics.heightPixels);
        // Swaps the view's mHolder for the bitmap-backed holder before the activity starts and
        // before the surface is created.
        Field field = GameSurfaceView.class.getDeclaredField("mHolder");
        field.setAccessible(true);
        field.set(mSurface, holder);
        mController.start().resume().visible();
        // Since the holder ignores callbacks, the surface's creation is announced here by hand;
        // after it the circles move, as the first test checks.
        mSurface.surfaceCreated(holder);
    }

    @After
    public void stopGame() throws Exception {
        if (mController == null) return;
        // The thread is read before pausing so it can still be joined if pausing clears the field.
        // The join waits at most 2 seconds.
        Thread thread = (Thread) field(mSurface, "mThread");
        mController.pause();
        if (thread != null) thread.join(2000);
        mController = null;
    }

    private CircleManager manager() throws Exception {
        return (CircleManager) field(mSurface, "mManager");
    }

    @SuppressWarnings("unchecked")
    private List<Circle> circles() throws Exception {
        return (List<Circle>) field(manager(), "mCircles");
    }

    private String label(int id) {
        return ((TextView) mActivity.findViewById(id)).getText().toString();
    }

    /** The player's one touch, on the centre of a circle so that the chain starts at once. */
    private void touchACircle() throws Exception {
        List<Circle> circles = circles();
        PointF at;
        // Copies the first centre while holding the list's lock, so the touch point is fixed and
        // not the live point the game thread keeps moving.
        synchronized (circles) {
            at = new PointF(circles.get(0).getCenter().x, circles.get(0).getCenter().y);
        }
        // Only an ACTION_DOWN is sent, at time 0 with no meta state.
        mSurface.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
    }

    private GameFinishedDialog awaitDialog() throws Exception {
        // Up to 1500 rounds of 20 ms, about 30 seconds. Each round runs the main looper so that a
        // dialog posted from the game thread gets shown.
        for (int i = 0; i < 1500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (ShadowDialog.getLatestDialog() instanceof GameFinishedDialog
                    && ShadowDialog.getLatestDialog().isShowing()) {
                return (GameFinishedDialog) ShadowDialog.getLatestDialog();
            }
            Thread.sleep(20);
        }
        throw new AssertionError("the finish dialog never opened");
    }

    /** The game thread's report that the chain ended with this score. */
    private GameFinishedDialog finishWith(int score) throws Exception {
        ((GameSurfaceView.GameCallback) field(mSurface, "mCallback")).onGameFinished(score);
        // The dialog is awaited the same way as after a real chain, by running the main looper
        // until it shows.
        return awaitDialog();
    }

    private static String title(GameFinishedDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.dialogTitle)).getText().toString();
    }

    @Test
    public void touchRunsTheChainAndAPassStoresTheLevel() throws Exception {
        open(1);
        assertEquals("Level 1", label(R.id.levelTxt));
        assertEquals("1/5", label(R.id.levelInfoTxt));
        List<Circle> circles = circles();
        assertEquals(5, circles.size());
        PointF start = new PointF(circles.get(0).getCenter().x, circles.get(0).getCenter().y);
        // 200 ms of the game thread running must move the first circle, showing it started without
        // any touch.
        Thread.sleep(200);
        assertNotEquals(start, circles.get(0).getCenter());

        touchACircle();
        GameFinishedDialog dialog = awaitDialog();
        // A chain begun on a circle's centre scores at least 1, which passes level 1: the level is
        // stored complete and level 2 is unlocked.
        assertTrue(manager().getScore() >= 1);
        assertEquals(mActivity.getString(R.string.level_complete), title(dialog));
        assertEquals(Utils.COMPLETE, db().getLevel(1).getStatus());
        assertEquals(Utils.UNLOCKED, db().getLevel(2).getStatus());
        assertTrue(dialog.findViewById(R.id.nextBtn).isEnabled());

        // This back button is the activity's own, found on the activity rather than on the dialog.
        mActivity.findViewById(R.id.backBtn).performClick();
        assertTrue(mActivity.isFinishing());
    }

    @Test
    public void aFailStoresNothingAndTheLastLevelEndsTheGame() throws Exception {
        launch();
        // Level 2 must be unlocked before it is opened; open launches the app again, and that
        // launch keeps this status.
        store(2, Utils.UNLOCKED);
        open(2);
        // A score of 1 is below level 2's required 2, so the result is a fail, which stores
        // nothing and leaves level 3 locked.
        GameFinishedDialog dialog = finishWith(1);
        assertEquals(mActivity.getString(R.string.level_not_complete), title(dialog));
        assertEquals(mActivity.getColor(R.color.red_dark),
                ((TextView) dialog.findViewById(R.id.dialogTitle)).getCurrentTextColor());
        assertFalse(dialog.findViewById(R.id.nextBtn).isEnabled());
        assertEquals(Utils.UNLOCKED, db().getLevel(2).getStatus());
        assertEquals(Utils.LOCKED, db().getLevel(3).getStatus());
        dialog.onBackPressed();
        assertTrue(mActivity.isFinishing());

        // Level 12 is the last, so a pass there shows the game-over title and leaves next
        // disabled, with no level to move on to.
        open(12);
        dialog = finishWith(38);
        assertEquals(mActivity.getString(R.string.game_over), title(dialog));
        assertEquals(Utils.COMPLETE, db().getLevel(12).getStatus());
        assertFalse(dialog.findViewById(R.id.nextBtn).isEnabled());
    }

    @Test
    public void replayRestartsNextMovesOnAndBackLeaves() throws Exception {
        open(4);
        touchACircle();
        GameFinishedDialog dialog = awaitDialog();
        // After the chain, fewer than level 4's 20 circles remain in the list, so replay has
        // something to restore.
        assertTrue(circles().size() < 20);
        // Replay must close the dialog and rebuild level 4 from scratch, with all 20 circles back
        // and the score at 0.
        dialog.findViewById(R.id.replayBtn).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(20, circles().size());
        assertEquals(0, manager().getScore());
        assertEquals("Level 4", label(R.id.levelTxt));

        // A one-element array lets the anonymous listener record the call, since it can only
        // capture effectively final locals.
        final boolean[] shown = {false};
        ((InterstitialAd) field(mActivity, "mInterstitial")).setAdListener(new AdListener() {
            @Override
            public void onAdOpened() {
                shown[0] = true;
            }
        });
        // A score of 6 passes level 4. Next then loads level 5 in this same activity and shows the
        // interstitial, whose show() calls onAdOpened at once.
        finishWith(6).findViewById(R.id.nextBtn).performClick();
        assertEquals("Level 5", label(R.id.levelTxt));
        assertEquals("9/25", label(R.id.levelInfoTxt));
        assertEquals(25, circles().size());
        assertTrue(shown[0]);

        // Showing the dialog leaves the activity running; only the back button's click finishes
        // it.
        View back = finishWith(0).findViewById(R.id.backBtn);
        assertFalse(mActivity.isFinishing());
        back.performClick();
        assertTrue(mActivity.isFinishing());
    }
}
