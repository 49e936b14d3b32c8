/*
 * Drives the level grid as a player reaches it, from the main menu's play button. It checks the
 * cells' texts, alpha and lock image for each status, which taps start GameActivity, the progress
 * line after a pause and resume, and the reset dialog's cancel and confirm. Statuses are written
 * straight to the store with store, so each case starts from known progress.
 */
package com.dorlezo.colorpop.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorlezo.colorpop.AppTest;
import com.dorlezo.colorpop.MainActivity;
import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;
import com.dorlezo.colorpop.game.GameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 4 and 5: the level grid, its progress, and reset. */
public class LevelsActivityTest extends AppTest {

    private ActivityController<LevelsActivity> open() {
        MainActivity main = launch();
        main.findViewById(R.id.playBtn).performClick();
        // The play click only records the intent. The test checks its target and then builds
        // LevelsActivity from that same intent.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LevelsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(LevelsActivity.class, intent).setup();
    }

    private static View cell(LevelsActivity activity, int position) {
        // Running the main looper first lets the RecyclerView bind and lay out, so a holder exists
        // for the position.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView grid = activity.findViewById(R.id.levelsGrid);
        return grid.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void gridShowsLevelsOpensUnlockedOnesAndProgress() {
        ActivityController<LevelsActivity> controller = open();
        LevelsActivity activity = controller.get();
        RecyclerView grid = activity.findViewById(R.id.levelsGrid);
        assertEquals(12, grid.getAdapter().getItemCount());
        View first = cell(activity, 0);
        View second = cell(activity, 1);
        assertEquals("Level 1", text(first, R.id.levelTxt));
        assertEquals("1/5", text(first, R.id.levelInfoTxt));
        // Cells read required over total: level 1 needs 1 of 5, and level 2 needs 2 of 10.
        assertEquals("2/10", text(second, R.id.levelInfoTxt));
        assertEquals(1f, first.findViewById(R.id.rootLayout).getAlpha(), 0);
        // A locked level is dimmed to 0.6 and shows the lock image; an unlocked one is fully
        // opaque.
        assertEquals(0.6f, second.findViewById(R.id.rootLayout).getAlpha(), 0);
        assertEquals(View.VISIBLE, second.findViewById(R.id.lockedImage).getVisibility());
        assertEquals("Progress: 0%", text(activity.getWindow().getDecorView(), R.id.progressText));

        second.performClick();
        // A locked cell ignores taps, while the unlocked one starts GameActivity with its id in
        // the level extra.
        assertNull(shadowOf(activity).getNextStartedActivity());
        first.performClick();
        Intent game = shadowOf(activity).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
        assertEquals(1, game.getIntExtra(Utils.BUNDLE_KEY_LEVEL, 0));

        store(1, Utils.COMPLETE);
        // Pausing and resuming makes the activity read the store again. 1 of 12 levels complete is
        // 8.33%, shown as 8.
        controller.pause().resume();
        assertEquals("Progress: 8%", text(activity.getWindow().getDecorView(), R.id.progressText));
        // The lock image shows for a complete level too; after a reset, the unlocked first cell
        // has it invisible.
        assertEquals(View.VISIBLE, cell(activity, 0).findViewById(R.id.lockedImage).getVisibility());

        activity.findViewById(R.id.backBtn).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetRelocksAllButTheFirstLevelAndCancelKeepsProgress() {
        launch();
        store(1, Utils.COMPLETE);
        store(2, Utils.COMPLETE);
        store(3, Utils.UNLOCKED);
        LevelsActivity activity = open().get();
        View resetBtn = activity.findViewById(R.id.resetBtn);
        View first = cell(activity, 0);

        resetBtn.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.cancelBtn).performClick();
        assertEquals(Utils.COMPLETE, db().getLevel(2).getStatus());
        // Cancel changes nothing: 2 of 12 levels complete is 16.67%, shown as 16.
        assertEquals("Progress: 16%", text(activity.getWindow().getDecorView(), R.id.progressText));

        resetBtn.performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Confirming resets the store and rebinds the grid, leaving only level 1 unlocked and
        // progress at 0%.
        dialog.findViewById(R.id.okButton).performClick();
        first.performClick(); // a tap before the grid lays out the new data has no position
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertOnlyLevelOneUnlocked();
        assertEquals("Progress: 0%", text(activity.getWindow().getDecorView(), R.id.progressText));
        assertEquals(0.6f, cell(activity, 1).findViewById(R.id.rootLayout).getAlpha(), 0);
        // Reset leaves level 1 unlocked rather than complete, so its image goes invisible.
        assertEquals(View.INVISIBLE, cell(activity, 0).findViewById(R.id.lockedImage).getVisibility());
    }
}
