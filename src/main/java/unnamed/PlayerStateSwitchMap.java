/*
 * Maps PlayerState ordinals to the case numbers 1, 2 and 3 for ENDED, PAUSED and PLAYING; any
 * other state keeps the value 0.
 */
package unnamed;

public final class PlayerStateSwitchMap {

    public static final int[] $SwitchMap$unnamed$PlayerState = new int[PlayerState.values().length];

    static {
        $SwitchMap$unnamed$PlayerState[PlayerState.ENDED.ordinal()] = 1;
        $SwitchMap$unnamed$PlayerState[PlayerState.PAUSED.ordinal()] = 2;
        $SwitchMap$unnamed$PlayerState[PlayerState.PLAYING.ordinal()] = 3;
    }

}
