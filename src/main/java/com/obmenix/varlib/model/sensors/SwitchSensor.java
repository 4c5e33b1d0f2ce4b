/*
 * Two-state output sensor whose selected state is read and written through the nbSwitchValSet
 * slot.
 */
package com.obmenix.varlib.model.sensors;

public class SwitchSensor extends TwoStateOutputSensor
{
    public static final String CLASS_PATH      = "/nbSensor/nbStateSensor/nbSwitch";
    public static final String SLOT_SWITCH_VAL_SET   = "nbSwitchValSet";

    protected String getOutputStateSlotName()
    {
        return SLOT_SWITCH_VAL_SET;
    }

}
