package com.obmenix.varlib.model.security;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/**
 * 
 * Permissions are granted into Roles (see below) in such a way as to allow a flexible notion of access control, wherein
 * fixed-site Enterprise needs can be satisfied as well as more traditional corporate environments.  There are two sets
 * of Permissions supported by this version.  The first are Global permissions, which are used
 * to grant global administrative access to users who administer Users, Groups, or the platform.  Global permissions are not
 * bound to named Devices, Zones, etc but are bound to sites as a whole. The second set of permissions, and the majority, 
 * are those permissions bound to and managed by the Bot and the Surveillance modules, whereby access to named entities can
 * be specifically granted.
 * 
 *
 */
public final class Permission
implements Comparable<Permission>, Serializable
{
	
	 /* 
	  * Standard permissions for the system.  The nbGlobal Permissions are more coarse and allow a User to login to
	  * the System, manage other Users and groups of users and their Permissions, and to make high-level configuration
	  * of the overall system and perform platform maintenance, etc.
	  * 
	  * The nbBot Permissions are primarily of a one-to-one nature intended to work with individual devices (Nodes), 
	  * Groups of Devices  (DeviceGroups), Spaces, etc.
	  * 
	  * The Surveillance Permissions allow viewing, tagging and configuring of Surveillance functions.
	  * 
	  */
	 public static final Permission PERM_NBC_USER 					= new Permission("PERM_NBC_USER");
	 public static final Permission PERM_NBC_USERGROUP_ADMIN        = new Permission("PERM_NBC_USERGROUP_ADMIN");
	 public static final Permission PERM_NBC_DEVICEGROUP_ADMIN      = new Permission("PERM_NBC_DEVICEGROUP_ADMIN");
	 public static final Permission PERM_NBC_SERVER_ADMIN           = new Permission("PERM_NBC_SERVER_ADMIN");
	 public static final Permission PERM_BOT_VIEW_SENSORS			= new Permission("PERM_BOT_VIEW_SENSORS");
	 public static final Permission PERM_BOT_VIEW_CAMERAS			= new Permission("PERM_BOT_VIEW_CAMERAS");
	 public static final Permission PERM_BOT_OUTPUT_CONTROL			= new Permission("PERM_BOT_OUTPUT_CONTROL");
	 public static final Permission PERM_BOT_ADD_DEVICE				= new Permission("PERM_BOT_ADD_DEVICE");
	 public static final Permission PERM_BOT_CONFIG				    = new Permission("PERM_BOT_CONFIG");
	 public static final Permission PERM_SURV_VIEW_WITH_CLIPS 		= new Permission("PERM_SURV_VIEW_WITH_CLIPS");
	 public static final Permission PERM_SURV_VIEW		   			= new Permission("PERM_SURV_VIEW");
	 public static final Permission PERM_SURV_TAG		   			= new Permission("PERM_SURV_TAG");
	 public static final Permission PERM_SURV_CONFIG				= new Permission("PERM_SURV_CONFIG");
	 
	 private static final String PERM_PREFIX = "PERM_";
		
	 /**
	  * Registry of every known Permission; createPermission adds to it and allPerms copies it. It
	  * is declared after the constants, which works because the constructor never touches it.
	  */
	 private static final Set<Permission> PERM_SET = new HashSet<Permission>();
	 	 
	 static {
		 PERM_SET.add(PERM_NBC_USER);
		 PERM_SET.add(PERM_NBC_USERGROUP_ADMIN);
		 PERM_SET.add(PERM_NBC_DEVICEGROUP_ADMIN);
		 PERM_SET.add(PERM_NBC_SERVER_ADMIN);
		 
		 PERM_SET.add(PERM_BOT_VIEW_SENSORS);
		 PERM_SET.add(PERM_BOT_VIEW_CAMERAS);
		 PERM_SET.add(PERM_BOT_OUTPUT_CONTROL);
		 PERM_SET.add(PERM_BOT_ADD_DEVICE);
		 PERM_SET.add(PERM_BOT_CONFIG);
		 
		 PERM_SET.add(PERM_SURV_VIEW);
		 PERM_SET.add(PERM_SURV_TAG);
		 PERM_SET.add(PERM_SURV_CONFIG);
		 PERM_SET.add(PERM_SURV_VIEW_WITH_CLIPS);
	 }

	/** 
	 * Returns the Permission with the given name, creating and registering it if it is not known yet.
	 * Throws IllegalArgumentException if the name is undefined or doesn't start with PERM_.
	 */
	public static synchronized Permission createPermission(String      name)
	{
		/*
		 * Because of the way Permissions work in the system with Users and Roles, this method
		 * allows onlys a single Permission with the given name to exist in the system: 
		 * name uniqueness is naturally enforced.
		 */
		
		
		// this is something new, need to scan the full Set of known Perms and see if this one is unique
		if((name == null) || name.isEmpty()) throw new IllegalArgumentException("A Permission must have a name");
		
		// Matching ignores case: "perm_foo" passes the prefix check and resolves to the same
		// Permission as "PERM_FOO".
		String nameUpperCase = name.toUpperCase();
		if(!nameUpperCase.startsWith(PERM_PREFIX)) {
			throw new IllegalArgumentException("A Permission's name must start with " + PERM_PREFIX);
		}
		// Returning the registered instance keeps at most one Permission per name in PERM_SET.
		for(Permission perm : PERM_SET)
			if(nameUpperCase.equals(perm.getName()))
				return perm;  						// its there already, return it.
		
		Permission perm = new Permission(nameUpperCase);				// unique, so its ok to add it

		PERM_SET.add(perm);
		return perm;
	 }
	 	 
	 /**
	  * A new, empty, mutable HashSet on every call; the caller owns it.
	  */
	 public static Set<Permission> getEmptyPermissionSet()
	 {
		 return new HashSet<Permission>();
	 }
	 
	 //--------------------------------------------------------------------------------------------------
	
	 private final String name;
	
	 /**
	  * Permissions have only a name, which is stored in upper case.
	  */
	private Permission(String      name)
	{
		// Upper-casing here also covers the constants above, which do not go through
		// createPermission.
		this.name = name.toUpperCase();
	}
		
	/**
	 * A Permission's name must be both uppercase and unique to the set of Permissions.  The name must
	 * also start with the fixed prefix "PERM_"
	 */
	public String getName()
	{
		return this.name;
	}
	
	/**
	 * There are four permissions that are global in nature
	 */
	public boolean isGlobal()
	{
		// Only these four constants count; a Permission made by createPermission is never global,
		// even if it is named PERM_NBC_...
		return    this.equals(PERM_NBC_USER)
			   || this.equals(PERM_NBC_USERGROUP_ADMIN)
			   || this.equals(PERM_NBC_DEVICEGROUP_ADMIN)
			   || this.equals(PERM_NBC_SERVER_ADMIN);
	}
	
	/**
	 * The equality test between Permissions compares only the Permission name.
	 */
	@Override
	public boolean equals(Object o)
	{
		if(this == o) return true;
		// The class is final, so the getClass comparison behaves like instanceof here.
		if((o == null) || getClass() != o.getClass()) return false;
		
		Permission that = (Permission) o;
		
		return this.name.equals(that.name);
	}
	
	/**
	 * The hashCode is implemented on the Permission name only.
	 */
	@Override
	public int hashCode()
	{
		// Name-only, matching equals.
		return this.name.hashCode();
	}
	
	//--------------------------------------------------------------------------
	
	/**
	 * Accessor for all the Permissions that are defined on this system.  A copy of the Set of all permissions
	 * is returned.
	 */
	public static synchronized Set<Permission> allPerms()
	{
		// A copy, so callers can change it without touching the registry. Permissions created
		// later do not appear in an earlier copy.
		return new HashSet<Permission>(PERM_SET);
	}

	/**
	 * Compares the string passed to the set of known Permission objects on the server and returns the match, or NULL
	 * if no match is found.  A permission string "matches" when it reduces to the same uppercase form as the global
	 * Permission name.
	 * 
	 */
	public static Permission getPermissionForString(String s)
	{
		if(s == null)
			return null;

		String sStrUpper  = s.toUpperCase();
		// Scans a copy of the registry; an unknown name returns null, as null does.
		Set<Permission> pSet = allPerms();
		for(Permission z: pSet) {
			if(sStrUpper.equals(z.getName())) {
				return z;
			}
		}
		return null;  // no match
	}


	@Override
	public String toString() {
		return this.name;
	}

	/**
	 * Orders by name only, which agrees with equals and hashCode.
	 */
	@Override
	public int compareTo(Permission other) {
		// this is necessary so Permissions can be ordered in TreeMaps and TreeSets with 
		// the natural ordering of the Permission object.
		return this.name.compareTo(other.name);
	}
}
