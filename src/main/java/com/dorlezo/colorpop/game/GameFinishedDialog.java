/*
 * Shows the end-of-level result and records progress. When the level is COMPLETE it saves it and
 * unlocks the following level in DatabaseHelper; otherwise it shows a red not-complete title. The
 * next button is enabled or greyed out depending on whether a following level exists and can be
 * reached. Each button forwards to GameFinishedCallback before dismissing. setCallback must be
 * called before the dialog is shown, since the back key and all three buttons call the callback.
 */
package com.dorlezo.colorpop.game;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;
import com.dorlezo.colorpop.levels.DatabaseHelper;
import com.dorlezo.colorpop.levels.Level;

public class GameFinishedDialog extends Dialog implements View.OnClickListener {

    private Context mContext;

    private RelativeLayout mBackButton;
    private RelativeLayout mNextButton;
    private RelativeLayout mReplayButton;

    private Level mLevel;

    private GameFinishedCallback mCallback;

    public GameFinishedDialog(Context context, Level level) {
        super(context);
        mContext = context;
        mLevel = level;
    }

    public void setCallback(GameFinishedCallback c) {
        mCallback = c;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.finished_layout);

        if (getWindow() != null) {
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT); //Controlling width and height.
            // The transparent window background leaves only the layout's own shapes visible around
            // the full-width content.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }

        setCancelable(true);

        TextView title = findViewById(R.id.dialogTitle);

        RelativeLayout backButton = findViewById(R.id.backBtn);
        RelativeLayout replayButton = findViewById(R.id.replayBtn);
        RelativeLayout nextButton = findViewById(R.id.nextBtn);

        if (mLevel.getStatus() == Utils.COMPLETE) {

            // Saves the completed status first, then reads the next id. A LOCKED next level is
            // switched to UNLOCKED and saved, so finishing level 3 opens level 4.
            DatabaseHelper.getInstance(mContext).updateLevel(mLevel);
            Level nextLevel = DatabaseHelper.getInstance(mContext).getLevel(mLevel.getId() + 1);
            if (nextLevel != null) {
                if (nextLevel.getStatus() == Utils.LOCKED) {
                    nextLevel.setStatus(Utils.UNLOCKED);
                    DatabaseHelper.getInstance(mContext).updateLevel(nextLevel);
                }
                nextButton.setEnabled(true);
                nextButton.setAlpha(1.0f);
            } else {
                // When a level is completed and no level follows it, the title becomes the
                // game-over text and next is disabled.
                title.setText(mContext.getString(R.string.game_over));
                nextButton.setEnabled(false);
                nextButton.setAlpha(0.7f);
            }

        } else {

            title.setText(mContext.getString(R.string.level_not_complete));
            title.setTextColor(ContextCompat.getColor(mContext, R.color.red_dark));

            Level nextLevel = DatabaseHelper.getInstance(mContext).getLevel(mLevel.getId() + 1);

            // A failed level still allows next when the following level is already unlocked or
            // complete, e.g. when replaying an earlier level. Alpha 0.7 marks the disabled state.
            if (nextLevel != null) {
                if (nextLevel.getStatus() == Utils.LOCKED) {
                    nextButton.setEnabled(false);
                    nextButton.setAlpha(0.7f);
                }
            } else {
                nextButton.setEnabled(false);
                nextButton.setAlpha(0.7f);
            }

        }

        backButton.setOnClickListener(this);
        replayButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        // super closes the dialog, then onBack lets the activity finish.
        super.onBackPressed();
        mCallback.onBack();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backBtn:
                // The callback runs before dismiss, so for next the activity has already loaded
                // the new level when the dialog closes.
                mCallback.onBack();
                dismiss();
                break;
            case R.id.replayBtn:
                mCallback.onReplay();
                dismiss();
                break;
            case R.id.nextBtn:
                mCallback.onNext();
                dismiss();
                break;
        }
    }

    public interface GameFinishedCallback {
        void onBack();
        void onNext();
        void onReplay();
    }
}
