/*
 * Mutable value holder for one level: its id, its status and its total and required circle counts.
 * DatabaseHelper builds it from a table row and writes it back, and the adapter reads it to label
 * and style each grid cell.
 */
package com.dorlezo.colorpop.levels;

public class Level {

    private int mId;
    private int mStatus; // Locked = -1, Unlocked = 0, Completed = 1
    private int mTotal;
    /**
     * Shown first, before mTotal, in the adapter's level info text.
     */
    private int mRequired;

    public Level(int mId, int mStatus, int mTotal, int mRequired) {
        this.mId = mId;
        this.mStatus = mStatus;
        this.mTotal = mTotal;
        this.mRequired = mRequired;
    }

    public int getId() {
        return mId;
    }

    public void setId(int mId) {
        this.mId = mId;
    }

    public int getTotal() {
        return mTotal;
    }

    public void setTotal(int mTotal) {
        this.mTotal = mTotal;
    }

    public int getRequired() {
        return mRequired;
    }

    public void setRequired(int mRequired) {
        this.mRequired = mRequired;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    @Override
    public String toString() {
        return "Level{" +
                "mId=" + mId +
                ", mStatus=" + mStatus +
                ", mTotal=" + mTotal +
                ", mRequired=" + mRequired +
                '}';
    }
}
