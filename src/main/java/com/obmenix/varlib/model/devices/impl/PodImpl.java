package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarInt64;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarUTCTime;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.NLSComparator;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.Device;
import com.obmenix.varlib.model.devices.Pod;
import com.obmenix.varlib.model.devices.ProductData;
import com.obmenix.varlib.model.devices.RestCommSettings;

import java.util.StringTokenizer;

/**
 * Pod view over the device's keyed store: each getter/setter pair reads and writes one named key,
 * and getters report absence as null, false or a fixed default.
 */
public class PodImpl extends AbstractDevice implements Pod {

   private static final long serialVersionUID = 887546402569770791L;

   private static final boolean DEFAULT_USE_DEFAULT_LABEL = true;

   public PodImpl() {
      init();
   }

   /**
    * Runs from the constructor, so every new pod has a global id and the enclosure class path
    * before any field is set.
    */
   private void init() {
      setGlobalId(true);
      setClassPath("/nbDevice/nbEnclosure");
   }

   /**
    * This pod is a base.
    * 
    * @return <code>true</code> if this pod is a base, <code>false</code>
    *         otherwise
    */
   @Override
   public boolean isBase() {
      // Base status comes only from the id suffix, not from a stored flag; a null id throws
      // NullPointerException.
      return (getId().endsWith("nbBaseEnclosure"));
   }

   /**
    * This pod is a server base.
    * 
    * @return <code>true</code> if this pod is a server base,
    *         <code>false</code> otherwise
    */
   @Override
   public boolean isServerBase() {
      return getBool("nbIsServerBase");
   }

   /**
    * Sets the pod as a server base.
    * 
    * @param isServerBase
    */
   public void setIsServerBase(boolean isServerBase) {
      putBool("nbIsServerBase", isServerBase);
   }

   /**
    * @return return Pod's VarId. I.e., a more comprehensible guid.
    */
   @Override
   public String getVarId() {
      return VarUtils.convertGuidToVarId(getId());
   }

   @Override
   public String getDockedId() {
      return getString("nbDockedToEncID");
   }

   public void setDockedId(String value) {
      putString("nbDockedToEncID", value);
   }

   /**
    * @return <code>true</code> if docking ID is not <code>null</code>,
    *         <code>false</code> otherwise
    */
   @Override
   public boolean isDocked() {
      // Any non-null docked id counts as docked, whatever its content.
      return getDockedId() != null;
   }

   @Override
   public boolean isRemote() {
      // Remote means only that a MAC address is stored; its format is not checked.
      return (getRemoteMacAddress() != null);
   }

   /**
    * @return the MAC address of the remotely connected Pod, or
    *         <code>null</code> if the Pod is not remotely connected.
    * 
    */
   @Override
   public String getRemoteMacAddress() {
      return getString("remoteMacAddress");
   }

   public void setRemoteMacAddress(String value) {
      putString("remoteMacAddress", value);
   }

   @Override
   public boolean isIntegrated() {
      return getBool("nbIsIntegratedPod");
   }

   public void setIntegrated(boolean value) {
      putBool("nbIsIntegratedPod", value);
   }

   /**
    * @return <code>true</code> if the pod is configured with a camera,
    *         <code>false</code> otherwise
    */
   @Override
   public boolean hasCamera() {
      return getBool("hasCamera");
   }

   public void setHasCamera(boolean hasCamera) {
      putBool("hasCamera", hasCamera);
   }

   /**
    * @return the pod's configured camera label
    */
   @Override
   public String getCameraLabel() {
      return getString("cameraLabel");
   }

   public void setCameraLabel(String cameraLabel) {
      put("cameraLabel", VarUtils.makeNLSString(cameraLabel));
   }

   /**
    * @return <code>true</code> if the pod has port configuration,
    *         <code>false</code> otherwise
    */
   @Override
   public boolean hasPorts() {
      return getBool("hasPorts");
   }

   public void setHasPorts(boolean v) {
      putBool("hasPorts", v);
   }

   /**
    * Returns <code>true</code> if this device is an IP appliance model, i.e.
    * its id contains SNMP, IPMI, DCAL, or Modbus.
    * 
    * @return <code>true</code> if id contains one of the above strings,
    *         <code>false</code> otherwise
    */
   @Override
   public boolean isIpAppliance() {
      String id = getId();
      // Case-sensitive substring match anywhere in the id, so "snmp" would not qualify.
      return id.contains("SNMP") || id.contains("IPMI") || id.contains("DCAL") || id.contains("Modbus");
   }

   /**
    * Returns the time stamp at which this pod was last scanned.
    * 
    * @return a long representing the last scan time in milliseconds
    */
   @Override
   public long getLastScanTime() {
      // Stored in seconds and returned in milliseconds, e.g. 1500000000 becomes 1500000000000;
      // missing or var-null gives 0.
      nbVarUTCTime time = (nbVarUTCTime) get("nbLastScanTime");
      return (time == null || time.isVarNull()) ? 0 : (time.getValue() * 1000L);
   }

   /**
    * Returns this pod's IP address.
    * 
    * @return this pod's IP address
    * @see #setIpAddress(String)
    */
   @Override
   public String getIpAddress() {
      return getString("ipAddress");
   }

   /**
    * Sets this pod's IP address.
    * 
    * @param ip - ip address
    */
   @Override
   public void setIpAddress(String ip) {
      putString("ipAddress", ip);
   }

   @Override
   public String getHostName() {
      return getString("hostName");
   }

   @Override
   public void setHostName(String host) {
      putString("hostName", host);
   }

   /**
    * @return <code>true</code> if the pod is associated with a Config
    *         Object, <code>false</code> otherwise
    */
   @Override
   public boolean hasConfigObject() {
      // Presence of the id alone decides; it is not looked up.
      return (null != getConfigObjectVarId());
   }

   /**
    * @return the Config Object ID for the pod
    */
   @Override
   public String getConfigObjectVarId() {
      return getString("nbConfigObjectID");
   }

   public void setConfigObjectVarId(String value) {
      putString("nbConfigObjectID", value);
   }

   @Override
   public int getSortPriority() {
      return getInt("nbSortPrio");
   }

   @Override
   public int compareTo(Device other) {
      // Non-pods use the superclass ordering.
      if (!(other instanceof Pod)) {
         return super.compareTo(other);
      }
      final Pod pod = (Pod) other;

      int rc = 0;

      // Sort by "sort priority", then sort by label or ID
      int sortA = getSortPriority();
      int sortB = pod.getSortPriority();

      // Explicit comparison instead of subtraction, so extreme priorities cannot overflow and flip
      // the sign.
      if (sortA > sortB) {
         rc = 1;
      } else if (sortA < sortB) {
         rc = -1;
      } else {
         String label = getLabel();
         final NLSComparator comparator = NLSComparator.getInstance();
         // Each pod's label, or its id when it has none, is compared. Ids decide between equal
         // labels.
         rc = comparator.compare(label != null ? label : getId(),
               pod.getLabel() != null ? pod.getLabel() : pod.getId());
         if (rc == 0) {
            rc = comparator.compare(getId(), pod.getId());
         }
      }
      return rc;
   }

   @Override
   public String toString() {
      final StringBuilder buf = new StringBuilder();
      buf.append("id = ");
      buf.append(getId());
      buf.append("; model = ");
      buf.append(getModel());
      buf.append("; type = ");
      buf.append(getType());
      buf.append("; label = ");
      buf.append(getLabel());
      buf.append("; location = ");
      buf.append(getLocation());
      buf.append("; docked id = ");
      buf.append(getDockedId());
      buf.append("; integrated = ");
      buf.append(isIntegrated());
      buf.append("; has camera = ");
      buf.append(hasCamera());
      buf.append("; remote mac = ");
      buf.append(getRemoteMacAddress());
      return buf.toString();
   }

   @Override
   public PodImpl clone() {
      return (PodImpl) super.clone();
   }

   @Override
   public RestCommSettings getRestCommSettings() {
      // With no struct yet, an empty one is stored under "restCommSettings" before wrapping, so
      // the wrapper works on the pod's entry rather than a detached one.
      nbVarStruct struct = (nbVarStruct) get("restCommSettings");
      if (struct == null) {
         struct = new nbVarStructImpl();
         put("restCommSettings", struct);
      }
      return new RestCommSettingsImpl(struct);
   }

   // Parser for . Delimited numeric strings
   private int[] stringToIntArray(String value) {
      // StringTokenizer skips empty tokens, so "1..3" and ".1.3." both give [1, 3]; a null value
      // throws NullPointerException.
      final StringTokenizer st = new StringTokenizer(value.trim(), ".");
      int size = st.countTokens();
      int[] rv = new int[size];
      size = 0;
      while (st.hasMoreTokens()) {
         // Parsing as long and casting keeps the low 32 bits, so 4294967295 is stored as -1 and
         // later compared as unsigned; a non-numeric token throws NumberFormatException.
         rv[size++] = (int) Long.parseLong(st.nextToken());
      }
      return rv;
   }

   // Treat int arrays as base 4 billion numbers
   private int leftMostCompare(int n, int[] first, int[] second) {
      // Both arrays must hold at least n elements.
      for (int i = 0; i < n; i++) {

         if (first[i] == second[i]) {
            continue;
         }

         // Masking compares elements as unsigned 32-bit values, so -1 (4294967295) ranks above 1.
         if ((0xFFFFFFFFL & first[i]) < (0xFFFFFFFFL & second[i])) {
            return -1;
         }

         return 1;
      }

      return 0;
   }

   private boolean intArrayStartsWith(int[] arrayToTest, int[] arrayPrefix) {
      // A prefix longer than the array can never match; this check also keeps leftMostCompare
      // within both arrays.
      if (arrayPrefix.length > arrayToTest.length) {
         return false;
      }
      int min = Math.min(arrayToTest.length, arrayPrefix.length);
      return leftMostCompare(min, arrayToTest, arrayPrefix) == 0;
   }

   @Override
   public boolean supportsRestCameraPolling() {

      // Get the sysObjId and check whether it starts with the nb750 parent OID
      boolean rv = false;
      // False when product data or its sysObjId is missing, or when any OID part is not a number.
      ProductData data = getProductData();
      if (data != null) {
         String oid = data.getSysObjId();
         if (oid != null) {
            try {
               int[] deviceOid = stringToIntArray(oid);
               if (intArrayStartsWith(deviceOid, NB750_PARENT_OID)) {
                  rv = true;
               }
            } catch (NumberFormatException e) {
               // not a numeric OID
            }
         }
      }
      return rv;
   }

   @Override
   public long getLastCameraPollTime() {
      // -1 when no poll time is stored
      long rv = -1;
      // A missing value or any type other than Int64 yields -1.
      nbVarValue val = get("lastCameraPollTime");
      if (val instanceof nbVarInt64) {
         nbVarInt64 int64val = (nbVarInt64) val;
         rv = int64val.getValue();
      }
      return rv;
   }

   @Override
   public boolean useDefaultLabel() {
      // True when the flag was never stored.
      return getBool("useDefaultLabel", DEFAULT_USE_DEFAULT_LABEL);
   }

   @Override
   public void setUseDefaultLabel(boolean useDefault) {
      putBool("useDefaultLabel", useDefault);
   }
}
