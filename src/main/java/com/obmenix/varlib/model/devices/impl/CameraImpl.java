/*
 * Presents a camera as a persistent, labeled var object under the class path "/nbCamera", reading
 * and writing its settings through named slots inherited from LabeledPersistentImpl. Getters for
 * nested configuration (associated sensors, surveillance, capture, block-out and motion) look up a
 * struct slot. When that slot is missing, var-null or of another type, they first store a new
 * empty struct there, so the returned wrapper is built on the same struct object passed to put.
 * Optional features count as supported when their slot exists, and the schedule and disable
 * setters write only in that case. Mode data lives in parallel lists that share one mode index:
 * ids, NLS labels, "WxH" resolutions and maximum rates.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarNLSStringList;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;
import com.obmenix.varlib.model.camera.CameraAssocSensors;
import com.obmenix.varlib.model.camera.CameraBlockOutSettings;
import com.obmenix.varlib.model.camera.CameraCapabilities;
import com.obmenix.varlib.model.camera.CameraCaptureSettings;
import com.obmenix.varlib.model.camera.CameraMode;
import com.obmenix.varlib.model.camera.CameraMotionSettings;
import com.obmenix.varlib.model.camera.CameraQualityModeInfo;
import com.obmenix.varlib.model.camera.SurveillanceCameraSettings;
import com.obmenix.varlib.model.devices.Camera;
import com.obmenix.varlib.model.devices.CameraType;

import java.awt.Dimension;
import java.text.MessageFormat;

import org.apache.log4j.Logger;

/**
 * Implementation of the Camera interface.
 * @see Camera
 */
public class CameraImpl
        extends LabeledPersistentImpl
        implements Camera
{
    private static final long serialVersionUID = 17364637382L;

    /**
     * Created on the first getCapabilities call and then reused; nothing in this class clears it.
     */
    private CameraCapabilities capabilities;
    /**
     * Set only once a quality-mode struct is found, so while the slot is absent each call looks it
     * up again.
     */
    private CameraQualityModeInfo qualityInfo;

    public CameraImpl()
    {
        // The global-id flag and class path are set here, before any slot is read or written.
        init();
    }

    private void init()
    {
        setGlobalId(true);
        setClassPath("/nbCamera");
    }

    @Override
    public String getVarId()
    {
        // The var id is converted from the GUID returned by getId().
        return VarUtils.convertGuidToVarId(getId());
    }

    @Override
    public String getPodId()
    {
        return getString("nbEncID");
    }

    public void setPodId(String podId)
    {
        // Written with putVarId, while getPodId reads the same slot back with getString.
        putVarId("nbEncID", podId);
    }

    @Override
    public String getBotId()
    {
        String id = getId();

        // The bot id is the part of the id before the first underscore, for example "A_B_C" gives
        // "A". An id with no underscore makes indexOf return -1, and substring(0, -1) then throws
        // StringIndexOutOfBoundsException.
        int index = id.indexOf('_');

        return id.substring(0, index);
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append("id = ");
        buf.append(this.getId());
        buf.append("; label = ");
        buf.append(this.getLabel());
        buf.append("; pod id = ");
        buf.append(this.getPodId());
        return buf.toString();

    }

    @Override
    public CameraType getType()
    {
        // BOTZWARE is returned when the slot is absent or when its text is not exactly the name of
        // a CameraType constant, since valueOf is case-sensitive.
        CameraType type = CameraType.BOTZWARE;
        String stype = getString("type");
        if (stype != null)
        {
            try
            {
                type = CameraType.valueOf(stype);
            } catch (IllegalArgumentException ex)
            {
                type = CameraType.BOTZWARE;
            }

        }

        return type;
    }

    @Override
    public CameraCapabilities getCapabilities()
    {
        if (this.capabilities == null)
        {
            this.capabilities = new CameraCapabilities(this);
        }

        return this.capabilities;
    }

    @Override
    public boolean isMotionDisabled()
    {
        // Reads as false when the slot is absent.
        return getBool("nbCameraMotionDisabled", false);
    }

    @Override
    public CameraAssocSensors getAssocSensors()
    {
        CameraAssocSensors rv;
        nbVarValue slot;

        slot = get("nbCameraAssocSensors");

        // A missing, var-null or non-struct slot is replaced with a new empty struct, so later
        // calls and the returned wrapper use the stored struct.
        if ((slot instanceof nbVarStruct) && !slot.isVarNull())
        {
            rv = new CameraAssocSensors((nbVarStruct) slot);
        } else
        {
            slot = new nbVarStructImpl();
            put("nbCameraAssocSensors", slot);
            rv = new CameraAssocSensors((nbVarStruct) slot);
        }

        return rv;
    }

    @Override
    public boolean isInteractiveRatePercentSupported()
    {
        // Only the presence of the slot is tested, not its value.
        return get("nbCameraMaxIntPct") != null;
    }

    @Override
    public int getInteractiveRatePercent()
    {
        // The unsigned 32-bit value is cast to int, so stored values above 2147483647 come out
        // negative.
        int val = (int) getUInt32("nbCameraMaxIntPct");

        // Defaults to 100%...
        if (val == 0) val = 100;

        return val;
    }

    @Override
    public void setInteractiveRatePercent(int percent)
    {
        put("nbCameraMaxIntPct", VarUtils.makeUInt32(percent));
    }

    @Override
    public boolean isScheduleSupported()
    {
        return get("nbCameraDisableSched") != null;
    }

    @Override
    public void setSchedule(String schedule)
    {
        // When the slot does not already exist the call does nothing, so this setter cannot add
        // scheduling to a camera that lacks it.
        if (isScheduleSupported())
            put("nbCameraDisableSched", VarUtils.makeString(schedule));
    }

    @Override
    public String getSchedule()
    {
        return getString("nbCameraDisableSched");
    }

    @Override
    public boolean isDisableSupported()
    {
        return get("nbCameraDisable") != null;
    }

    @Override
    public void setDisabled(boolean disabled)
    {
        // Same rule as setSchedule: the flag is written only if the slot already exists.
        if (isDisableSupported())
            put("nbCameraDisable", VarUtils.makeBoolean(disabled));
    }

    @Override
    public boolean isDisabled()
    {
        return getBool("nbCameraDisable");
    }

    @Override
    public SurveillanceCameraSettings getSurveillanceSettings()
    {
        SurveillanceCameraSettings rv;
        nbVarValue slot;

        slot = get("nbSurveilCfg");

        // Same replace-if-missing rule as getAssocSensors, applied to the surveillance config
        // slot.
        if ((slot instanceof nbVarStruct) && !slot.isVarNull())
        {
            rv = new SurveillanceCameraSettings((nbVarStruct) slot);
        } else
        {
            slot = new nbVarStructImpl();
            put("nbSurveilCfg", slot);
            rv = new SurveillanceCameraSettings((nbVarStruct) slot);
        }

        return rv;
    }

    @Override
    public CameraCaptureSettings getCaptureSettings()
    {
        CameraCaptureSettings rv;
        nbVarValue slot;

        slot = get("nbCameraCaptureDef");

        // Same replace-if-missing rule, applied to the capture definition slot.
        if ((slot instanceof nbVarStruct) && !slot.isVarNull())
        {
            rv = new CameraCaptureSettings((nbVarStruct) slot);
        } else
        {
            slot = new nbVarStructImpl();
            put("nbCameraCaptureDef", slot);
            rv = new CameraCaptureSettings((nbVarStruct) slot);
        }

        return rv;
    }

    @Override
    public CameraBlockOutSettings getBlockOutSettings()
    {
        CameraBlockOutSettings rv;
        nbVarValue slot;

        slot = get("nbCameraBlockOutCfg");

        // Same replace-if-missing rule, applied to the block-out config slot.
        if ((slot instanceof nbVarStruct) && !slot.isVarNull())
        {
            rv = new CameraBlockOutSettings((nbVarStruct) slot);
        } else
        {
            slot = new nbVarStructImpl();
            put("nbCameraBlockOutCfg", slot);
            rv = new CameraBlockOutSettings((nbVarStruct) slot);
        }

        return rv;
    }

    @Override
    public CameraMotionSettings getMotionSettings()
    {
        CameraMotionSettings rv;
        nbVarValue slot;

        slot = get("nbCameraMotionCfg");

        // Same replace-if-missing rule, applied to the motion config slot.
        if ((slot instanceof nbVarStruct) && !slot.isVarNull())
        {
            rv = new CameraMotionSettings((nbVarStruct) slot);
        } else
        {
            slot = new nbVarStructImpl();
            put("nbCameraMotionCfg", slot);
            rv = new CameraMotionSettings((nbVarStruct) slot);
        }

        return rv;
    }

    @Override
    public String getMode(int index)
    {
        // Null is returned when the modes slot is absent, var-null or not a string list, or when
        // the index is out of range, because that exception is swallowed.
        String rv = null;

        nbVarValue val = get("nbCameraModes");
        if ((val instanceof nbVarStringList) && !val.isVarNull())
        {
            nbVarStringList list = (nbVarStringList) val;
            try
            {
                rv = list.get(index).getValue();
            } catch (IndexOutOfBoundsException e)
            {
            }
        }

        return rv;
    }

    @Override
    public CameraMode getMode(String id)
    {
        CameraMode rv = null;

        nbVarValue val = get("nbCameraModes");
        if ((val instanceof nbVarStringList) && !val.isVarNull())
        {
            nbVarStringList list = (nbVarStringList) val;
            for (int i = 0; i < list.size(); ++i)
            {
                // Matching ignores case, and the first match wins. The returned CameraMode holds
                // this camera and the position i, not the id string.
                if (id.equalsIgnoreCase(list.get(i).getValue()))
                {
                    rv = new CameraMode(this, i);
                    break;
                }
            }
        }

        return rv;
    }

    @Override
    public String getModeLabel(int index)
    {
        // Same null-on-failure rules as getMode(int), but reading the NLS label list.
        String rv = null;

        nbVarValue val = get("nbCameraModeLabels");
        if ((val instanceof nbVarNLSStringList) && !val.isVarNull())
        {
            nbVarNLSStringList list = (nbVarNLSStringList) val;
            try
            {
                rv = list.get(index).getValue();
            } catch (IndexOutOfBoundsException e)
            {
            }
        }

        return rv;
    }

    @Override
    public Dimension getModeResolution(int index)
    {
        Dimension rv = null;

        nbVarValue val = get("nbCameraModeRes");
        if ((val instanceof nbVarStringList) && !val.isVarNull())
        {
            nbVarStringList list = (nbVarStringList) val;
            // Unlike getMode(int), an index out of range is not caught here.
            String res = list.get(index).getValue();

            // The text is split at the first lowercase 'x': "640x480" gives 640 by 480, while
            // "640X480" has no split point and is logged as invalid.
            int x = res.indexOf('x');
            if (x == -1)
            {
                Logger.getLogger(getClass()).warn(MessageFormat.format("Invalid camera resolution: {0}", res));
            } else
            {
                try
                {
                    int width = Integer.parseInt(res.substring(0, x));
                    int height = Integer.parseInt(res.substring(x + 1));
                    rv = new Dimension(width, height);
                } catch (NumberFormatException e)
                {
                    Logger.getLogger(getClass()).warn(MessageFormat.format("Invalid camera resolution: {0}", res));
                }
            }
        }

        // 320 by 240 is the fallback both after a logged parse failure and, with no log entry,
        // when the slot is missing.
        if (rv == null) rv = new Dimension(320, 240);

        return rv;
    }

    @Override
    public int getModeResolutionIndex(Dimension size)
    {
        int rv = -1;

        nbVarValue val = get("nbCameraModeRes");
        if ((val instanceof nbVarStringList) && !val.isVarNull())
        {
            nbVarStringList list = (nbVarStringList) val;
            // Builds the same "WxH" form that getModeResolution parses, compared ignoring case; -1
            // means no match or no list.
            String strSize = size.width + "x" + size.height;

            for (int i = 0; i < list.size(); ++i)
            {
                if (list.get(i).getValue().equalsIgnoreCase(strSize))
                {
                    rv = i;
                    break;
                }
            }
        }

        return rv;
    }

    @Override
    public double getModeMaximumRate(int index)
    {
        // 10.0 is returned when the slot is absent or the entry is not a number; "15" gives 15.0.
        // An index out of range is not caught.
        double rv = 10.0D;
        nbVarValue val = get("nbCameraModeMaxRate");
        if (val instanceof nbVarStringList && !val.isVarNull())
        {
            nbVarStringList list = (nbVarStringList) val;
            String rate = list.get(index).getValue();

            try
            {
                rv = Double.parseDouble(rate);
            } catch (NumberFormatException e)
            {
            }
        }

        return rv;
    }

    @Override
    public CameraQualityModeInfo getQualityModeInfo()
    {
        // Returns the cached object once one has been found, so later changes to the slot are not
        // seen.
        if (this.qualityInfo != null) return this.qualityInfo;

        nbVarValue val = get("nbCameraQualModeInfo");
        if ((val instanceof nbVarStruct) && !val.isVarNull())
        {
            this.qualityInfo = new CameraQualityModeInfo((nbVarStruct) val);
        }

        return this.qualityInfo;
    }
}
