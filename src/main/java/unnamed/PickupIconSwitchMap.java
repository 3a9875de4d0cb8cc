/*
 * Table from each PickupIcon ordinal to a number from 1 to 6; any constant not listed keeps 0.
 */
package unnamed;

class PickupIconSwitchMap {
	static final int[] $SwitchMap$unnamed$PickupType = new int[PickupIcon.values().length];

	static {
		// Each entry has its own try, so a constant missing at run time raises NoSuchFieldError
		// and leaves only that slot at 0.
		try {
			$SwitchMap$unnamed$PickupType[PickupIcon.SCORE_PLUS.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupIcon.SCORE_PLUS2.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupIcon.TIME_UP.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupIcon.TIME_UP2.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupIcon.TIME_DOWN.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupIcon.TIME_DOWN2.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}
	}
}
