package com.obmenix.varlib.model.sensors;

public class ApparentPowerSensor extends NumberSensor
{
    public static final String CLASS_PATH = "/nbSensor/nbNumSensor/nbAppPowerSensor";

    /**
     * returns the phase taken from the id suffix (_1, _2 or _3)
     * @return 1, 2 or 3 for the matching suffix, -1 otherwise
     */
    public int getPhase()
    {
        // Only the last two characters count: "abc_2" gives 2, while "abc_12" and "abc" give -1.
        int phase = -1;
        String id = getId();
        if (id.endsWith("_1"))
            phase = 1;
        else if (id.endsWith("_2"))
            phase = 2;
        else if (id.endsWith("_3"))
            phase = 3;
        return phase;
    }
}
