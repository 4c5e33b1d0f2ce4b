package com.obmenix.varlib.model.sensors;

import com.obmenix.varlib.VarUtils;

/**
 * Subclasses pick the slot that holds the on/off output state; the prompt flag slot is shared by
 * all.
 */
public abstract class TwoStateOutputSensor extends StateSensor
{
    public static final String SLOT_PROMPT_ON_VAL_SET = "nbPromptOnValSet";

    /**
     * Set whether sensor is activated or not
     * @param v true or false
     */
    public void setSelected( boolean v )
    {
        // Writes a boolean var into whichever slot the subclass names.
        put(getOutputStateSlotName(), VarUtils.makeBoolean(v));
    }

    /**
     * Check if sensor is activated or not
     * @return true or false
     */
    public boolean isSelected()
    {
        return getBool(getOutputStateSlotName());
    }

    /**
     * Check if this boolean state sensor requires a prompt when activating
     * @return true if a prompt is required.
     */
    public boolean isPromptOnSelectionChange()
    {
        return getBool(SLOT_PROMPT_ON_VAL_SET);
    }

    /**
     * Must return a fixed slot name; select and read both use it.
     */
    protected abstract String getOutputStateSlotName();
}
