/*
 * Models a custom-sensor enclosure as a Pod stored under CLASS_PATH. Most Pod queries return fixed
 * answers: it reports no base, dock, remote link, config object, integration, camera, ports,
 * IP-appliance role or REST camera polling. Its stored data are the last scan time, IP address,
 * host name and sort priority. Pods are ordered by sort priority, then by label, falling back to
 * id.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.impl.nbVarUTCTimeImpl;
import com.obmenix.botzware.interfaces.nbVarUTCTime;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.NLSComparator;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.Device;
import com.obmenix.varlib.model.devices.Pod;
import com.obmenix.varlib.model.devices.RestCommSettings;

public class CustomSensorPodImpl
        extends AbstractDevice
        implements Pod
{
    private static final long serialVersionUID = -865653799045048113L;

    /**
     * Public so the same class path used in init can be referred to from outside.
     */
    public static final String CLASS_PATH = "/nbDevice/nbEnclosure/nbCustomSensorEnclosure";

    public CustomSensorPodImpl()
    {
        init();
    }

    private void init()
    {
        setGlobalId(true);
        setClassPath(CLASS_PATH);
    }

    @Override
    public boolean isBase()
    {
        return false;
    }

    @Override
    public boolean isServerBase()
    {
        return false;
    }

    @Override
    public String getVarId()
    {
        return VarUtils.convertGuidToVarId(getId());
    }

    @Override
    public String getDockedId()
    {
        return null;
    }

    @Override
    public boolean isDocked()
    {
        return false;
    }

    @Override
    public boolean isRemote()
    {
        return false;
    }

    @Override
    public String getRemoteMacAddress()
    {
        return null;
    }

    @Override
    public boolean hasConfigObject()
    {
        return false;
    }

    @Override
    public String getConfigObjectVarId()
    {
        return null;
    }

    @Override
    public boolean isIntegrated()
    {
        return false;
    }

    @Override
    public boolean hasCamera()
    {
        return false;
    }

    @Override
    public String getCameraLabel()
    {
        return null;
    }

    @Override
    public boolean hasPorts()
    {
        return false;
    }

    @Override
    public boolean isIpAppliance()
    {
        return false;
    }

    @Override
    public long getLastScanTime()
    {
        nbVarUTCTime time = (nbVarUTCTime) get("nbLastScanTime");
        // The stored value is in seconds and is scaled to milliseconds; for example 1700 gives
        // 1700000. A missing or var-null slot gives 0. A slot of another type makes the cast throw
        // ClassCastException.
        return time != null && !time.isVarNull() ? time.getValue() * 1000L : 0L;
    }

    public void setLastScanTime(long utcMillis)
    {
        nbVarUTCTime time = new nbVarUTCTimeImpl();
        // Division truncates to whole seconds, so storing 1500 ms reads back as 1000 ms. The int
        // cast wraps second counts beyond the int range.
        time.setValue((int) (utcMillis / 1000L));
        put("nbLastScanTime", time);
    }

    @Override
    public String getIpAddress()
    {
        return getString("ipAddress");
    }

    @Override
    public void setIpAddress(String ip)
    {
        putString("ipAddress", ip);
    }

    @Override
    public String getHostName()
    {
        return getString("hostName");
    }

    @Override
    public void setHostName(String host)
    {
        putString("hostName", host);
    }

    @Override
    public int getSortPriority()
    {
        return getInt("nbSortPrio");
    }

    @Override
    public boolean useDefaultLabel()
    {
        // The default label is always in use, and setUseDefaultLabel ignores its argument, so this
        // cannot be changed.
        return true;
    }

    @Override
    public void setUseDefaultLabel(boolean useDefault)
    {
    }

    @Override
    public int compareTo(Device other)
    {
        // Non-pod devices are ordered by the superclass. Between pods, the lower sort priority
        // comes first, so priorities 1 and 3 give -1.
        if (!(other instanceof Pod)) return super.compareTo(other);
        Pod pod = (Pod) other;
        int sortA = getSortPriority();
        int sortB = pod.getSortPriority();
        int rc;
        if (sortA > sortB)
        {
            rc = 1;
        } else if (sortA < sortB)
        {
            rc = -1;
        } else
        {
            String label = getLabel();
            NLSComparator comparator = NLSComparator.getInstance();
            // Only this pod's label is checked for null. When it is null, both ids are compared
            // instead of the labels.
            if (label != null)
            {
                rc = comparator.compare(label, pod.getLabel());
            } else
            {
                rc = comparator.compare(getId(), pod.getId());
            }
        }

        return rc;
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();

        buf.append("id = ");
        buf.append(getId());
        buf.append("; model = ");
        buf.append(getModel());
        buf.append("; type = ");
        buf.append(getType());
        buf.append("; label = ");
        buf.append(getLabel());
        return buf.toString();
    }

    @Override
    public CustomSensorPodImpl clone()
    {
        return (CustomSensorPodImpl) super.clone();
    }

    @Override
    public RestCommSettings getRestCommSettings()
    {
        // A new settings object is built on each call, so changes made to one returned object are
        // not seen by later calls.
        return new RestCommSettingsImpl();
    }

    @Override
    public boolean supportsRestCameraPolling()
    {
        return false;
    }

    @Override
    public long getLastCameraPollTime()
    {
        // -1 stands for no poll time, matching supportsRestCameraPolling returning false.
        return -1L;
    }
}
