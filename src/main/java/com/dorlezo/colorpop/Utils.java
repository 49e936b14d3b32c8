/*
 * Shared constants and static sizing values for the game. setMetrics is called from MainActivity
 * with the screen's pixel size. It rescales the radii, speeds, text position and color bar
 * dimensions from the screen size, mostly from the shorter side. Until that call, the fields hold
 * their starting values. generateColor returns a random entry of sColors.
 */
package com.dorlezo.colorpop;

import java.util.Random;

public class Utils {

    public static final int LOCKED = -1;
    public static final int UNLOCKED = 0;
    public static final int COMPLETE = 1;

    public static final String BUNDLE_KEY_LEVEL = "key";

    public static final String[] sColors = {
            "#CC74965D",
            "#CC117596",
            "#CCf6884a",
            "#CCeb5252",
            "#CCAF74B0",
            "#CC81D8D0",
            "#CCF1C40F",
            "#CCf7797d",
            "#CCa8ff78",
            "#CCf80759",
            "#CCfc4a1a",
            "#CCfeb47b",
            "#CCf8b500",
            "#CCf5af19",
            "#CC5D26C1",
            "#CC34e89e"};

    //metrics
    public static int WIDTH;
    public static int HEIGHT;
    public static int DEFAULT_RADIUS = 33;
    public static float MAX_RADIUS = 220;
    public static float MIN_SPEED = 3;
    public static float MAX_SPEED = 4;
    public static int DRAW_INTERVAL = 19;
    public static int TEXT_X = 40;
    public static int TEXT_Y = 220;
    public static int TEXT_SIZE;
    public static int COLOR_BAR_WIDTH;
    public static int COLOR_BAR_HEIGHT;
    public static int COLOR_BAR_CORNER_RADIUS;
    public static int COLOR_BAR_INLINE_MARGIN;
    public static int COLOR_BAR_RADIUS;
    public static int COLOR_BAR_TOP_MARGIN;
    /**************
     * ADS
     * **************/
    public static final boolean ADS_ENABLED = true;
    public static final String ADS_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    public static final String ADS_INTERSTITIAL_ID = "ca-app-pub-0000000000000000/0000000000";

    /***************
     * Speed
     **************/
    //the amount of speed change in radius to affect
    public static float CIRCLE_POP_SPEED = 2;

    public Utils() { }

    /**
     * Generate a random color from Utils.sColors
     * @return a String representing the color in hex
     */
    public static  String generateColor() {
        Random rnd = new Random();
        // Each call makes a new Random and picks one of the 16 entries with equal chance.
        return sColors[rnd.nextInt(sColors.length)];
    }

    /**
     * Initialize metrics such as Default radius, speeds and color bar sizes
     * @param width
     * @param height
     */
    public static void setMetrics(int width, int height) {
        int min;
        if (width > height) {
            min = height;
        } else {
            min = width;
        }
        // For a 1080 x 1920 screen min is 1080, so DEFAULT_RADIUS is 36 and MAX_RADIUS is 187.2.
        DEFAULT_RADIUS = min / 30;
        MAX_RADIUS = DEFAULT_RADIUS * 5.2f;

        // The division is done on ints before the result is stored as a float: 1080/420 gives 2.0.
        // Any side under 420 gives 0, which the check below raises to 1.
        MIN_SPEED = min/420;
        if(MIN_SPEED < 1.0f) {
            MIN_SPEED = 1.0f;
        }
        MAX_SPEED = min/250;

        CIRCLE_POP_SPEED = min/350;
        if(CIRCLE_POP_SPEED < 1.0f) {
            CIRCLE_POP_SPEED = 1.0f;
        }
        TEXT_SIZE = min/15;
        TEXT_X = min/15;
        TEXT_Y = height/6;

        // With 1080 x 1920 these give bar width 540, height 48, corner 21, margin 3, end-circle
        // radius 54 and top margin 64. The height-based values follow the screen height, not min.
        COLOR_BAR_WIDTH = min/2;
        COLOR_BAR_HEIGHT = height/40;
        COLOR_BAR_CORNER_RADIUS = min/50;
        COLOR_BAR_INLINE_MARGIN = min/300;
        COLOR_BAR_RADIUS = height/35;
        COLOR_BAR_TOP_MARGIN = height/30;
    }
}
