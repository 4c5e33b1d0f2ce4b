package com.obmenix.varlib.model.usergroup;

import com.obmenix.varlib.model.security.Permission;
import com.obmenix.varlib.model.security.Role;

import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Contract for a user account: identity, credentials, directly assigned roles, group membership
 * and extra device permissions. Role checks look at direct roles and groups; permission checks
 * also add device permissions.
 */
public interface IUser
{
    
    /** Return the internal integer ID for this User. */
    public Integer getUserId();
    
    /** Set the internal ID value for this User. */
    public void setUserId(Integer userId_);
    
    public boolean isEnabled();
    
    /**
     * In User, disabling also makes isAccountNonLocked return false, because locking follows this
     * flag.
     */
    public void setEnabled(boolean enabled_);
    
    /** Return true if this user has the PERM_NBC_SERVER_ADMIN permission. */
    public boolean isAdmin();

    /** Return true if this user has been directly assigned ROLE_NBC_ADMIN. */
    public boolean isExplicitAdmin();

    /**
     * Return true if this user has been assigned an explicitly defined role.
     * 
     * @param role_ role name to look for.
     * 
     * @return boolean value determining whether role was found.
     */
    public boolean hasRole(String role_);

    /**
     * Return true if this user has been assigned an explicitly defined role.
     * 
     * @param r_ the role to look for.
     * 
     * @return boolean value determining whether role was found.
     */
    public boolean hasRole(Role r_);

    /** Get the set of roles that this User has directly been assigned. */
    public Set<Role> getRoles();

    /** Assign this User a set of roles. Note that existing roles will be clobbered. */
    public void setRoles(Set<Role> roles_);
    
    /** Assign this user a set of permissions manually. These will be in addition to the user's groups' permissions. */
    public void setDevicePermissions(Set<Permission> ps);
    
    /**
     * Does this user have a specific permission?
     * 
     * @param p_ desired permission
     * @return boolean value to determine whether the permission was found.
     * 
     * This method determines whether the User has the specified permission
     * by checking each of the Groups that the user has been assigned to, 
     * the Roles that have been explicitly attached to this User, as well as
     * any device level permissions. 
     */
    public boolean hasPermission(Permission p_);

    /** Does this user have a specific permission?
     * 
     * @param p_ string rep. of the desired permission
     * @return boolean value determining whether the permission was found
     * 
     * This method will function analogous to the hasPermission(Permission p) method.
     */
    public boolean hasPermission(String p_);

    /**
     * Assign this User to a Group.
     * 
     * @param group_ group to which we should assign this user.
     */
    public void addGroup(Group group_);

    /**
     * Remove this User from a Group.
     * 
     * @param group_ group to remove from the User's Groups list.
     * 
     * If the Group is not found, this method will fail silently.
     */
    public void removeGroup(Group group_);

    /** Get the list of Groups that this User belongs to. */
    public List<Group> getGroups();
    
    /** Set the list of Groups that this User belongs to. */
    public void setGroups(List<Group> groups);

    /** Is this User member of a specific Group? 
    * 
    * @param group_ Group to inspect
    * 
    * @return boolean value determining whether this user is a member of the specified group.
    */
    public boolean memberOf(Group group_);

   /** Is this User member of a specific Group? 
    * 
    * @param groupName_ name of the group to check
    * 
    * @return boolean value determining whether this user is a member of the group with the specified name
    */
    public boolean memberOf(String groupName_);

    /** Get the specified email address for this User. */
    public String getEmailAddress();

    /** Assign this User an email address. */
    public void setEmailAddress(String emailAddress);

    /** Get the password for this User. */
    public String getPassword();

    /** Assign this User a new password. */
    public void setPassword(String password);

    /** Get the username string for this User. */
    public String getUsername();
    
    /** Get the user's old username */
    public String getOldUsername();
    
    /** Assign this User a username. */
    public void setUsername(String username_);
    
    /** Set the user's old username */
    public void setOldUsername(String oldUsername_);

    /** Retrieve the date on which this User will expire. */
    public Date getExpirationDate();

    /** Set the Expiration date for this User. */
    public void setExpirationDate(Date expirationDate_);

    /** Get this User's full name. */
    public String getFullName();

    /** Assign this User a full name. */
    public void setFullName(String fullName_);

    /** Get this User's person-determined Description. This is freetext, it does not "Mean" anything to the system. */
    public String getDescription();

    /** Set the Description of this user. */
    public void setDescription(String description_);
    
    /**
     * In User this is true when no expiration date is set, otherwise only while the current time
     * is before that date.
     */
    public boolean isAccountNonExpired();
    
    public boolean isAccountNonLocked();
    
    /**
     * User always returns true, so password age never blocks an account there.
     */
    public boolean isCredentialsNonExpired();
    
    /**
     * The phone fields are plain strings; User enforces no format and no consistency among type,
     * country code and number.
     */
    public String getPhoneType();
    public String getPhoneCountryCode();
    public String getPhoneNumber();
    public void setPhoneType(String type);
    public void setPhoneCountryCode(String code);
    public void setPhoneNumber(String number);
    
    
    /**
     * Boxed so the value can be left unset; User reports an unset value as false, so callers of
     * User never get null here.
     */
    public Boolean getAllowDefaultCreds();
    public void setAllowDefaultCreds(Boolean allowDefaults);
    
    /**
     * Takes a primitive, so through this setter the flag can only be true or false, never unset.
     */
    public void setRemote(boolean isRemote);
    public boolean isRemote();

}
