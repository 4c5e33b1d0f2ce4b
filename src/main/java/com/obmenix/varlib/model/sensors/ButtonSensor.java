/*
 * Identifies the button sensor type by its class path and names nbButtonValSet as the slot used
 * for its output state.
 */
package com.obmenix.varlib.model.sensors;

public class ButtonSensor extends TwoStateOutputSensor
{
    public static final String CLASS_PATH = "/nbSensor/nbStateSensor/nbButton";

    public static final String SLOT_BUTTON_VAL_SET = "nbButtonValSet";

    @Override
        protected String getOutputStateSlotName()
    {
        return SLOT_BUTTON_VAL_SET;
    }
}
