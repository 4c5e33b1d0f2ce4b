/*
 * Gives devices their shared behaviour as typed getters and setters over the named var slots of
 * the persistent object they extend, using get and put to read and write those slots. Type and
 * type label resolve a user-defined value first and a default second. Icons prefer custom slots
 * over default ones, and a device image set writes or null-marks its custom slots together.
 * Product data, location, launch properties and suspension are wrapped and cached in transient
 * fields. The launch-property setters update the stored struct and the cache together, and the
 * default launch property is recorded only as the name of one of those two fields.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.isxc.util.NLSComparator;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;
import com.obmenix.varlib.model.devices.Bot;
import com.obmenix.varlib.model.devices.Device;
import com.obmenix.varlib.model.devices.DeviceImageSet;
import com.obmenix.varlib.model.devices.IConsoleLaunchProperty;
import com.obmenix.varlib.model.devices.ILaunchProperty;
import com.obmenix.varlib.model.devices.IWebLaunchProperty;
import com.obmenix.varlib.model.devices.Location;
import com.obmenix.varlib.model.devices.Pod;
import com.obmenix.varlib.model.devices.ProductData;
import com.obmenix.varlib.model.devices.Severity;
import com.obmenix.varlib.model.devices.Status;
import com.obmenix.varlib.model.devices.Suspension;
import com.obmenix.varlib.model.devices.WebAuthenticationType;

/**
 * Provides default behavior for devices.
 */
public abstract class AbstractDevice extends LabeledPersistentImpl implements Device {

    /**
     * Slot names for the two launch-property structs; the default-launch slot stores one of these
     * two names as its value, not a struct.
     */
    public static final String WEB_LAUNCH_PROPERTY_FIELD = "apcWebLaunchProperty";
    public static final String CONSOLE_LAUNCH_PROPERTY_FIELD = "apcConsoleLaunchProperty";
    public static final String DEFAULT_LAUNCH_PROPERTY_FIELD = "apcDefaultLaunchProperty";

    private static final String EMPTY_STRING = "";
    /**
     * Cached wrappers that their getters build on first use and then reuse; as transient fields
     * they are not serialized, so a getter finding null rebuilds its wrapper from the stored slot.
     */
    private transient Location location;
    private transient ProductData productData;
    private transient IWebLaunchProperty webLaunchProperty;
    private transient IConsoleLaunchProperty consoleLaunchProperty;
    private transient Suspension suspension;
    
    @Override
    public String getBotId() {
    	return getString("nbBotID");	//$NON-NLS-1$ The device var will have the id of its parent
    }
    
    public void setBotId(String botId) {
        putVarId("nbBotID", botId); //$NON-NLS-1$
    }

    @Override
    public String getType() {
        // Return the user-defined type if it is defined.
        String type = getUserDefinedType();
        if (null == type) { // Return the default type
            type = getDefaultType();
        }
        return type;
    }

    @Override
    public String getDefaultType() {
        return getString("type", EMPTY_STRING); //$NON-NLS-1$
    }

    @Override
    public String getUserDefinedType() {
        // Passes null as the fallback so that an unset user-defined type can be told apart from an
        // empty one; getType and getUserDefinedTypeLabel both test for or pass on that null.
        return getString("typeUserDefined", null); //$NON-NLS-1$
    }

    @Override
    public String getTypeLabel() {
        // Return the user-defined type label if it is defined.
        String label = getUserDefinedTypeLabel();
        if (null == label) { // Return the default type label.
            // Worked chain: with no label slots stored, typeUserDefined "ups" and type "box",
            // getUserDefinedTypeLabel falls back to "ups" and that is returned; with
            // typeUserDefined unset too, the default label falls back to getType(), giving "box".
            label = getDefaultTypeLabel();
        }
        return label;
    }

    @Override
    public String getDefaultTypeLabel() {
        return getString("typeLabel", getType()); //$NON-NLS-1$
    }

    @Override
    public String getUserDefinedTypeLabel() {
        return getString("typeLabelUserDefined", getUserDefinedType()); //$NON-NLS-1$
    }

    public void setType(String type) {
        put("type", VarUtils.makeString(type)); //$NON-NLS-1$
    }

    public void setUserDefinedType(String userDefinedType) {
        // A null clears the override by storing a string var marked null, so the slot stays
        // present rather than being removed.
        if (userDefinedType == null) {
            nbVarValue stringVal = VarUtils.makeString(EMPTY_STRING);
            stringVal.setToNull();
            put("typeUserDefined", stringVal); //$NON-NLS-1$
        } else {
            put("typeUserDefined", VarUtils.makeString(userDefinedType)); //$NON-NLS-1$
        }
    }

    /**
     * Stored as an NLS string, unlike the plain string used for the type itself.
     */
    public void setTypeLabel(String typeLabel) {
        put("typeLabel", VarUtils.makeNLSString(typeLabel)); //$NON-NLS-1$
    }

    public void setUserDefinedTypeLabel(String userDefinedTypeLabel) {
        // Same null handling as setUserDefinedType, but with an NLS string var.
        if (userDefinedTypeLabel == null) {
            nbVarValue nlsStringVal = VarUtils.makeNLSString(EMPTY_STRING);
            nlsStringVal.setToNull();
            put("typeLabelUserDefined", nlsStringVal); //$NON-NLS-1$
        } else {
            put("typeLabelUserDefined", VarUtils.makeNLSString(userDefinedTypeLabel)); //$NON-NLS-1$
        }
    }

    public String getModel() {
        return getString("model", EMPTY_STRING); //$NON-NLS-1$
    }

    public void setModel(String model) {
        putString("model", model); //$NON-NLS-1$
    }

	@Override
	public String getModelLabel() {
		String result = null;
		// The full model name inside the product data struct wins when it is present and not
		// var-null; otherwise the plain model slot is used, which defaults to the empty string.
		nbVarValue productProperty = get("nbProductData");
		if (productProperty != null && !productProperty.isVarNull() && productProperty instanceof nbVarStruct) {
			nbVarValue fullModel = ((nbVarStruct) productProperty).get("fullmodel");
			if (fullModel != null && !fullModel.isVarNull()) {
				result = fullModel.toString();
			}
		}
		
		if (result == null) {
			result = getModel();
		}
		
		return result;
	}

    public Severity getSeverity() {
        String v = getString("severity"); //$NON-NLS-1$
        // An absent severity slot yields NONE instead of null, so callers such as
        // getCurrentStateIcon can call isAlert on the result directly.
        Severity result = Severity.NONE;

        if (v != null) {
            result = Severity.getSeverityFromId(v);
        }

        return result;
    }

    public Status getStatus() {
        // Wraps the stored status struct in a new Status on every call; nothing is cached here,
        // unlike product data or location.
        return new Status((nbVarStruct) get("status")); //$NON-NLS-1$
    }

    public void setStatus(Status status) throws NullPointerException {
        // Null is rejected before any slot is written, so the stored status is left as it was.
        if (status == null) {
            throw new NullPointerException("status cannot be null"); //$NON-NLS-1$
        }
        put("status", status.getStruct()); //$NON-NLS-1$
    }

    public String getParentId() {
        // The parent id is written as a var id by setParentId and read back here as a string that
        // defaults to empty.
        return getString("nbEncID", EMPTY_STRING); //$NON-NLS-1$
    }

    public void setParentId(String parentId) {
        putVarId("nbEncID", parentId); //$NON-NLS-1$
    }

    public String getParentHostname() {
        return getString("parentHostName", EMPTY_STRING); //$NON-NLS-1$
    }
    
    public void setParentHostname(String hostname) {
    	putString("parentHostName", hostname); //$NON-NLS-1$
    }
    
    public boolean getMaintenanceMode() {
        return getBool("maint_mode", false);
    }
    
    public void setMaintenanceMode(boolean mode) {
        putBool("maint_mode", mode); //$NON-NLS-1$
    }

    public String getParentIp() {
        return getString("parentIpAddress", EMPTY_STRING); //$NON-NLS-1$
    }

    public void setParentIp(String ip) {
        putString("parentIpAddress", ip); //$NON-NLS-1$
    }

    public String getCurrentStateIcon() {
        // Custom icons from an applied image set take precedence; the default list is used when
        // the custom slot is absent or marked null, as removeDeviceImageSet leaves it.
        nbVarStringList icons = (nbVarStringList) get("nbCustomEncMenuIcons"); //$NON-NLS-1$
        String icon = null;

        if (icons == null || icons.isVarNull()) {
            icons = (nbVarStringList) get("nbEncMenuIcons"); //$NON-NLS-1$
        }

        // Index 0 is the offline icon, 1 the alert icon and 2 the normal one, so the list needs at
        // least three entries. Offline is tested first, so an offline device with an alert
        // severity still gets index 0. Null is returned when neither list exists.
        if (icons != null) {
            if (getStatus().isOffline()) {
                icon = icons.get(0).toString();
            } else if (getSeverity().isAlert()) {
                icon = icons.get(1).toString();
            } else {
                icon = icons.get(2).toString();
            }
        }

        return icon;
    }

    public String getNormalStateIcon() {
        nbVarStringList icons = (nbVarStringList) get("nbCustomEncMenuIcons"); //$NON-NLS-1$

        if (icons == null || icons.isVarNull()) {
            icons = (nbVarStringList) get("nbEncMenuIcons"); //$NON-NLS-1$
        }

        if (icons != null) {
            // Always the normal-state entry at index 2, whatever the status or severity.
            return icons.get(2).toString();
        }

        return null;
    }

    public String getMapIcon() {
        // Same custom-then-default precedence as the menu icons; the default is read when
        // getString returns null for the custom slot.
        String mapIcon = getString("nbCustomEncNBCIcon"); //$NON-NLS-1$

        if (mapIcon == null) {
            mapIcon = getString("nbEncNBCIcon"); //$NON-NLS-1$
        }

        return mapIcon;
    }

    public void setDeviceImageSet(DeviceImageSet deviceImageSet) throws NullPointerException {
        if (deviceImageSet == null) {
            throw new NullPointerException("deviceImageSet cannot be null"); //$NON-NLS-1$
        }
        // All three custom slots are written together so the set's id and its icons stay
        // consistent; removeDeviceImageSet null-marks the same three slots.
        putVarId("nbDeviceSet", deviceImageSet.getId()); //$NON-NLS-1$
        put("nbCustomEncMenuIcons", deviceImageSet.getStateIcons()); //$NON-NLS-1$
        putString("nbCustomEncNBCIcon", deviceImageSet.getNBCIcon()); //$NON-NLS-1$
    }

    public void removeDeviceImageSet() {
        // Each slot is overwritten with a var of its own kind marked null instead of being
        // removed; getCurrentStateIcon and getNormalStateIcon treat a null-marked custom list as
        // absent.
        nbVarValue value = VarUtils.makeVarID(null);
        value.setToNull();
        put("nbDeviceSet", value); //$NON-NLS-1$

        value = VarUtils.makeStringList(null);
        value.setToNull();
        put("nbCustomEncMenuIcons", value); //$NON-NLS-1$

        value = VarUtils.makeString(null);
        value.setToNull();
        put("nbCustomEncNBCIcon", value); //$NON-NLS-1$
    }

    public ProductData getProductData() {
        // Built once from the nbProductData struct and cached; getWebLaunchProperty and
        // getAuthenticationType read their flags through this wrapper.
        if (productData == null) {
            productData = new ProductDataImpl((nbVarStruct)get("nbProductData")); //$NON-NLS-1$
        }
        return productData;
    }

    public Location getLocation() {
        // Cached in the same way as product data; getGenericLocation reads through this wrapper.
        if (location == null) {
            location = new LocationImpl((nbVarStruct)get("nbLocationData")); //$NON-NLS-1$
        }
        return location;
    }

    public String getGenericLocation(){
        return getLocation().getGenericLocation();
    }

    public int compareTo(Device other) {
        int rc = 0;
        // Pods sort before bots; otherwise compare by label, then by id.
        if (this instanceof Pod && other instanceof Bot) {
            rc = -1;
        } else if (this instanceof Bot && other instanceof Pod) {
            rc = 1;
        } else {
            NLSComparator comparator = NLSComparator.getInstance();

            // Labels decide only when both devices have one. Otherwise ids are compared when both
            // exist, and 0 is returned when neither pair is complete, for example when one label
            // and one id are null.
            if ((getLabel() != null) && (other.getLabel() != null)) {
                return comparator.compare(getLabel(), other.getLabel());
            } else if ((getId() != null) && (other.getId() != null)) {
                rc = comparator.compare(getId(), other.getId());
            }
        }

        return rc;
    }

    public long getCapabilities() {
        return getUInt32("nbCapabilities"); //$NON-NLS-1$
    }

    /**
     * Determines if this device has the capabilities associated with the bitmask
     */
    public boolean hasCapability(long bitMask) {
        // True when any bit of the mask is set, not all of them: capabilities 0b0110 with mask
        // 0b0011 give 0b0010, which is above zero.
        return (getCapabilities() & bitMask) > 0;
    }

    public void setCapabilities(long bitMask) {
        // Replaces the whole bit set, whereas addCapabilities ORs the mask into the current value;
        // for example, 0b0100 plus mask 0b0001 stores 0b0101.
        putUInt32("nbCapabilities", bitMask); //$NON-NLS-1$
    }

    public void addCapabilities(long bitMask) {
        putUInt32("nbCapabilities", getCapabilities() | bitMask); //$NON-NLS-1$
    }

    public IWebLaunchProperty getWebLaunchProperty() {
        if (webLaunchProperty == null) {            
        	// A stored slot that is not a struct leaves the cache null, so each later call checks
        	// the slot again and returns null.
        	if (containsKey(WEB_LAUNCH_PROPERTY_FIELD)) {
            	nbVarValue value = get(WEB_LAUNCH_PROPERTY_FIELD);
            	if (value instanceof nbVarStruct) {
            		webLaunchProperty = new WebLaunchPropertyImpl((nbVarStruct) value);
            	}
            } else {
            	// no stored property: derive one from the product data
            	ProductData prodData = getProductData();
            	// The derived property is only cached and not written to a var slot, so it is not
            	// stored with the device unless setWebLaunchProperty is called.
            	webLaunchProperty = new WebLaunchPropertyImpl(prodData.isAPCDevice());
            }
        }
        return webLaunchProperty;
    }
    
    /**
     * This will ALWAYS return APC_FORM or BASIC
     */
    public WebAuthenticationType getAuthenticationType() {
    	// UNKNOWN remains only if getProductData yields null; otherwise the product data's
    	// form-login flag selects APC_FORM_BASED, and any other case gives BASIC.
    	WebAuthenticationType type = WebAuthenticationType.UNKNOWN;
    	ProductData prodData = getProductData();
    	if (prodData != null) {
    		if (prodData.isAPCFormBasedLogin()) {
    			type = WebAuthenticationType.APC_FORM_BASED;
    		} else {
    			type = WebAuthenticationType.BASIC;
    		}
    	}
    	return type;
    }

    public void setWebLaunchProperty(IWebLaunchProperty webLaunchProperty) throws NullPointerException {
    	if (webLaunchProperty == null) {
    		throw new NullPointerException("webLaunchProperty cannot be null"); //$NON-NLS-1$
    	}

    	// The cast requires the argument to extend AbstractLaunchProperty. Its struct is stored
    	// and the object itself is cached, so that setDefaultLaunchProperty can match it with
    	// equals.
    	put(WEB_LAUNCH_PROPERTY_FIELD, ((AbstractLaunchProperty)webLaunchProperty).getStruct());
    	this.webLaunchProperty = webLaunchProperty;
    }

    public IConsoleLaunchProperty getConsoleLaunchProperty() {
        // Nothing is derived here, unlike the web property: without a stored struct the result is
        // null.
        if (consoleLaunchProperty == null) {
            if (containsKey(CONSOLE_LAUNCH_PROPERTY_FIELD)) {
                consoleLaunchProperty = new ConsoleLaunchPropertyImpl((nbVarStruct)get(CONSOLE_LAUNCH_PROPERTY_FIELD));
            }
        }
        return consoleLaunchProperty;
    }

    public void setConsoleLaunchProperty(IConsoleLaunchProperty consoleLaunchProperty) throws NullPointerException {
        if (consoleLaunchProperty == null) {
            throw new NullPointerException("consoleLaunchProperty cannot be null"); //$NON-NLS-1$
        }
        
        put(CONSOLE_LAUNCH_PROPERTY_FIELD, ((AbstractLaunchProperty)consoleLaunchProperty).getStruct());
        this.consoleLaunchProperty = consoleLaunchProperty;
    }

    public ILaunchProperty getDefaultLaunchProperty() {
    	ILaunchProperty defaultLaunchProperty = null;
    	// The stored value only names a field, whose property is read through its getter.
    	String defaultProperty = getString(DEFAULT_LAUNCH_PROPERTY_FIELD);

    	// Any other stored value, or none at all, gives null; the named property's own getter may
    	// also return null.
    	if ((defaultProperty != null) && defaultProperty.equals(WEB_LAUNCH_PROPERTY_FIELD)) {
    		defaultLaunchProperty = getWebLaunchProperty();
    	} else if ((defaultProperty != null) && defaultProperty.equals(CONSOLE_LAUNCH_PROPERTY_FIELD)) {
    		defaultLaunchProperty = getConsoleLaunchProperty();
    	}

    	return defaultLaunchProperty;
    }

    public void setDefaultLaunchProperty(ILaunchProperty launchProperty) throws NullPointerException, IllegalArgumentException {
    	if (launchProperty == null) {
            throw new NullPointerException("launchProperty cannot be null"); //$NON-NLS-1$
    	}

    	String defaultPropertyField;

    	// Matching is done only against the cached properties, so a property must first have been
    	// set, or loaded by its getter, on this instance; otherwise IllegalArgumentException is
    	// thrown.
    	if (launchProperty.equals(webLaunchProperty)) {
    		defaultPropertyField = WEB_LAUNCH_PROPERTY_FIELD;
    	} else if (launchProperty.equals(consoleLaunchProperty)) {
    		defaultPropertyField = CONSOLE_LAUNCH_PROPERTY_FIELD;
    	} else {
    		throw new IllegalArgumentException("defaultLaunchProperty does not equal webLaunchProperty or consoleLaunchProperty");
    	}

    	// Only the field name is stored; getDefaultLaunchProperty resolves it back through the
    	// matching getter.
    	putString(DEFAULT_LAUNCH_PROPERTY_FIELD, defaultPropertyField);
    }
    
    public Suspension getSuspensionStatus() {
    	if (suspension == null) {
    		// Cached after the first call, like product data and location.
    		suspension = new SuspensionImpl((nbVarStruct)get("nbSuspensionStatus")); //$NON-NLS-1$
    	}
    	return suspension;
    }
}
