/*
 * Takes a one-time snapshot of the battery from the sticky battery-changed broadcast, holding the
 * level as a fraction and a charging flag, and reduces it to a state code.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

class BatteryInfo {
    private final boolean charging;
    private final Float level;

    private BatteryInfo(Float level, boolean charging) {
        this.charging = charging;
        this.level = level;
    }

    public static BatteryInfo fromContext(Context context) {
        IntentFilter iFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // A null receiver registers nothing and returns the last sticky broadcast or null, which
        // leaves level null and charging false.
        Intent batteryStatus = context.registerReceiver(null, iFilter);

        boolean isCharging = false;
        Float level = null;
        if (batteryStatus != null) {
            isCharging = parseCharging(batteryStatus);
            level = parseLevel(batteryStatus);
        }

        return new BatteryInfo(level, isCharging);
    }

    private static Float parseLevel(Intent intent) {
        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        if (level == -1 || scale == -1) {
            return null;
        } else {
            // E.g. level 45 on scale 100 gives 0.45.
            return ((float) level) / scale;
        }
    }

    private static boolean parseCharging(Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        if (status == -1) {
            return false;
        }
        // A full battery still counts as charging.
        return status == BatteryManager.BATTERY_STATUS_CHARGING ||
                status == BatteryManager.BATTERY_STATUS_FULL;
    }

    public Float getLevel() {
        return level;
    }

    /**
     * Returns 1 when not charging or when the level is unknown, 2 below 0.99, and 3 from 0.99 up;
     * e.g. charging at 0.985 gives 2.
     */
    public int getChargeState() {
        if (charging && level != null) {
            if (level < 0.99) {
                return 2;
            } else {
                return 3;
            }
        } else {
            return 1;
        }
    }
}
