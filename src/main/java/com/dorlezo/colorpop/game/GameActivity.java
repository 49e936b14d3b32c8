/*
 * Hosts one level of the game. It reads a level id from the launching intent, loads that level
 * from DatabaseHelper, shows its number and required/total counts, and hands it to
 * GameSurfaceView. The view's render thread reports the final score through GameCallback; the
 * activity moves that onto the UI thread, checks it against the level's requirement and shows a
 * GameFinishedDialog whose back, replay and next choices call finish, reset or next. onResume
 * restarts the render thread and onPause stops it. Ads reload on resume, replay and next, and an
 * interstitial is shown every fifth level.
 */
package com.dorlezo.colorpop.game;

import android.content.Context;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;
import com.dorlezo.colorpop.levels.DatabaseHelper;
import com.dorlezo.colorpop.levels.Level;

public class GameActivity extends AppCompatActivity implements View.OnClickListener {

    private Context mContext;

    private GameSurfaceView mGame;
    private ImageView mBackBtn;
    private TextView mLevelInfoTxt;
    private TextView mLevelTxt;
    private AdView mAdView;
    private InterstitialAd mInterstitial;

    private Level mLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        mContext = getApplicationContext();

        mGame = findViewById(R.id.gameSurfaceView);
        mGame.setCallback(new GameSurfaceView.GameCallback() {
            @Override
            public void onGameFinished(final int score) {
                // onGameFinished is called from the surface's render thread, so the scoring and
                // dialog work is posted to the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gameFinished(score);
                    }
                });
            }
        });

        mBackBtn = findViewById(R.id.backBtn);
        mLevelTxt = findViewById(R.id.levelTxt);
        mLevelInfoTxt = findViewById(R.id.levelInfoTxt);

        if (getIntent() != null) {
            // If the extra is missing the id is 0, and that value is passed to getLevel as is.
            int levelId = getIntent().getIntExtra(Utils.BUNDLE_KEY_LEVEL, 0);
            mLevel = DatabaseHelper.getInstance(getApplicationContext()).getLevel(levelId);
            mLevelTxt.setText(String.format(mContext.getString(R.string.level), mLevel.getId()));
            mLevelInfoTxt.setText(String.format(mContext.getString(R.string.level_info), mLevel.getRequired(), mLevel.getTotal()));
            mGame.setLevel(mLevel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mGame != null) {
            // On the first resume the surface has not been created yet, so resetLevel does nothing
            // and surfaceCreated starts the level. On later resumes it rewinds the round before a
            // new render thread starts.
            mGame.resetLevel();
            mGame.start();
        }

        setupAdBanner();
        initInterstitialAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mGame != null) {
            mGame.stop();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                finish();
                break;
        }
    }

    /**
     * Only the in-memory status changes here; GameFinishedDialog writes the level to the database
     * when it is COMPLETE. A score equal to the requirement counts as complete, e.g. 10 with 10
     * required.
     */
    private void gameFinished(int score) {

        if (mLevel == null) {
            return;
        }

        if (score >= mLevel.getRequired()) {
            mLevel.setStatus(Utils.COMPLETE);
        } else {
            mLevel.setStatus(Utils.UNLOCKED);
        }

        GameFinishedDialog dialog = new GameFinishedDialog(this, mLevel);
        dialog.setCallback(new GameFinishedDialog.GameFinishedCallback() {
            @Override
            public void onBack() {
                finish();
            }

            @Override
            public void onReplay() {
                reset();
            }

            @Override
            public void onNext() {
                next();
            }
        });
        dialog.show();
    }

    /**
     * The render thread keeps running, so after the rewind the next touch starts a fresh round on
     * the same level.
     */
    private void reset() {
        mGame.resetLevel();
        setupAdBanner();

    }

    private void next() {
        // Moves to the following id. Past the last level getLevel gives null, so the labels keep
        // showing the old level and only the banner reloads.
        mLevel = DatabaseHelper.getInstance(mContext).getLevel(mLevel.getId() + 1);
        if (mLevel != null) {
            mLevelTxt.setText(String.format(mContext.getString(R.string.level), mLevel.getId()));
            mLevelInfoTxt.setText(String.format(mContext.getString(R.string.level_info), mLevel.getRequired(), mLevel.getTotal()));
            mGame.setLevel(mLevel);
            mGame.resetLevel();

            // The interstitial is tried on ids 5, 10, 15 and so on.
            if (mLevel.getId() % 5 == 0) {
                showInterstitialAd();
            }
        }

        setupAdBanner();
    }

    private void setupAdBanner() {

        // Each call finds the banner again and requests a new ad, so it refreshes on every resume,
        // replay and next.
        mAdView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });
    }

    private void initInterstitialAd() {

        // The interstitial is created and first loaded once per activity; later resumes only
        // replace its listener.
        if (mInterstitial == null) {
            mInterstitial = new InterstitialAd(this);
            mInterstitial.setAdUnitId(Utils.ADS_INTERSTITIAL_ID);
            AdRequest adIRequest = new AdRequest.Builder().build();
            mInterstitial.loadAd(adIRequest);
        }

        mInterstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a new ad as soon as one is dismissed, so one can be loaded by the next
                // multiple of five.
                mInterstitial.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int i) {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLoaded() {
            }
        });

    }

    private void showInterstitialAd() {
        // If no ad has loaded yet, the show is skipped rather than queued.
        if (mInterstitial.isLoaded()) {
            mInterstitial.show();
        }
    }

}
