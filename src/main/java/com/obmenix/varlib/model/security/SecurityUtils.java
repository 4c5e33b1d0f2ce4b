package com.obmenix.varlib.model.security;

import com.obmenix.varlib.model.devices.Bot;
import com.obmenix.varlib.model.devices.Device;
import com.obmenix.varlib.model.devices.DeviceGroup;
import com.obmenix.varlib.model.devices.Pod;
import com.obmenix.varlib.model.usergroup.Group;
import com.obmenix.varlib.model.usergroup.IUser;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Groups security related utility functions together
 */
public abstract class SecurityUtils
{
    /**
     * With the class abstract and the only constructor private, it can never be instantiated or
     * subclassed; use the static methods directly.
     */
    private SecurityUtils(){}

    /**
     * Find the combined set of permissions that the given user should have against
     * the given devices
     * @param user The user to check for permissions
     * @param devices The devices the user has against them
     * @param deviceGroups All the local groups
     * @return A set of Permission that should be set against Resources for the user
     */
    public static Set<Permission> normalizeUserPermissions(IUser user, Collection<Device> devices, Collection<DeviceGroup> deviceGroups)
    {
        //each device may have more then one set of permissions, work out those sets
        Map<Device, Set<Permission>> deviceAccess = new HashMap<>();
        // Caches the roles found for each group, so a group's parent walk runs only once even when
        // several devices are in it.
        Map<DeviceGroup, Set<Role>> checkedGroups = new HashMap<>();

        //working out permissions for each device
        for(Device device : devices)
        {
            //Start by assuming no perms, then add to the set
            deviceAccess.put(device, Permission.getEmptyPermissionSet());
            //now look through the groups
            for (DeviceGroup dg : deviceGroups)
            {
                // A device that is neither a Pod nor a Bot is never counted as in a group, so it
                // keeps an empty set, and the final intersection then comes out empty.
                boolean isDeviceInGrp = false;
                if (device instanceof Pod)
                {
                    Pod pod = (Pod) device;
                    Bot bot = null;
                    // Finds the Pod's bot among the given devices; the last match wins, and bot
                    // stays null when that bot is not in the collection.
                    for (Device d : devices)
                    {
                        if (d instanceof Bot && pod.getBotId().equals(d.getId()))
                        {
                            bot = (Bot) d;
                        }
                    }
                    isDeviceInGrp = dg.contains(pod, bot);
                }
                else if (device instanceof Bot)
                {
                    // A Bot is passed as both the device and its own bot.
                    isDeviceInGrp = dg.contains(device, (Bot) device);
                }
                if (isDeviceInGrp) //the device (available in the dto - in this case its only the device the resource belonged to) is in this group
                {
                    if (!checkedGroups.containsKey(dg))
                    {
                        Set<Role> access = calculateUserRoles(user, dg, deviceGroups);
                        // Each device's permissions are the union over every group that contains
                        // it, taken only from licensed roles.
                        deviceAccess.get(device).addAll(Role.getPermsForLicensedRoles(access));
                        checkedGroups.put(dg, access);
                    }
                    else
                    {
                        //add all permissions associated to the licensed roles
                        deviceAccess.get(device).addAll(Role.getPermsForLicensedRoles(checkedGroups.get(dg)));
                    }
                }
            }
        }
        //now combine the effect of the permissions to show access to all devices
        Set<Permission> allPerms = Permission.allPerms();
        // The result is the intersection over devices: a permission stays only if every device has
        // it. Example: device A has {P1, P2} and device B has {P1}, which gives {P1}. With no
        // devices, every permission is returned.
        Set<Permission> access = Permission.getEmptyPermissionSet();
        for(Permission p : allPerms)
        {
            access.add(p);
            //put ALL Permission in
            for(Device d : deviceAccess.keySet())
            {
                if(!deviceAccess.get(d).contains(p))
                {
                    access.remove(p);
                    break;
                }
            }
        }
        return access;
    }
    /**
     * Find the combined set of permissions that the given user should have against
     * the given devices
     * @param user The user to check for permissions
     * @param deviceGroups Groups the device is in
     * @return A set of Permission that should be set against Resources for the user
     */
    public static Set<Permission> normalizeUserPermissions(IUser user, Collection<DeviceGroup> deviceGroups)
    {
        // A null user, or null or empty groups, gives the empty set.
        if(user != null && deviceGroups != null && !deviceGroups.isEmpty())
        {
            // Starts from all permissions and keeps only those granted in every group. Permissions
            // come through calculateUserPermissions, not Role.getPermsForLicensedRoles as in the
            // overload above.
            Set<Permission> result = Permission.allPerms();
            for (DeviceGroup dg : deviceGroups)
            {
                Set<Permission> calcPerms = calculateUserPermissions(user, dg, deviceGroups);
                result.retainAll(calcPerms);
            }
            return result;
        }
        return Permission.getEmptyPermissionSet();
    }

    /**
     * Returns the devices that the user has the given permission against.
     * @param user the user object.
     * @param permission the permission to check for.
     * @param devices the set of devices.
     * @param deviceGroups the set of device groups.
     * @return collection of devices that the user has the given permission against else an empty set.
     */
    public static Collection<Device> getDevicesWithPermission(IUser user, Permission permission,
                                                              Collection<Device> devices, Collection<DeviceGroup> deviceGroups)
    {
        // A HashSet, so a device in several groups that grant the permission is listed once.
        Collection<Device> retval = new HashSet<>();
        Map<DeviceGroup, Set<Permission>> checkedGroups = new HashMap<>();

        //now look through the groups
        for (DeviceGroup dg : deviceGroups)
        {
            // This is a union: a device is returned if any group containing it grants the
            // permission.
            for (Device device : devices)
            {
                boolean isDeviceInGrp = false;
                if (device instanceof Pod)
                {
                    Pod pod = (Pod) device;
                    Bot bot = null;
                    for (Device d : devices)
                    {
                        if (d instanceof Bot && pod.getBotId().equals(d.getId()))
                        {
                            bot = (Bot) d;
                        }
                    }
                    isDeviceInGrp = dg.contains(pod, bot);
                }
                else if (device instanceof Bot)
                {
                    isDeviceInGrp = dg.contains(device, (Bot) device);
                }
                //the device (available in the dto - in this case its only the device the resource belonged to) is in this group
                if (isDeviceInGrp)
                {
                    if(!checkedGroups.containsKey(dg))
                    {
                        Set<Permission> perms = calculateUserPermissions(user, dg, deviceGroups);
                        checkedGroups.put(dg, perms);
                    }
                    if(checkedGroups.get(dg).contains(permission))
                    {
                        retval.add(device);
                    }
                }
            }
        }
        return retval;
    }

    /**
     * Calculate (and normalize) the permissions assigned to a user for the specified device group
     * @param user - The user to check permissions for
     * @param dg - The device group this user is a member of
     * @param deviceGroups - The list of device groups. Must be limited to devices this user has access to
     * @return - The combined permissions this user has.
     */
    public static Set<Permission> calculateUserPermissions(IUser user, DeviceGroup dg, Collection<DeviceGroup> deviceGroups)
    {
        Set<Permission> retval = Permission.getEmptyPermissionSet();
        // Roles come from dg and its ancestors; the result is the union of their permissions.
        Set<Role> roles = calculateUserRoles(user, dg, deviceGroups);
        if (dg != null)
        {
            for (Role r : roles)
            {
                retval.addAll(r.getPermissions());
            }
        }
        return retval;
    }

    /**
     * Calculate (and normalize) the roles assigned to a user for the specified device group
     * @param user - The user to check permissions for
     * @param dg - The device group this user is a member of
     * @param deviceGroups - The list of device groups. Must be limited to devices this user has access to
     * @return - The combined roles this user has.
     */
    public static Set<Role> calculateUserRoles(IUser user, DeviceGroup dg, Collection<DeviceGroup> deviceGroups)
    {
        Set<Role> roles = Role.getEmptyRoleSet();
        // A null group, or one where isMyRoot holds, yields no roles; not even its own members are
        // checked.
        if (dg == null || dg.isMyRoot())
            return roles;
        boolean done = false;
        // Walks from dg up through its parents, adding the user's direct roles and the roles of
        // each of the user's groups. The parent chain must reach a root or an id absent from
        // deviceGroups, or the loop does not end.
        while (!done)
        {
            if (dg.getUserNames().contains(user.getUsername()))
            {
                roles.addAll(dg.getUserRoles(user.getUsername()));
            }
            
            for (Group g : user.getGroups())
            {
                if (dg.getGroupNames().contains(g.getName()))
                {
                    roles.addAll(dg.getGroupRoles(g.getName()));
                }
            }
            if (dg.isRoot())
            {
                done = true;
            }
            else
            {
                // Becomes null when the parent is not in deviceGroups, so groups outside the
                // collection add no roles.
                dg = findDeviceGroupById(dg.getParentId(), deviceGroups);
            }
            if (dg == null)
            {
                done = true;
            }
        }
        return roles;
    }

    /**
     * Linear search that returns the first group with a matching id, or null if none matches.
     */
    public static DeviceGroup findDeviceGroupById(String id, Collection<DeviceGroup> deviceGroups)
    {
        for (DeviceGroup dg : deviceGroups)
        {
            if (dg.getId().equals(id))
            {
                return dg;
            }
        }
        return null;
    }
    
    /**
     * @return boolean denoting if the user has the given role defined in one of the applicable groups.
     */
    public static boolean doGroupsHaveGivenPrivilege(IUser user, Collection<DeviceGroup> allGroups, Role givenRole)
    {
        // False when allGroups is empty or no role qualifies; returns at the first role that
        // qualifies.
        boolean hasPriv = false;
    
        for (DeviceGroup deviceGroup : allGroups) 
        {
            // Then get the current users user or group role for this group.
            Set<Role> roles = SecurityUtils.calculateUserRoles(user, deviceGroup, allGroups);
            for (Role role : roles) 
            {
                // Also accepts a role for which givenRole.isPermSubset(role) holds, not only an
                // equal role.
                hasPriv = givenRole.equals(role) || givenRole.isPermSubset(role);
                if (hasPriv)
                    return hasPriv;
            }
        }
        
        return hasPriv;        
    }
}
