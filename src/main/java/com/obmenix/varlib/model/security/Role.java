package com.obmenix.varlib.model.security;

import com.obmenix.varlib.Displayable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.apache.log4j.Logger;

/**
 * 
 * Roles: a collection of one or more permissons, granted
 * to Users.  This class implements the Role functionality.
 * 
 * Roles are granted to Users in such a way as to allow a flexible notion of access control, wherein
 * fixed-site Enterprise needs can be satisfied as well as more traditional corporate environments.
 * 
 * There are two sets of Permissions supported by this version.  
 * The first are Global permissions, which are used to grant global administrative access
 * to users who administer Users, UserGroups, or the platform.  Global permissions are not bound 
 * to named Devices, Zones, etc but are bound to sites as a whole. 
 * 
 * The second set of permissions, and the majority, are those permissions bound to the Bot functionality
 *  - whereby access to named entities can
 * be specifically granted.
 */
public class Role
implements Comparable<Role>, Serializable,  Displayable
{
    private static final Logger LOG = Logger.getLogger(Role.class);

    /*
	 *  All Built-in Roles on this platform
	 */

    public static final Role ROLE_NBC_ADMIN = new Role(
            "ROLE_NBC_ADMIN",
            Permission.allPerms().toArray(new Permission[0]),
            null,
            true,
            "Administration"
    );

    public static final Role ROLE_NBC_USER = new Role(
            "ROLE_NBC_USER",
            new Permission[]{
                    Permission.PERM_NBC_USER
            },
            null,
            true,
            "User"
    );

    public static final Role ROLE_BOT_VIEW = new Role(
            "ROLE_BOT_VIEW",
            new Permission[]{
                    Permission.PERM_NBC_USER,
                    Permission.PERM_BOT_VIEW_SENSORS,
                    Permission.PERM_BOT_VIEW_CAMERAS
            },
            null,
            true,
            "Monitoring: View"
    );

    public static final Role ROLE_BOT_VIEW_NO_CAMERAS = new Role(
            "ROLE_BOT_VIEW_NO_CAMERAS",
            new Permission[]{
                    Permission.PERM_NBC_USER,
                    Permission.PERM_BOT_VIEW_SENSORS
            },
            null,
            true,
            "Monitoring: View - No Camera Images"
    );
			 
	 public static final Role ROLE_BOT_VIEW_CONTROL = new Role(
			 "ROLE_BOT_VIEW_CONTROL",
			 new Permission[]{
					 Permission.PERM_NBC_USER,
					 Permission.PERM_BOT_VIEW_SENSORS,
					 Permission.PERM_BOT_VIEW_CAMERAS,
					 Permission.PERM_BOT_OUTPUT_CONTROL
			 },
			 null,
			 true,
			 "Monitoring: View and Control"
	 );

	 public static final Role ROLE_BOT_ADMIN = new Role(
			 "ROLE_BOT_ADMIN",
			 new Permission[]{
					 Permission.PERM_NBC_USER,
					 Permission.PERM_BOT_VIEW_SENSORS,
					 Permission.PERM_BOT_VIEW_CAMERAS,
					 Permission.PERM_BOT_OUTPUT_CONTROL,
					 Permission.PERM_BOT_ADD_DEVICE,
					 Permission.PERM_BOT_CONFIG
			 },
			 null,
			 true,
			 "Monitoring: Administration"
	 );

    public static final Role ROLE_SURV_VIEW_NO_CLIPS = new Role(
            "ROLE_SURV_VIEW_NO_CLIPS",
            new Permission[]{
                    Permission.PERM_NBC_USER,
                    Permission.PERM_SURV_VIEW
            },
            null,
            true,
            "Surveillance: View Live Feed Only - No Clips"
    );

    public static final Role ROLE_SURV_VIEW = new Role(
            "ROLE_SURV_VIEW",
            new Permission[]{
                    Permission.PERM_NBC_USER,
                    Permission.PERM_SURV_VIEW,
                    Permission.PERM_SURV_VIEW_WITH_CLIPS
            },
            null,
            true,
            "Surveillance: View"
    );
	 
	 public static final Role ROLE_SURV_VIEW_TAG = new Role(
			 "ROLE_SURV_VIEW_TAG",
			 new Permission[]{
					 Permission.PERM_NBC_USER,
					 Permission.PERM_SURV_VIEW,
					 Permission.PERM_SURV_VIEW_WITH_CLIPS,
					 Permission.PERM_SURV_TAG
			 },
			 null,
			 true,
			 "Surveillance: View and Tag"
	 );  
	 
	 public static final Role ROLE_SURV_ADMIN = new Role(
			 "ROLE_SURV_ADMIN",
			 new Permission[]{
					 Permission.PERM_NBC_USER,
					 Permission.PERM_SURV_VIEW,
					 Permission.PERM_SURV_VIEW_WITH_CLIPS,
					 Permission.PERM_SURV_TAG,
					 Permission.PERM_SURV_CONFIG
			 },
			 null,
			 true,
			 "Surveillance: Administration"
	 );  
	 
	 private static final String ROLE_PREFIX = "ROLE_";

	 /**
	  * Registry of every Role. Copy-on-write iterators work on a snapshot, so a lookup never sees
	  * an add made while it runs. It is declared after the constants, which works because the
	  * constructor never touches it.
	  */
	 private static final Set<Role> ROLE_SET = new CopyOnWriteArraySet<Role>();

	 static {
		 // Built-in Roles enter the registry here, all licensed, since their constructor calls
		 // pass true.
		 ROLE_SET.add(ROLE_NBC_ADMIN);
		 ROLE_SET.add(ROLE_NBC_USER);

		 ROLE_SET.add(ROLE_BOT_VIEW);
		 ROLE_SET.add(ROLE_BOT_VIEW_NO_CAMERAS);         
		 ROLE_SET.add(ROLE_BOT_VIEW_CONTROL);
		 ROLE_SET.add(ROLE_BOT_ADMIN);

		 ROLE_SET.add(ROLE_SURV_VIEW);
         ROLE_SET.add(ROLE_SURV_VIEW_NO_CLIPS);
		 ROLE_SET.add(ROLE_SURV_VIEW_TAG);
		 ROLE_SET.add(ROLE_SURV_ADMIN);
	 }

	 /**
	  * Duplicate arguments collapse into one entry; a null array throws NullPointerException at
	  * roles.length.
	  */
	 public static Set<Role> createSet(Role...  roles)
	 {
		 Set<Role> result = new HashSet<Role>(roles.length);
		 Collections.addAll(result, roles);
		 return result;
	 }
	 
	 //--------------------------------------------------------------------------------------------------

	 private String name;

	 private String family;

	 private Set<Permission> permissions;

     private boolean licensed;

     private Integer licenseCode;

     private String defaultDisplayName;

	 /**
	  * Leaves every field unset: name, family and permissions are null and licensed is false.
	  */
	 public Role() { } // needed for deserialization

	 /**
	  * Roles have a name, Permissions, and an optional product key.
	  * 
	  * Constructor is private because constants for Roles are defined above
	  * *DO NOT* "Fix" this so that the constructor can be invoked outside the class!
	  */
	 private Role(String n, Permission[] pArray, Integer keyCode, boolean lic, String defaultDisplayName) {
		 if(n != null) {
			 name = n.toUpperCase();

			 // Determine family name
			 int idx1 = name.indexOf("_") + 1;
			 int idx2 = name.substring(idx1).indexOf("_");

			 family = name.substring(0, idx1+idx2);
		 }

		 // The Role owns its own set; duplicate entries in pArray collapse.
		 permissions = Permission.getEmptyPermissionSet();
		 permissions.addAll(Arrays.asList(pArray));

		 this.licenseCode = keyCode;
		 this.licensed = lic;

         this.defaultDisplayName = defaultDisplayName;
	 }

     /** Built-in static roles have to be created with the ability to set the licensed flag and call
      *  that constructor so their state is correct when the do exist.
      */
     public static Role createRole(String n, Permission[] pArray) {
         // When the name is new, this always yields an unlicensed Role with no license code.
         return createRole(n, pArray, null);
     }

     /**
      * Goes through createRole, so a name that is already registered returns that existing
      * instance rather than a separate copy. Its licensed flag is set to r's and its display name
      * is overwritten. Throws if r's permissions differ from the registered Role's.
      */
     public static Role replicateRole(Role r) {
         Set<Permission> pSet = r.getPermissions();
         Role newRole = createRole(r.getName(), pSet.toArray(new Permission[0]), r.getLicenseCode(), r.isLicensed());
         newRole.setDefaultDisplayName(r.getDisplayName());
         return newRole;
     }

	/**
	 * Name lookup ignores case. For an existing name only the licensed flag changes; keyCode is
	 * ignored and the display name is left as is.
	 */
	private static Role createRole(String n, Permission[] pArray, Integer keyCode, boolean lic) {
         if (n == null || n.isEmpty() || pArray == null || pArray.length == 0)
             throw new IllegalArgumentException("Role name or Permissions undefined");

         if(!n.toUpperCase().startsWith(ROLE_PREFIX))
             throw new IllegalArgumentException("Role name must start with ROLE_");

         Role match = getRoleForString(n);
         // A new Role's display name starts as the name exactly as passed, before upper-casing.
         if(match == null) {
             // It's a new role, instantiate and add to the role set
             match = new Role(n,pArray,keyCode, lic,n);
             ROLE_SET.add(match);
         } else {
             // Special case for overwriting existing Role and only allowing change of license status.
             // If the role already exists, but has the same set of permissions, then we can add it.... if permissions
             // are different - this is a problem!
             Set<Permission> existingPerms = match.getPermissions();
             Set<Permission> testPerms = Permission.getEmptyPermissionSet();
             testPerms.addAll(Arrays.asList(pArray));
             // Two-way containsAll is set equality, so order and duplicates in pArray do not
             // matter.
             if(!existingPerms.containsAll(testPerms) || !testPerms.containsAll(existingPerms)) {
                 throw new UnsupportedOperationException(
                         "There can only be a single Role with a given name in the system");
             } else {
                 // We can add the role as intended
                 match.licensed = lic;
             }
         }
		 return match;
	 }
	 
     public static Role createRole(String n, Permission[] pArray, Integer keyCode) {
         return createRole(n,pArray,keyCode,false);
     }

     public static Set<Role> getEmptyRoleSet()
	 {
		 return new HashSet<Role>();
	 }

     public String getName() {
         return this.name;
     }

     /**
      * Same family rule as the constructor. A name with no underscore makes idx1 + idx2 = -1, and
      * substring throws. Null leaves name and family untouched.
      */
     public void setName(String n) {
         if(n != null) {
             name = n.toUpperCase();

             // Determine family name
             int idx1 = name.indexOf("_") + 1;
             int idx2 = name.substring(idx1).indexOf("_");

             family = name.substring(0, idx1+idx2);
         }
     }

     /** Returns true if the name of this role already exists on the platform */
     public static boolean exists(String name) {
        return getRoleForString(name) != null;
     }

     public boolean isLicensed() {
         return this.licensed;
     }

     public void setLicensed(boolean lic) {
         licensed = lic;
     }

     public Integer getLicenseCode() {
         return this.licenseCode;
     }

     public String getFamily() {
         return this.family;
     }

     @Override
     public String getDisplayName() {
         return defaultDisplayName;
     }

     public void setDefaultDisplayName(String displayName) {
         defaultDisplayName = displayName;
     }

     public boolean isBotAccess() {
         return "ROLE_BOT".equals(family);
     }

     public boolean isSurveillanceAccess() {
         return "ROLE_SURV".equals(family);
     }

	 /** Returns true if this Role contains the given Permission */
	 public boolean hasPermission(Permission p) {
		 return this.permissions.contains(p);
	 }

	 /**
	  * Returns the live set. Changing it changes equals and hashCode, so a Role already held in a
	  * HashSet may no longer be found there.
	  */
	 public Set<Permission> getPermissions() {
		 return permissions;
	 }

     /**
      * Stores the given set itself, not a copy.
      */
     public void setPermissions(Set<Permission> perms) {
         this.permissions = perms;
     }

     public static Set<Role> allRoles()
	 {
		 // Returns the live registry, not a copy; changes made through it affect every lookup.
		 return ROLE_SET;
	 }

     public static Set<Role> allLicensedRoles()
	 {
         Set<Role> roles = getEmptyRoleSet();
         for(Role r:allRoles()) {
             if(r.isLicensed()) {
                 roles.add(r);
             }
         }
         return roles;
	 }

     public static Set<Role> getLicensedCoreRoles() {
         return getLicensedRolesByCoreFlag(true);
     }

     public static Set<Role> getLicensedNonCoreRoles() {
         return getLicensedRolesByCoreFlag(false);
     }

     /**
      * Core means family ROLE_BOT, ROLE_SURV or ROLE_NBC; only licensed Roles are considered.
      */
     private static Set<Role> getLicensedRolesByCoreFlag(boolean core) {
         Set<Role> roles = getEmptyRoleSet();
         for(Role r:allLicensedRoles()) {
             if(r.isCoreRole() == core) {
                 roles.add(r);
             }
         }
         return roles;
     }

     /**
      * Family must match exactly, e.g. "ROLE_BOT"; null returns an empty set.
      */
     public static Set<Role> getLicensedRolesInFamily(String fam) {
        Set<Role> roles = getEmptyRoleSet();
        if(fam != null) {
            for(Role r:allLicensedRoles()) {
                if(fam.equals(r.getFamily())) {
                    roles.add(r);
                }
            }
        }
        return roles;
     }


     /**
	  * The equality test between Roles compares the Role names and the Permission Sets.
	  * The Displayable name is not compared.
	  */
	 @Override
	 public boolean equals(Object o)
	 {
		 if(this == o) return true;

		 // A Role with a null name equals only itself. compareTo uses the name alone, so sorted
		 // sets treat same-named Roles with different permissions as one.
		 if (o instanceof Role) {
			 Role other = (Role) o;

             if(this.name != null) {
                 return  this.name.equals (other.getName())
                     && this.permissions.containsAll(other.getPermissions())
                     && other.getPermissions().containsAll(this.permissions);
             }
		 }

		 return false;
	 }

	 @Override
	 public int hashCode()
	 {
		 // we require the hashCode for the class to be the same for two Roles that are equal.

		 // the hashCode for a Role is the hashCode of its name plus the sum of the hashCodes
		 // for each of the Permissions in the Role.
		 int permsCode = 0;
		 // Summing permission hashes does not depend on iteration order, matching the set
		 // comparison in equals.
		 if (!permissions.isEmpty()) {
			 for (Permission p : permissions) permsCode += p.hashCode();
		 }
         int roleHash = 0;
         if(getName() != null) roleHash = getName().hashCode();
         return roleHash + permsCode;
	 }

	/*
     * True when both Roles have the same non-null family.
     */
    public boolean isInFamily(Role other) {
        return this.family != null
                && other != null
                && other.getFamily() != null
                && this.family.equals(other.getFamily());
    }

    public boolean isCoreRole() {
        return "ROLE_BOT".equals(family)
            || "ROLE_SURV".equals(family)
            || "ROLE_NBC".equals(family);
    }

    /**
     * True only for a strict subset within one family. ROLE_BOT_VIEW against ROLE_BOT_ADMIN is
     * true, the reverse is false, and equal sets give false.
     */
    public boolean isPermSubset(Role other) {
        if(this.permissions != null && other != null && other.getPermissions() != null) {
            return isInFamily(other)
                    && !this.permissions.containsAll(other.getPermissions())
                    && other.getPermissions().containsAll(this.permissions);
        }
        return false;
    }

	 public static Role getLicensedRoleForString(String s) {
		// Only licensed Roles are searched; matching ignores case, and a null s finds nothing.
		for(Role e: allLicensedRoles()) {
			if (e.name.equalsIgnoreCase(s)) {
				return e;
			}
		}
		return null;
	}

     public static Role getRoleForString(String s) {
         // Searches all Roles, licensed or not, ignoring case.
         for(Role e: allRoles()) {
             if (e.name.equalsIgnoreCase(s)) {
                 return e;
             }
         }
         return null;
     }

     public static Set<Permission> getPermsForLicensedRoles(Set<Role> roles) {
         Set<Permission> perms = Permission.getEmptyPermissionSet();
         if(roles != null) {
             // Null and unlicensed Roles are skipped; the result is the union of the remaining
             // permissions.
             for(Role r:roles) {
                 if(r != null && r.isLicensed()) {
                     perms.addAll(r.getPermissions());
                 }
             }
         }
         return perms;
     }


	 @Override
	 public String toString() {
		 return this.name;
	 }

	 @Override
	 public int compareTo(Role other) {
		 // this is necessary so Roles can be ordered in TreeMaps and TreeSets with 
		 // the natural ordering of the Role object.
		 return this.name.compareTo(other.name);
	 }

     public static void logAllRoles() {
         // Nothing is built or logged unless debug is enabled.
         if (LOG.isDebugEnabled()) {
             LOG.debug("Logging Roles on the local system.");
             for(Role z:allRoles()) {
                 LOG.debug(z.getName() + "  " + z.getLicenseCode() + "  " + z.isLicensed());
             }
         }
     }
}
