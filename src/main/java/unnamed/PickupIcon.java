/*
 * Pickup types, each tied to the drawable resource id used for its icon.
 */
package unnamed;

import de.greenrobot.kumpa.R;

public enum PickupIcon {

    SCORE_PLUS(R.drawable.plus),

    SCORE_PLUS2(R.drawable.plus2),

    TIME_UP(R.drawable.within_time),

    TIME_UP2(R.drawable.within_time2),

    TIME_DOWN(R.drawable.inverted_time),

    TIME_DOWN2(R.drawable.inverted_time2);

    final int resId;

    PickupIcon(int resId) {
        this.resId = resId;
    }

    /**
     * Returns a fresh array on each call, so callers may reorder it freely.
     */
    public static PickupIcon[] copyValues() {
        return PickupIcon.values().clone();
    }

}
