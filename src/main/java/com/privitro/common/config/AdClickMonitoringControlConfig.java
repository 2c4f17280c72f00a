package com.privitro.common.config;

import com.google.gson.annotations.SerializedName;

import java.util.HashSet;

public class AdClickMonitoringControlConfig {

    /**
     * When false, the helper ignores every click, whatever the other fields hold.
     */
    @SerializedName("enable")
    public boolean enable;
    /**
     * Must be above zero for monitoring to run. The callback fires when a run of clicks reaches
     * exactly this count.
     */
    @SerializedName("clickUpperLimit")
    public int clickUpperLimit;
    /**
     * Largest gap, in elapsedRealtime milliseconds, allowed between consecutive clicks before the
     * count restarts.
     */
    @SerializedName("timeInterval")
    public long timeInterval;
    /**
     * Passed unchanged to the callback.
     */
    @SerializedName("penaltyType")
    public int penaltyType;
    /**
     * Placements to watch. Null or empty turns monitoring off.
     */
    @SerializedName("placementList")
    public HashSet<String> itemList;

    /**
     * Is enable boolean.
     *
     * @return the boolean
     */
    public boolean isEnable() {
        return enable;
    }

    /**
     * Gets click upper limit.
     *
     * @return the click upper limit
     */
    public int getClickUpperLimit() {
        return clickUpperLimit;
    }

    /**
     * Gets time interval.
     *
     * @return the time interval
     */
    public long getTimeInterval() {
        return timeInterval;
    }

    /**
     * Gets penalty type.
     *
     * @return the penalty type
     */
    public int getPenaltyType() {
        return penaltyType;
    }

    /**
     * Gets list.
     *
     * @return the list
     */
    public HashSet<String> getItemList() {
        return itemList;
    }

    /**
     * Sets enable.
     *
     * @param enable the enable
     */
    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    /**
     * Sets click upper limit.
     *
     * @param clickUpperLimit the click upper limit
     */
    public void setClickUpperLimit(int clickUpperLimit) {
        this.clickUpperLimit = clickUpperLimit;
    }

    /**
     * Sets time interval.
     *
     * @param timeInterval the time interval
     */
    public void setTimeInterval(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    /**
     * Sets penalty type.
     *
     * @param penaltyType the penalty type
     */
    public void setPenaltyType(int penaltyType) {
        this.penaltyType = penaltyType;
    }

    /**
     * Sets list.
     *
     * @param itemList the list
     */
    public void setItemList(HashSet<String> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        return "AdClickMonitoringControlConfig{" +
                "enable=" + enable +
                ", clickUpperLimit=" + clickUpperLimit +
                ", timeInterval=" + timeInterval +
                ", penaltyType=" + penaltyType +
                ", itemList=" + itemList +
                '}';
    }
}
