package com.obmenix.varlib.model.usergroup;

import com.obmenix.varlib.model.security.Permission;
import com.obmenix.varlib.model.security.Role;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** A representation of a User. A User contains information such as:
 * Username
 * Password
 * Email address
 * User Roles
 * Group Membership
 * 
 * Therefore, if we would like to check a particular user for permission X, we can see 
 * whether they have permission X directly, (from their role), or whether any of the groups
 * of which they are a member grant permission X.
 */
public class User implements Cloneable, Serializable, IUser {
    /**
     * Keep this value fixed; changing it makes users serialized earlier unreadable.
     */
    private static final long serialVersionUID = 2990372878068848586L;

    /** Internal numeric ID value for this user. */
    protected Integer userId;

    /** Username of this user. */
    protected String username;

    /** Previous username of this user. */
    protected String oldUsername;

    /** Full name of this user. */
    protected String fullName;

    /** Password of this user. */
    protected String password;

    /** Is this User enabled? */
    protected boolean enabled;

    /** Email address of this User. */
    protected String emailAddress;

    /** Freetext description of this user. */
    protected String description;

    /** Date on which this user's access will expire. */
    protected Date expirationDate;

    /** A list of the Groups of which this user is a member. */
    protected List<Group> groups;

    /** All of the roles that have been directly assigned to this user. */
    protected Set<Role> roles;
    
    /** A set of permissions assigned manually. */
    protected Set<Permission> devicePermissions;
    
    /** The type of phone number. */
    protected String phoneType;
    
    /** Country Code for the phone number. For example, Canada/US: 1. */
    protected String phoneCountryCode;
    
    /** Phone number of this user. */
    protected String phoneNumber;
    
    /** Allow default credentials on all devices to which this user is assigned. */
    protected Boolean allowDefaultCreds;
    
    /** Whether this user was loaded from some external directory source, such as LDAP */
    protected Boolean isRemote;

    /**
     * Building the copy through the no-arg constructor gives it its own groups list and role set;
     * the Group and Role objects inside stay shared with the original.
     */
    @Override
    public User clone()
    {
        User u = new User();
        u.userId = userId;
        u.username = username;
        u.oldUsername = oldUsername;
        u.fullName = fullName;
        u.password = password;
        u.enabled = enabled;
        u.emailAddress = emailAddress;
        u.description = description;
        u.phoneType = phoneType;
        u.phoneCountryCode = phoneCountryCode;
        u.phoneNumber = phoneNumber;
        u.allowDefaultCreds = allowDefaultCreds;
        u.isRemote = isRemote;
        u.groups.addAll(groups);
        u.roles.addAll(roles);
        
        // A null or empty set leaves the copy's field null, which hasPermission treats the same as
        // no device permissions.
        if (this.devicePermissions != null && !this.devicePermissions.isEmpty())
            u.devicePermissions = new HashSet<Permission>(this.devicePermissions);
        return u;
    }

    public User(String login, String fullUserName, String userPass)
    {
        this(login, fullUserName, userPass, null);
    }

    public User(String login, String fullUserName, String userPass, Integer uId)
    {
        this.userId = uId;
        this.fullName = fullUserName;
        this.username = login;
        // Both usernames start equal and diverge only when one of them is set later.
        this.oldUsername = login;
        this.password = userPass;
        this.groups = new ArrayList<>();
        this.roles = Role.getEmptyRoleSet();
        this.enabled = true;
        // isRemote must be non-null because isRemote() unboxes it.
        this.isRemote = false;
    }

    // Empty constructor.
    public User()
    {
        // Empty strings rather than nulls let hashCode, equals and getUserId work on a fresh
        // instance.
        this("", "", "", null);
    }

    @Override
    public Integer getUserId()
    {
        // Until an ID is assigned, the username's hash stands in, so the username must not be
        // null; for username "a" this returns 97.
        return userId != null ? userId : hashCode();
    }

    @Override
    public void setUserId(Integer userId_)
    {
        this.userId = userId_;
    }

    @Override
    public boolean isEnabled()
    {
        return this.enabled;
    }

    @Override
    public void setEnabled(boolean enabled_)
    {
        this.enabled = enabled_;
    }

    @Override
    public boolean isAdmin()
    {
        // Goes through hasPermission, so admin rights from a group or a device permission also
        // count.
        return this.hasPermission(Permission.PERM_NBC_SERVER_ADMIN);
    }

    @Override
    public boolean isExplicitAdmin()
    {
        // Only directly assigned roles count here; the same role granted through a group does not,
        // unlike isAdmin.
        return roles.contains(Role.ROLE_NBC_ADMIN);
    }

    @Override
    public boolean hasRole(String role_)
    {
        // A string that maps to no licensed role gives false rather than an exception.
        Role r = Role.getLicensedRoleForString(role_);
        if (r != null)
        {
            return hasRole(r);
        }
        return false;
    }

    @Override
    public boolean hasRole(Role role)
    {
        // Direct roles are checked first, then each group's roles; the first match returns.
        if (this.roles.contains(role))
        {
            return true;
        }
        else
        {
            for (Group g : this.groups)
            {
                if (g.getRoles().contains(role))
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public Set<Role> getRoles()
    {
        if (this.roles == null)
        {
            // A null set is replaced by an empty one, so callers can always iterate the result.
            setRoles(null);
        }
        return this.roles;
    }

    @Override
    public void setRoles(Set<Role> roles_)
    {
        if (roles_ == null)
        {
            this.roles = Role.getEmptyRoleSet();
        }
        else
        {
            this.roles = roles_;
        }
    }

    @Override
    public void setDevicePermissions(Set<Permission> perms)
    {
        // Null is allowed and means no extra permissions.
        this.devicePermissions = perms;
    }
    
    @Override
    public boolean hasPermission(Permission perm)
    {
        /**
         * Iterate first through the perms for the user's roles, then through the perms of each of the user's groups.
         */
        Set<Permission> perms = Role.getPermsForLicensedRoles(this.roles);
        // The union is rebuilt on every call, so changes to roles, groups or device permissions
        // take effect at once. Only licensed roles contribute permissions.
        for (Group g : this.groups)
        {
            perms.addAll(Role.getPermsForLicensedRoles(g.getRoles()));
        }
        
        // If any device-specific perms have been set, add those.
        if (this.devicePermissions != null)
            perms.addAll(this.devicePermissions);
        
        return perms.contains(perm);

    }

    @Override
    public boolean hasPermission(String permString_)
    {
        // An unknown permission string gives false rather than an exception.
        Permission p = Permission.getPermissionForString(permString_);
        if (p != null)
        {
            return hasPermission(p);
        }
        return false;
    }

    @Override
    public void addGroup(Group group_)
    {
        // Keeps the list free of duplicates as judged by Group.equals.
        if (!this.groups.contains(group_))
            groups.add(group_);
    }

    @Override
    public void removeGroup(Group group_)
    {
        // Removing a group the user is not in does nothing.
        if (this.groups.contains(group_))
            this.groups.remove(group_);
    }

    @Override
    public List<Group> getGroups()
    {
        return this.groups;
    }

    @Override
    public void setGroups(List<Group> g)
    {
        // The given list is stored as is, so later changes through either reference are shared. It
        // must not be null, because the other group methods use it without a check.
        this.groups = g;
    }

    @Override
    public boolean memberOf(Group group_)
    {
        return this.groups.contains(group_);
    }

    @Override
    public boolean memberOf(String groupName_)
    {
        for (Group g : this.groups)
        {
            // Each group's name must be non-null.
            if (g.getName().equals(groupName_))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getEmailAddress()
    {
        return this.emailAddress;
    }

    @Override
    public void setEmailAddress(String emailAddress_)
    {
        this.emailAddress = emailAddress_;
    }

    @Override
    public String getPassword()
    {
        return this.password;
    }

    @Override
    public void setPassword(String password_)
    {
        this.password = password_;
    }

    @Override
    public String getUsername()
    {
        return this.username;
    }

    @Override
    public String getOldUsername()
    {
        return this.oldUsername;
    }

    @Override
    public void setUsername(String username_)
    {
        this.username = username_;
    }

    @Override
    public void setOldUsername(String oldUsername_)
    {
        this.oldUsername = oldUsername_;
    }

    @Override
    public Date getExpirationDate()
    {
        return this.expirationDate;
    }

    @Override
    public void setExpirationDate(Date expirationDate_)
    {
        this.expirationDate = expirationDate_;
    }

    @Override
    public String getFullName()
    {
        return this.fullName;
    }

    @Override
    public void setFullName(String fullName_)
    {
        this.fullName = fullName_;
    }

    @Override
    public String getDescription()
    {
        return this.description;
    }

    @Override
    public void setDescription(String description_)
    {
        this.description = description_;
    }

    @Override
    public String toString()
    {
        return this.username;
    }

    /**
     * hashCode and equals depend only on username, so two users with different IDs but the same
     * username are equal. Renaming a user held in a hash-based set or map makes it unfindable
     * there.
     */
    @Override
    public int hashCode()
    {
        return getUsername().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }

        if (obj != null && obj instanceof User) {
            IUser other = (IUser) obj;

            return this.getUsername().equals(other.getUsername());
        }

        return false;
    }
    
    @Override
    public boolean isAccountNonExpired() {
        if (this.expirationDate == null) return true;
        // An expiration date equal to the current instant already counts as expired.
        return new Date().before(this.expirationDate);
    }

    @Override
    public boolean isAccountNonLocked() {
        return this.isEnabled();
    }

    @Override
    public boolean isCredentialsNonExpired() {
        return true;
    }
    
    @Override
    public String getPhoneType()
    {
        return this.phoneType;
    }

    @Override
    public String getPhoneCountryCode()
    {
        return this.phoneCountryCode;
    }

    @Override
    public String getPhoneNumber()
    {
        return this.phoneNumber;
    }

    @Override
    public void setPhoneType(String type)
    {
        this.phoneType = type;
    }

    @Override
    public void setPhoneCountryCode(String code)
    {
        this.phoneCountryCode = code;
    }

    @Override
    public void setPhoneNumber(String number)
    {
        this.phoneNumber = number;
    }
    
    @Override
    public Boolean getAllowDefaultCreds()
    {
        // An unset value reads as false, so this getter never returns null.
        if (this.allowDefaultCreds == null)
            return false;
        return this.allowDefaultCreds;
    }

    @Override
    public void setAllowDefaultCreds(Boolean allowDefaults)
    {
        this.allowDefaultCreds = allowDefaults;
    }

    @Override
    public void setRemote(boolean isRemote)
    {
        this.isRemote = isRemote;
    }
    
    @Override
    public boolean isRemote()
    {
        return this.isRemote;
    }
}
