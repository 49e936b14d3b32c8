/*
 * Tests the rules below the screens without launching an activity: sizes and speeds from
 * Utils.setMetrics, the growth of a circle that overlaps another, and the level store's add, read,
 * update and reset.
 */
package com.dorlezo.colorpop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.sqlite.SQLiteConstraintException;
import android.graphics.PointF;

import com.dorlezo.colorpop.game.Circle;
import com.dorlezo.colorpop.game.ColorBarView;
import com.dorlezo.colorpop.levels.Level;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The rules the jobs rest on: screen metrics, collisions and the level store. */
public class RulesTest extends AppTest {

    @Test
    public void metricsScaleFromTheShorterSide() {
        // Width 1920 and height 1080 leave 1080 as the shorter side, so DEFAULT_RADIUS is 1080 /
        // 30 = 36.
        Utils.setMetrics(1920, 1080);
        assertEquals(36, Utils.DEFAULT_RADIUS);
        assertEquals(187.2f, Utils.MAX_RADIUS, 0.001f);
        assertEquals(2f, Utils.MIN_SPEED, 0);
        assertEquals(4f, Utils.MAX_SPEED, 0);
        assertEquals(3f, Utils.CIRCLE_POP_SPEED, 0);
        assertEquals(540, Utils.COLOR_BAR_WIDTH);
        assertEquals(180, Utils.TEXT_Y);
        ColorBarView bar = new ColorBarView(RuntimeEnvironment.getApplication());
        // A spec of 0 is UNSPECIFIED with size 0, so the 540 by 27 result comes from the bar
        // itself, sized by the metrics above.
        bar.measure(0, 0);
        assertEquals(540, bar.getMeasuredWidth());
        assertEquals(27, bar.getMeasuredHeight());

        // With 200 as the shorter side the radius drops to 200 / 30 = 6, and both speeds checked
        // come out at 1.
        Utils.setMetrics(200, 300);
        assertEquals(6, Utils.DEFAULT_RADIUS);
        assertEquals(1f, Utils.MIN_SPEED, 0);
        assertEquals(1f, Utils.CIRCLE_POP_SPEED, 0);
    }

    private static Circle circle(float x, float y) {
        Circle c = new Circle(RuntimeEnvironment.getApplication());
        c.init(new PointF(x, y), 20);
        return c;
    }

    @Test
    public void overlappingCirclesPopAndApartOnesDoNot() {
        // Utils keeps its metrics in static fields that outlive a test, so this test sets its own
        // before using CIRCLE_POP_SPEED.
        Utils.setMetrics(1080, 1920);
        Circle player = circle(100, 100);
        Circle near = circle(130, 100);
        Circle far = circle(150, 100);

        // Both circles have radius 20, so centres 30 apart overlap (30 < 40). Near grows by one
        // pop step, and applySpeed then leaves its centre where it was.
        assertTrue(player.collide(near));
        assertEquals(20 + Utils.CIRCLE_POP_SPEED, near.getRadius(), 0);
        near.applySpeed();
        assertEquals(new PointF(130, 100), near.getCenter());

        assertFalse(player.collide(far));
        assertEquals(20f, far.getRadius(), 0);
    }

    @Test
    public void levelStoreUnlocksLevelOneUpdatesAndResets() {
        // Nothing is launched here, so the store holds only these three levels. Level 1 is added
        // locked yet reads back unlocked.
        db().addLevel(new Level(1, Utils.LOCKED, 5, 1));
        db().addLevel(new Level(2, Utils.COMPLETE, 10, 2));
        db().addLevel(new Level(3, Utils.LOCKED, 15, 4));
        assertEquals(Utils.UNLOCKED, db().getLevel(1).getStatus());
        assertEquals(Utils.COMPLETE, db().getLevel(2).getStatus());
        assertNull(db().getLevel(4));
        // A duplicate id breaks the store's constraint, and the failed insert must not leave a
        // transaction open.
        assertThrows(SQLiteConstraintException.class, () -> db().addLevel(new Level(3, Utils.UNLOCKED, 15, 4)));
        assertFalse(db().getWritableDatabase().inTransaction());

        Level three = db().getLevel(3);
        three.setStatus(Utils.UNLOCKED);
        assertEquals(1, db().updateLevel(three));
        assertEquals(Utils.UNLOCKED, db().getLevel(3).getStatus());

        ArrayList<Level> reset = db().resetLevels();
        assertEquals(3, reset.size());
        assertOnlyLevelOneUnlocked();
    }
}
