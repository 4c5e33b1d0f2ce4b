/*
 * Models a group of devices whose settings are stored in named slots of a persisted var and read
 * and written through the inherited get/put helpers. Membership comes from a DevicePredicate that
 * getDevicePredicate builds lazily from the expression and devices slots and caches in _predicate.
 * setDevicePredicate writes a predicate back to both slots and replaces the cache. The root and
 * my-root ids skip the slots and use one shared predicate that accepts every device. The users and
 * groups slots are structs that map a user name or user-group name to its list of role names, and
 * hasAccess checks them.
 */
package com.obmenix.varlib.model.devices;

import com.obmenix.botzware.impl.nbVarInt32ListImpl;
import com.obmenix.botzware.impl.nbVarStringImpl;
import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarInt32List;
import com.obmenix.botzware.interfaces.nbVarString;
import com.obmenix.botzware.interfaces.nbVarStringList;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.botzware.interfaces.nbVarVarIDList;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;
import com.obmenix.varlib.model.location.Address;
import com.obmenix.varlib.model.location.Addressable;
import com.obmenix.varlib.model.location.impl.AddressImpl;
import com.obmenix.varlib.model.security.Role;
import com.obmenix.varlib.model.usergroup.Group;
import com.obmenix.varlib.model.usergroup.IUser;

import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.log4j.Logger;

/**
 * Ordered by label through compareTo. equals and hashCode compare the label, parent id, static
 * device ids, both flags, user and group names, severity, address and description.
 */
public class DeviceGroup extends LabeledPersistentImpl
                         implements Comparable<DeviceGroup>, Addressable
{

    /**
     * The constructor sets this as the class path of every new group.
     */
    public static final String CLASS_PATH = "/nbDeviceGroup";

    /**
     * isRoot, isMyRoot and isUnassigned compare getId against these three ids; root and my-root
     * are given ROOT_PREDICATE and are never dynamic.
     */
    public static final String ROOT_ID = "nbRootDeviceGroup";
    public static final String UNASSIGNED_GROUP_ID = "nbUnassignedDeviceGroup";
    public static final String MY_ROOT_ID = "nbMyRootDeviceGroup";
    public static final String STD_SLOT_ID = "nbDeviceGroupID";
    /**
     * Uses the same slot name as STD_SLOT_ID. setParentId stores it with putVarId and getParentId
     * reads it back as a string.
     */
    public static final String SLOT_PARENT_ID = "nbDeviceGroupID";
    /**
     * Holds the device expression text; an absent or empty value makes the group static (see
     * isDynamic).
     */
    public static final String SLOT_EXPRESSION = "expression";
    /**
     * List of var ids that are listed directly; they become the static part of the predicate.
     */
    public static final String SLOT_DEVICES = "devices";
    public static final String SLOT_REGEX_VALUES = "regexvalues";
    public static final String SLOT_INCLUDE_PODS = "includepods";
    /**
     * Struct keyed by user-group name; each value is a list of role names.
     */
    public static final String SLOT_GROUPS = "groups";
    /**
     * Struct keyed by username, with the same layout as the groups slot.
     */
    public static final String SLOT_USERS = "users";
    private static final String SLOT_SEVERITY = "severity";

    private static final String SLOT_ADDRESS = "address";

    private static final String SLOT_DESCRIPTION = "description";

    private static final String SLOT_CONTACTLIST = "contactlist";

    /**
     * Held only in this field, not in a slot, so setAlerting does not touch the stored var.
     */
    private boolean _isAlerting = false;

    private static final Logger LOG = Logger.getLogger(DeviceGroup.class);

    /**
     * Shared by the root and my-root groups; evaluate returns true for any device.
     */
    private static final DevicePredicate<Device> ROOT_PREDICATE
            = new DevicePredicate<Device>()
    {

        @Override
        public boolean evaluate(final Device device)
        {
            return true;
        }
    };

    /**
     * Cache filled by getDevicePredicate and replaced by setDevicePredicate. It is transient, so
     * readResolve has to recreate the holder after deserialization.
     */
    private transient AtomicReference<DevicePredicate<Device>> _predicate
            = new AtomicReference<DevicePredicate<Device>>();

    /**
     * New groups start with the value 0 and with include-pods set to true, so by default a pod can
     * match through its bot.
     */
    public DeviceGroup()
    {
        setClassPath(CLASS_PATH);
        setId("nbDeviceGroup_*");

        setValue(VarUtils.makeUInt32(0L));
        putBool(SLOT_INCLUDE_PODS, true);
    }

    /**
     * @return true if the device is contained in the group (and matches all
     * the criteria of the group predicate).
     */
    public boolean contains(final Device device, final Bot bot)
    {
        // A null device is never a member.
        boolean result = false;

        if (null == device)
        {
            return result;
        }

        DevicePredicate<Device> predicate = getDevicePredicate();

        // In a dynamic group only Bot and Pod instances are evaluated; any other Device subtype
        // falls through and gives false.
        if (predicate.isDynamic())
        {
            if (device instanceof Bot)
            {
                result = predicate.evaluate(device);
            }
            else if (device instanceof Pod)
            {
                // Example: pod P reports bot id "B1" and bot B1 matches the expression, so P is
                // included even if P alone does not match.
                if (isIncludePods() && null != bot)
                {
                    if (LOG.isDebugEnabled())
                    {
                        LOG.debug("Device BOT ID : " + device.getBotId()
                                + " bot BOTID: " + bot.getId());
                    }
                    // The bot is only consulted when the pod belongs to it.
                    if (device.getBotId().equals(bot.getId()))
                    {
                        result = predicate.evaluate(bot);
                    }
                    // If the pod belongs to a different bot, or its bot did not match, the pod is
                    // judged on its own.
                    if (!result)
                    {
                        result = predicate.evaluate(device);
                    }
                }
                else
                {
                    // Pods are also judged on their own when include-pods is off or no bot is
                    // given.
                    result = predicate.evaluate(device);
                }
            }
        }
        else
        {
            // Static groups evaluate every device directly, with no pod-to-bot handling.
            result = predicate.evaluate(device);
        }

        return result;
    }

    /**
     * @return the value of the device predicate.
     */
    public DevicePredicate<Device> getDevicePredicate()
    {
        // Root groups never read the slots.
        if (isRoot() || isMyRoot())
        {
            return ROOT_PREDICATE;
        }
        else if (_predicate.get() == null)
        {
            DevicePredicate<Device> predicate = new DevicePredicate<Device>();

            String exp = getString(SLOT_EXPRESSION);

            // With a null or empty expression the dynamic part stays as the constructor made it.
            if (exp != null && !exp.isEmpty())
            {
                predicate.setDeviceExpression(exp);
            }

            // Each var id's value becomes a static device id.
            nbVarVarIDList varids = (nbVarVarIDList)get(SLOT_DEVICES);

            if (varids != null)
            {
                for (nbVarVarID varid : varids)
                {
                    predicate.add(varid.getValue());
                }
            }

            _predicate.set(predicate);
        }

        return _predicate.get();
    }

    /**
     * @return true if the device group has a dynamic predicate.
     */
    public boolean isDynamic()
    {
        if (isRoot() || isMyRoot())
        {
            return true;
        }
        else
        {
            // Dynamic predicates are currently defined by the presence of an
            // expression within the device group VAR. If the value of that
            // expression is NULL or an empty string, the device group is NOT
            // dynamic.
            nbVarValue exp = get(SLOT_EXPRESSION);

            if (exp != null)
            {
                String value = exp.toString();
                
                return (value != null && !value.isEmpty());
            }
            else
            {
                return false;
            }
        }
    }

    /**
     * Sets the device predicate.
     */
    public void setDevicePredicate(final DevicePredicate<Device> v)
    {
        // v must be non-null. Only the root id is skipped here.
        if (!isRoot())
        {
            DynamicDevicePredicate<Device> dynamicPredicate = v.getDynamicPredicate();

            // An empty dynamic part is stored as "", which isDynamic reads as not dynamic.
            if (dynamicPredicate.isEmpty())
            {
                putString(SLOT_EXPRESSION, "");
            }
            else
            {
                // Directly add the expression from the object to our VAR.
                putString(SLOT_EXPRESSION,
                        dynamicPredicate.getDeviceExpression().getValue());
            }

            StaticDevicePredicate<Device> staticPredicate = v.getStaticPredicate();

            // Store any direct references as well.
            put(SLOT_DEVICES, VarUtils.makeVarIDList(staticPredicate.getDeviceIdArray()));

            // The passed object itself becomes the cache, so later changes to v change how this
            // group matches.
            _predicate.set(v);
        }
    }

    /**
     * True when the argument is this group's parent, for example when group.getId() is "G1" and
     * this group's parent slot holds "G1". It is always false for the root, whose parent id is
     * null.
     */
    public boolean isChild(DeviceGroup group)
    {
        return group.getId().equals(getParentId());
    }

    public String getParentId()
    {
        // The root reports no parent whatever its slot holds.
        if (isRoot())
        {
            return null;
        }
        return getString(SLOT_PARENT_ID);
    }

    public void setParentId(final String id)
    {
        putVarId(SLOT_PARENT_ID, id);
    }

    public boolean isRoot()
    {
        return ROOT_ID.equals(getId());
    }

    public boolean isMyRoot()
    {
        return MY_ROOT_ID.equals(getId());
    }

    public boolean isUnassigned()
    {
        return UNASSIGNED_GROUP_ID.equals(getId());
    }

    /**
     * Only the presence of the name as a key is checked. A user whose entry holds an empty role
     * list still has access; otherwise access can come from any of the user's groups.
     */
    public boolean hasAccess(final IUser user)
    {
        if (hasName(SLOT_USERS, user.getUsername()))
        {
            return true;
        }

        for (Group group : user.getGroups())
        {
            if (hasName(SLOT_GROUPS, group.getName()))
            {
                return true;
            }
        }
        return false;
    }

    public Collection<String> getUserNames()
    {
        return getNames(SLOT_USERS);
    }

    /**
     * Moves the role list from the old key to the new key. It returns false and changes nothing
     * when the old name has no entry.
     */
    public boolean renameUser(final String oldUsername,
                              final String username)
    {
        // Find the old Username in the DeviceGroup's user list and replace it with the new Username
        boolean containedUser = false;
        nbVarStruct struct = (nbVarStruct)get(SLOT_USERS);
        if (struct != null)
        {
            nbVarValue structVal = struct.remove(oldUsername);

            if (structVal != null)
            {
                containedUser = true;

                struct.put(username, structVal);
            }
        }
        return containedUser;
    }

    /**
     * Replaces the user's whole role list; see setRoles.
     */
    public void setUserRoles(final String username,
                             final Set<Role> roles)
    {
        setRoles(SLOT_USERS, username, roles);
    }
    
    public Set<Role> getUserRoles(final String username)
    {
        return getRoles(SLOT_USERS, username);
    }

    public void removeUserRoles(final String userName)
    {
        removeRoles(SLOT_USERS, userName);
    }

    public void removeUserRole(final String userName,
                               final Role role)
    {
        removeRole(SLOT_USERS, userName, role);
    }

    public void removeGroupRoles(final String groupName)
    {
        removeRoles(SLOT_GROUPS, groupName);
    }

    public void removeGroupRole(final String groupName,
                                final Role role)
    {
        removeRole(SLOT_GROUPS, groupName, role);
    }

    /**
     * Removes the whole entry, but only when the name maps to a non-null role list.
     */
    private void removeRoles(final String slot,
                             final String name)
    {
        nbVarStruct struct = (nbVarStruct)get(slot);
        if (struct != null)
        {
            nbVarStringList roleNames = (nbVarStringList)struct.get(name);
            if (roleNames != null)
            {
                struct.remove(name);
            }
        }
    }

    /**
     * Example: the list ["A","B"] with role B removed becomes ["A"]; removing A as well drops the
     * key.
     */
    private void removeRole(final String slot,
                            final String name,
                            final Role role)
    {
        nbVarStruct struct = (nbVarStruct)get(slot);
        // A null role or a missing struct leaves everything unchanged.
        if (struct != null && role != null)
        {
            nbVarStringList roleNames = (nbVarStringList)struct.get(name);
            if (roleNames != null && !roleNames.isEmpty())
            {
                List<String> newRoles = new ArrayList<String>();
                for (nbVarString roleName : roleNames)
                {
                    if (!roleName.getValue().equals(role.getName()))
                    {
                        newRoles.add(roleName.getValue());
                    }
                }
                // The key is removed once no roles remain, so hasAccess stops matching that name.
                if (newRoles.isEmpty())
                {
                    struct.remove(name);
                }
                else
                {
                    struct.put(name, VarUtils.makeStringList(newRoles));
                }
            }
        }
    }

    public Collection<String> getGroupNames()
    {
        return getNames(SLOT_GROUPS);
    }

    public boolean hasUserGroupName(final String userGroupName)
    {
        return hasName(SLOT_GROUPS, userGroupName);
    }

    public boolean renameUserGroup(final String oldUserGroupname,
                                   final String usergroupname)
    {
        // Find the old UserGroup Name's in the DeviceGroup's groups list and replace it with the new Name
        boolean containedUsergroup = false;
        nbVarStruct struct = (nbVarStruct)get(SLOT_GROUPS);
        if (struct != null)
        {
            nbVarValue structVal = struct.remove(oldUserGroupname);

            if (structVal != null)
            {
                containedUsergroup = true;

                struct.put(usergroupname, structVal);
            }
        }
        return containedUsergroup;
    }

    public void setGroupRoles(final String group,
                              final Set<Role> roles)
    {
        setRoles(SLOT_GROUPS, group, roles);
    }
    
    public Set<Role> getGroupRoles(final String group)
    {
        return getRoles(SLOT_GROUPS, group);
    }
    
    /**
     * A null name clears every entry in the slot. Otherwise the name's list is replaced with the
     * names from roles, which must then be non-null.
     */
    private void setRoles(final String slot,
                          final String name,
                          final Set<Role> roles)
    {
        nbVarStruct struct = (nbVarStruct)get(slot);
        if (struct != null && name == null)
        {
            struct.clear();
        }
        if (struct == null)
        {
            // Creates the slot when it is absent; the struct is stored back on every call.
            struct = VarUtils.makeStruct(null);
        }
        if (name != null)
        {
            // An empty roles set stores an empty list, which still grants access through
            // hasAccess.
            nbVarStringList list = VarUtils.makeStringList(null);
            for (Role r : roles)
            {
                list.add(VarUtils.makeString(r.getName()));
            }
            struct.put(name, list);
        }
        put(slot, struct);
    }

    /**
     * Role names that Role.getLicensedRoleForString does not resolve are dropped. With no struct
     * or no entry the immutable empty set is returned.
     */
    private Set<Role> getRoles(final String slot,
                               final String name)
    {
        nbVarStruct struct = (nbVarStruct)get(slot);
        Set<Role> roles = Collections.emptySet();
        if (struct != null)
        {
            nbVarStringList list = (nbVarStringList)struct.get(name);
            if (list != null)
            {
                roles = new HashSet<Role>();
                for (nbVarString role : list)
                {
                    Role r = Role.getLicensedRoleForString(role.toString());
                    if (r != null)
                    {
                        roles.add(r);
                    }
                }
            }
        }
        return roles;
    }
    
    /**
     * Returns a new list of the struct's keys, so changing it does not change the group. With no
     * struct it returns the immutable empty list.
     */
    private Collection<String> getNames(final String slot)
    {
        nbVarStruct struct = (nbVarStruct)get(slot);
        if (struct != null)
        {
            Collection<String> names = new ArrayList<String>(struct.size());
            for (String name : struct.keySet())
            {
                names.add(name);
            }
            return names;
        }
        return Collections.emptyList();
    }

    /**
     * False when the slot is absent.
     */
    private boolean hasName(final String slot,
                            final String name)
    {
        nbVarStruct struct = (nbVarStruct)get(slot);
        return (struct != null) && struct.containsKey(name);
    }

    public boolean isRegExValues()
    {
        return getBool(SLOT_REGEX_VALUES);
    }

    public void setRegExValues(final boolean v)
    {
        putBool(SLOT_REGEX_VALUES, v);
    }

    public boolean isIncludePods()
    {
        return getBool(SLOT_INCLUDE_PODS);
    }

    public void setIncludePods(final boolean v)
    {
        putBool(SLOT_INCLUDE_PODS, v);
    }


    @Override
    public String toString()
    {
        // getAddress creates an empty address slot if there is none, so printing can change the
        // stored var.
        return "id = " + getId() + "; label = " + getLabel() + "; parent id = " + getParentId() +
                "; severity = " + getSeverity() + "; deviceCount = [" + getDeviceCount() + "]" + "; address = "
                + getAddress() + "; description = " + getDescription();
    }

    @Override
    public int compareTo(final DeviceGroup dg)
    {
        // Only the label is compared, so groups with equal labels compare as 0 even when equals is
        // false. A null label on either side throws.
        return getLabel().compareTo(dg.getLabel());
    }
    
    private Object readResolve() throws ObjectStreamException
    {
        // Deserialization does not run field initializers, so the transient holder would be null.
        // It is reset here, and the predicate is rebuilt from the slots on the next call.
        _predicate = new AtomicReference<DevicePredicate<Device>>();
        return this;
    }

    public void setAlerting(boolean v)
    {
        this._isAlerting = v;
    }

    public boolean isAlerting()
    {
        return _isAlerting;
    }

    /**
     * Example: with static ids "d1" and "d1" the result is the set {"d1"}; with no ids it is the
     * shared immutable empty set, so callers must not add to it.
     */
    public Set<String> getDeviceIds()
    {
        // Copies the static device ids of the predicate; changes to the
        // returned set are not written back to the group.
        Set<String> deviceIds = Collections.<String>emptySet();

        for (String deviceId : getDevicePredicate().getDeviceIds())
        {
            // Only populate the set if there are ids.
            if (deviceIds.isEmpty())
            {
                deviceIds = new HashSet<String>();
            }

            deviceIds.add(deviceId);
        }

        return deviceIds;
    }

    public void addDeviceId(final String deviceId)
    {
        // The cached predicate is changed in place, then written back so the devices slot matches
        // it. The root groups share one predicate that matches every device, which stays as it is.
        if (!isRoot() && !isMyRoot())
        {
            getDevicePredicate().add(deviceId);
            // Writing back also rewrites the expression slot from the cached dynamic part.
            setDevicePredicate(getDevicePredicate());
        }
    }

    /**
     * Works like addDeviceId: it changes the cached predicate, then writes the devices slot back.
     * The root groups are left as they are.
     */
    public void removeDeviceId(final String deviceId)
    {
        if (!isRoot() && !isMyRoot())
        {
            getDevicePredicate().remove(deviceId);
            setDevicePredicate(getDevicePredicate());
        }
    }

    /**
     * Checks only the static ids by a linear scan, so a device that matches only through the
     * expression gives false. A null id gives false.
     */
    public boolean containsDeviceId(final String deviceId)
    {
        boolean result = false;

        if (null != deviceId)
        {
            for (String id : getDevicePredicate().getDeviceIds())
            {
                if (deviceId.equals(id))
                {
                    result = true;
                    break;
                }
            }
        }

        return result;
    }


    public Severity getSeverity()
    {
        // An absent slot gives NONE.
        Severity severity = Severity.NONE;
        String value = getString(SLOT_SEVERITY);

        if (value != null)
        {
            severity = Severity.getSeverityFromId(value);
        }

        return severity;
    }

    public void setSeverity(Severity severity)
    {
        // A null severity is ignored and the stored value is kept.
        if (null != severity)
        {
            putString(SLOT_SEVERITY, severity.getId());
        }
    }

    /**
     * Counts only static ids, not devices matched by the expression.
     */
    public int getDeviceCount()
    {
        return getDeviceIds().size();
    }

    @Override
    public int hashCode()
    {
        // Mixes the parent hash and the same fields that equals compares, multiplying by 31 at
        // each step. getAddress may create an empty address slot.
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((getLabel() == null) ? 0 : getLabel().hashCode());
        result = prime * result + ((getParentId() == null) ? 0 : getParentId().hashCode());
        // Hashes the iterable returned by the static predicate.
        Iterable<String> deviceIds = getDevicePredicate().getDeviceIds();
        result = prime * result + ((deviceIds == null) ? 0 : deviceIds.hashCode());
        result = prime * result + (isRegExValues() ? 0 : 1);
        result = prime * result + (isIncludePods() ? 0 : 1);
        result = prime * result + ((getGroupNames() == null) ? 0 : getGroupNames().hashCode());
        result = prime * result + ((getUserNames() == null) ? 0 : getUserNames().hashCode());
        result = prime * result + (((getSeverity() == null) ? 0 : getSeverity().hashCode()));
        result = prime * result + (((getAddress() == null) ? 0 : getAddress().hashCode()));
        result = prime * result + (((getDescription() == null) ? 0 : getDescription().hashCode()));
        return result;
    }

    /**
     * Compares the fields one at a time and returns false at the first one that differs.
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof DeviceGroup))
        {
            return false;
        }
        if (!super.equals(obj))
        {
            return false;
        }
        DeviceGroup deviceGroup = (DeviceGroup)obj;
        if (getLabel() == null)
        {
            if (deviceGroup.getLabel() != null)
            {
                return false;
            }
        }
        else if (!getLabel().equals(deviceGroup.getLabel()))
        {
            return false;
        }
        if (getParentId() == null)
        {
            if (deviceGroup.getParentId() != null)
            {
                return false;
            }
        }
        else if (!getParentId().equals(deviceGroup.getParentId()))
        {
            return false;
        }
        // getDeviceIds never returns null, so this compares the static ids as sets, where order
        // and duplicates do not count.
        if (getDeviceIds() == null)
        {
            if (deviceGroup.getDeviceIds() != null)
            {
                return false;
            }
        }
        else if (!getDeviceIds().equals(deviceGroup.getDeviceIds()))
        {
            return false;
        }

        if (isRegExValues() != deviceGroup.isRegExValues())
        {
            return false;
        }
        if (isIncludePods() != deviceGroup.isIncludePods())
        {
            return false;
        }
        if (getGroupNames() == null)
        {
            if (deviceGroup.getGroupNames() != null)
            {
                return false;
            }
        }
        else if (!getGroupNames().equals(deviceGroup.getGroupNames()))
        {
            return false;
        }
        if (getUserNames() == null)
        {
            if (deviceGroup.getUserNames() != null)
            {
                return false;
            }
        }
        else if (!getUserNames().equals(deviceGroup.getUserNames()))
        {
            return false;
        }

        if (!getSeverity().equals(deviceGroup.getSeverity()))
        {
            return false;
        }
        
        if (getAddress() == null)
        {
            if (deviceGroup.getAddress() != null)
            {
                return false;
            }
        }
        else if (!getAddress().equals(deviceGroup.getAddress()))
        {
            return false;
        }
        
        if (getDescription() == null)
        {
            if (deviceGroup.getDescription() != null)
            {
                return false;
            }
        }
        else if (!getDescription().equals(deviceGroup.getDescription()))
        {
            return false;
        }
        
        
        return true;
    }

    @Override
    public Address getAddress()
    {
        // Creates and stores an empty struct when none exists, so the returned AddressImpl wraps
        // the struct held in the slot.
        nbVarStruct struct = (nbVarStruct)get(SLOT_ADDRESS);
        if(struct == null)
        {
            struct = new nbVarStructImpl();
            put(SLOT_ADDRESS, struct);
        }

        return new AddressImpl(struct);
    }

    public nbVarInt32List getContactList()
    {
        // Returns the list found in the slot, or a new empty list after storing it in the slot.
        nbVarInt32List o = (nbVarInt32List)get(SLOT_CONTACTLIST);
        if (o == null)
        {
            o = new nbVarInt32ListImpl();
            put(SLOT_CONTACTLIST, o);
        }
        return o;
    }

    /**
     * @return The description of the group, or null if there is none
     */
    public String getDescription()
    {
        // Gives the string form of the stored value.
        nbVarValue val = get(SLOT_DESCRIPTION);

        return val != null ? val.toString() : null;
    }

    /**
     * Set the description for group. Will only set it if non-null, since an absence of a
     * description is interpreted as null.
     *
     * @param description The description to store for the group
     */
    public void setDescription(String description)
    {
        if (description != null)
        {
            nbVarString v = new nbVarStringImpl();
            
            v.setValue(description);
            put(SLOT_DESCRIPTION, v);
        }
    }

}
