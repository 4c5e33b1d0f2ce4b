/*
 * Stores a device image set as a persisted var: one menu icon for each of the states 0, 1 and 2,
 * kept in a three-entry string list, and a single icon in its own slot.
 */
package com.obmenix.varlib.model.devices;

import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;

import java.util.Arrays;
import java.util.List;

public class DeviceImageSet
    extends LabeledPersistentImpl
{
    public static final String CLASS_PATH = "/nbDeviceImageSet";

    public DeviceImageSet()
    {
        setId("nbDeviceImageSet_*");
        setClassPath(CLASS_PATH);
        setValue(VarUtils.makeUInt32(0L));

        // One menu icon slot per state (0, 1, 2).
        List<String> menuIcons = Arrays.asList(new String[]{null, null, null});
        // The list is sized up front so that setStateIcon can replace an entry by index.
        put("nbEncMenuIcons", VarUtils.makeStringList(menuIcons));
        put("nbEncNBCIcon", null);
    }

    public void setStateIcon(int state, String menuIcon)
    {
        // Any other state is ignored.
        if(state == 0 ||
           state == 1 ||
           state == 2)
        {
            nbVarStringList icons = (nbVarStringList)get("nbEncMenuIcons");
            // Replaces the entry in the stored list in place.
            icons.set(state, VarUtils.makeString(menuIcon));
        }
    }

    public nbVarStringList getStateIcons()
    {
        return (nbVarStringList)get("nbEncMenuIcons");
    }

    public void setNBCIcon(String nbcIcon)
    {
        putString("nbEncNBCIcon", nbcIcon);
    }

    public String getNBCIcon()
    {
        return getString("nbEncNBCIcon");
    }

}
