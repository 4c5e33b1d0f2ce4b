package com.obmenix.varlib.model.sensors;

public class PowerSensor extends NumberSensor {
    
    public static final String CLASS_PATH = "/nbSensor/nbNumSensor/nbPowerSensor";


    /**
     * Provides the phase number (1, 2, 3), depending on the ID suffix
     * (_1, _2, _3).  If there is no valid phase the method returns -1.
     */
    public int getPhase () {
        // Only the last two characters count: "x_2" gives 2, while "x_12" gives -1.
        int phase = -1;
        String id = this.getId();
        if (id.endsWith("_1")) {
            phase = 1;
        }
        else
        if (id.endsWith("_2")) {
            phase = 2;
        }
        else
        if (id.endsWith("_3")) {
            phase = 3;
        }
        return phase;
    }


    
}
