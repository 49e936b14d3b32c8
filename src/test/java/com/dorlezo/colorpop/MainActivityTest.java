/*
 * Checks the main menu. Launching seeds the level store and the screen metrics, and a second
 * launch keeps stored progress. The info button opens the instructions dialog, which back closes,
 * and the exit button finishes the activity.
 */
package com.dorlezo.colorpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.util.DisplayMetrics;

import com.dorlezo.colorpop.levels.Level;
import com.dorlezo.colorpop.tutorial.InstructionsDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1 to 3: launch, how to play, exit. */
public class MainActivityTest extends AppTest {

    @Test
    public void launchSeedsLevelsOnceAndKeepsProgress() {
        MainActivity main = launch();
        assertEquals(12, db().getLevels().size());
        assertOnlyLevelOneUnlocked();
        Level two = db().getLevel(2);
        assertEquals(10, two.getTotal());
        assertEquals(2, two.getRequired());
        DisplayMetrics metrics = main.getResources().getDisplayMetrics();
        // The radius is a thirtieth of the shorter screen side, so it is the same in either
        // orientation.
        assertEquals(Math.min(metrics.widthPixels, metrics.heightPixels) / 30, Utils.DEFAULT_RADIUS);

        store(2, Utils.COMPLETE);
        // A second launch must neither add a second set of 12 levels nor overwrite the status
        // stored just before it.
        launch();
        assertEquals(12, db().getLevels().size());
        assertEquals(Utils.COMPLETE, db().getLevel(2).getStatus());
    }

    @Test
    public void infoShowsInstructionsAndBackDismissesThem() {
        MainActivity main = launch();
        main.findViewById(R.id.infoBtn).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InstructionsDialog);
        assertTrue(dialog.isShowing());
        // Back is sent to the dialog itself, so this checks that the dialog handles back and
        // closes.
        dialog.onBackPressed();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exitFinishesTheApp() {
        MainActivity main = launch();
        assertFalse(main.isFinishing());
        main.findViewById(R.id.exitBtn).performClick();
        assertTrue(main.isFinishing());
    }
}
