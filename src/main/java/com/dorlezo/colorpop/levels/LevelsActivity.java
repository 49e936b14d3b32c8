package com.dorlezo.colorpop.levels;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;

import java.util.ArrayList;

/**
 * Grid of levels with a progress percentage and a reset option.
 */
public class LevelsActivity extends AppCompatActivity implements View.OnClickListener {

    LevelsAdapter mAdapter;
    private AdView mAdView;
    private TextView mBackBtn;
    private TextView mProgressText;
    private Context mContext;
    private int NUM_COLUMNS = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_levels);

        mContext = getApplicationContext();

        // Initialize views
        mBackBtn = findViewById(R.id.backBtn);
        mProgressText = findViewById(R.id.progressText);

        // Initialize recyclerview
        RecyclerView levelsGrid = findViewById(R.id.levelsGrid);
        levelsGrid.setLayoutManager(new GridLayoutManager(this, NUM_COLUMNS));

        // getLevels can return null, and LevelsAdapter's constructor calls addAll on it.
        ArrayList<Level> levels = DatabaseHelper.getInstance(getApplicationContext()).getLevels();
        mAdapter = new LevelsAdapter(this, levels);
        levelsGrid.setAdapter(mAdapter);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backBtn:
                finish();
                break;
            case R.id.resetBtn:
                showResetDialog();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //Refresh adapter Data to make sure levels' data is up to date upon resume
        ArrayList<Level> levels = DatabaseHelper.getInstance(getApplicationContext()).getLevels();
        mAdapter.setData(levels);

        //Calculate completed progress: Completed levels/Total Levels
        int completed_levels = 0;
        for (Level l : levels) {
            if (l.getStatus() == Utils.COMPLETE) completed_levels++;
        }
        // Integer division rounds down, e.g. 2 of 3 completed gives 66. The zero check skips a
        // division by zero when there are no completed levels.
        int percentage = (completed_levels == 0) ? 0 : completed_levels * 100 / levels.size();
        mProgressText.setText(String.format(mContext.getString(R.string.progress), percentage));

        setupAdBanner();
    }

    public void showResetDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Get the layout inflater
        LayoutInflater inflater = getLayoutInflater();

        // Inflate and set the layout for the dialog
        // Pass null as the parent view because its going in the dialog layout
        final View dialogView = inflater.inflate(R.layout.reset_dialog, null);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();

        // A transparent window background lets the custom dialog layout show its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView ok = dialogView.findViewById(R.id.okButton);
        TextView cancel = dialogView.findViewById(R.id.cancelBtn);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // mContext is the application context, so it matches the context the singleton was
                // created with.
                DatabaseHelper dbHelper = DatabaseHelper.getInstance(mContext);
                ArrayList<Level> levels = dbHelper.resetLevels();
                mAdapter.setData(levels);
                // After a reset no level has status 1, so progress is set to 0 without recounting.
                mProgressText.setText(String.format(mContext.getString(R.string.progress), 0));

                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        dialog.show();
    }

    private void setupAdBanner() {
        mAdView = findViewById(R.id.adBanner);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when the ad is displayed.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when when the user is about to return
                // to the app after tapping on an ad.
            }
        });
    }


}
