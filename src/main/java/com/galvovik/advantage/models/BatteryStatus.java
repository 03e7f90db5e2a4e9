/*
 * Holds a battery level and a state word converted from Android's BatteryManager status codes. The
 * no-argument constructor leaves level at 0 and state at "unknown"; the level is stored as given,
 * without any range check.
 */
package com.galvovik.advantage.models;

import android.os.BatteryManager;

import com.galvovik.advantage.annotation.Label;

public class BatteryStatus {
    @Label(value = "level")
    public int level;
    @Label(value = "state")
    public String state = "";

    public BatteryStatus() {
        setBatteryState(BatteryManager.BATTERY_STATUS_UNKNOWN);
    }

    public BatteryStatus(int level, int state) {
        setBatteryLevel(level);
        setBatteryState(state);
    }

    public int getBatteryLevel() {
        return level;
    }

    public String getBatteryState() {
        return state;
    }

    public void setBatteryLevel(int level) {
        this.level = level;
    }

    public void setBatteryState(int state) {
        // Discharging and not-charging both map to "unplugged", while unknown and any unlisted
        // code map to "unknown", so this setter always writes one of four words.
        switch (state) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                this.state = "charging";
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                this.state = "unplugged";
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                this.state = "full";
                break;
            case BatteryManager.BATTERY_STATUS_UNKNOWN:
            default:
                this.state = "unknown";
                break;
        }
    }
}
