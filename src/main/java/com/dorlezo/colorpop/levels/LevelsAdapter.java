/*
 * Shows the levels as grid cells in a RecyclerView, labelling each with its id and its required
 * and total circle counts and styling it by status. It keeps its own copy of the level list,
 * replaced whole by setData. On a tap, each cell's holder reads that list and opens GameActivity
 * for the tapped level unless it is locked.
 */
package com.dorlezo.colorpop.levels;

import android.content.Context;
import android.content.Intent;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlezo.colorpop.R;
import com.dorlezo.colorpop.Utils;
import com.dorlezo.colorpop.game.GameActivity;

import java.util.ArrayList;

public class LevelsAdapter extends RecyclerView.Adapter<LevelsAdapter.ViewHolder> {

    private LayoutInflater mInflater;
    private ArrayList<Level> mData;
    private Context mContext;

    // data is passed into the constructor
    LevelsAdapter(Context context, ArrayList<Level> data) {
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        // Copies the list so the caller's later changes to it cannot shift positions under the
        // view; the Level objects themselves are shared.
        this.mData = new ArrayList<Level>();
        mData.addAll(data);
    }

    // inflates the row layout from xml when needed
    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the cell take its layout params from the
        // grid without being added to it twice.
        View view = mInflater.inflate(R.layout.level_item, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the view in each row
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Level l = mData.get(position);
        holder.mLevelText.setText(String.format(mContext.getString(R.string.level), l.getId()));
        holder.mLevelInfoText.setText(String.format(mContext.getString(R.string.level_info),
                l.getRequired(), l.getTotal()));

        // Holders are recycled, so each case sets both the alpha and the lock image's visibility
        // to undo whatever a previously bound level left there.
        switch (l.getStatus()) {
            case Utils.LOCKED:// Locked
                holder.mRootLayout.setAlpha(0.6f);
                holder.mLockedImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_lock));
                holder.mLockedImage.setVisibility(View.VISIBLE);
                break;
            case Utils.UNLOCKED:// Unlocked
                holder.mRootLayout.setAlpha(1f);
                holder.mLockedImage.setVisibility(View.INVISIBLE);
                break;
            case Utils.COMPLETE:// Unlocked and completed
                holder.mRootLayout.setAlpha(1f);
                holder.mLockedImage.setBackground(ContextCompat.getDrawable(mContext, R.drawable.ic_check));
                holder.mLockedImage.setVisibility(View.VISIBLE);
                break;
        }
    }

    // total number of levels
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView mLevelText;
        private TextView mLevelInfoText;
        private ImageView mLockedImage;
        private RelativeLayout mRootLayout;


        ViewHolder(View itemView) {
            super(itemView);
            mRootLayout = itemView.findViewById(R.id.rootLayout);
            mLevelText = itemView.findViewById(R.id.levelTxt);
            mLevelInfoText = itemView.findViewById(R.id.levelInfoTxt);
            mLockedImage = itemView.findViewById(R.id.lockedImage);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition returns NO_POSITION (-1) while a data change is pending, so such a
            // tap is ignored.
            int pos = getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            if (mData.get(pos).getStatus() == Utils.LOCKED) return; // Avoid clicking on a locked level.
            Intent intent = new Intent(mContext, GameActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // The game receives only the level id, stored under Utils.BUNDLE_KEY_LEVEL.
            intent.putExtra(Utils.BUNDLE_KEY_LEVEL, mData.get(pos).getId());
            mContext.startActivity(intent);
        }


    }

    public void setData(ArrayList<Level> data) {
        // A new list replaces the old one, and notifyDataSetChanged rebinds every visible cell
        // because no finer change is reported.
        mData = new ArrayList<Level>();
        mData.addAll(data);
        this.notifyDataSetChanged();
    }
}
