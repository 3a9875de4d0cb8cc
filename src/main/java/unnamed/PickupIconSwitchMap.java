package unnamed;

class PickupIconSwitchMap {
	static final int[] $SwitchMap$unnamed$PickupType = new int[PickupType.values().length];

	static {
		try {
			$SwitchMap$unnamed$PickupType[PickupType.SCORE_PLUS.ordinal()] = 1;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupType.SCORE_PLUS2.ordinal()] = 2;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupType.TIME_UP.ordinal()] = 3;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupType.TIME_UP2.ordinal()] = 4;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupType.TIME_DOWN.ordinal()] = 5;
		} catch (NoSuchFieldError ex) {
		}
		try {
			$SwitchMap$unnamed$PickupType[PickupType.TIME_DOWN2.ordinal()] = 6;
		} catch (NoSuchFieldError ex) {
		}
	}
}
