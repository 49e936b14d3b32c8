/*
 * Main menu screen. On creation it fills the level database from assets when the database holds no
 * levels, stores the screen size in Utils' static metrics and initializes the Mobile Ads SDK.
 * Clicks are routed by view id: exit finishes the activity, play opens LevelsActivity, and info
 * shows an instructions dialog that is created once, reused, and dismissed whenever the activity
 * pauses.
 */
package com.dorlezo.colorpop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;

import com.google.android.gms.ads.MobileAds;
import com.dorlezo.colorpop.levels.DatabaseHelper;
import com.dorlezo.colorpop.levels.LevelsActivity;
import com.dorlezo.colorpop.tutorial.InstructionsDialog;

public class MainActivity extends AppCompatActivity implements View.OnClickListener{

    private Context mContext;
    private InstructionsDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mContext = getApplicationContext();

        //create the database with the levels (if it's the first time)
        DatabaseHelper db = DatabaseHelper.getInstance(mContext);
        // Seeding runs only when the stored list is null or empty, so levels already in the
        // database are not added again on later launches.
        if(db.getLevels() == null || db.getLevels().size() == 0) {
            db.addLevels(DatabaseHelper.getLevelsFromAssets(getApplicationContext()));
        }

        //get the size of the screen
        getDisplayMetrics();
        // Initialize the Mobile Ads SDK
        MobileAds.initialize(this, Utils.ADS_APP_ID);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.exitBtn:
                finish(); //exit the app
                break;
            case R.id.playBtn:
                Intent intent = new Intent(mContext, LevelsActivity.class);
                startActivity(intent);
                break;
            case R.id.infoBtn:
                showInstuctions();
                break;
        }
    }

    private void getDisplayMetrics() {
        //get the dimensions of the screen
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        Utils.setMetrics(metrics.widthPixels, metrics.heightPixels);
    }

    private void showInstuctions() {
        if (mDialog == null) {
            mDialog = new InstructionsDialog(this);
        }
        mDialog.show();
    }

}
