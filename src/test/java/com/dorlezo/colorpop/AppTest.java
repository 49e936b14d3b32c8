package com.dorlezo.colorpop;

import static org.junit.Assert.assertEquals;

import com.dorlezo.colorpop.levels.DatabaseHelper;
import com.dorlezo.colorpop.levels.Level;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Base of the app's tests: each test starts from a new database, as a new install would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * All tests share this singleton helper; closeDatabase drops it after each test so the next
     * test's first call builds a new one.
     */
    protected static DatabaseHelper db() {
        return DatabaseHelper.getInstance(RuntimeEnvironment.getApplication());
    }

    /**
     * getLevel gives null for an id that is not stored, so this throws a NullPointerException
     * unless the levels were seeded or added first.
     */
    protected static void store(int id, int status) {
        Level level = db().getLevel(id);
        level.setStatus(status);
        db().updateLevel(level);
    }

    /** The state a new install and a reset leave: level 1 unlocked, every other level locked. */
    protected static void assertOnlyLevelOneUnlocked() {
        for (Level l : db().getLevels()) {
            assertEquals(l.getId() == 1 ? Utils.UNLOCKED : Utils.LOCKED, l.getStatus());
        }
    }

    /** Launches the app: MainActivity seeds the levels and sets the screen metrics. */
    protected static MainActivity launch() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Only sees fields declared on the owner's own runtime class, not inherited ones.
     */
    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @After
    public void closeDatabase() throws Exception {
        // Close the singleton and set it back to null. Otherwise the next test would reuse this
        // test's helper and its data.
        Field instance = DatabaseHelper.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        DatabaseHelper helper = (DatabaseHelper) instance.get(null);
        if (helper != null) helper.close();
        instance.set(null, null);
    }
}
