package com.obmenix.varlib.model.usergroup;

import com.obmenix.varlib.model.security.Role;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

/** A named group of users. Every member is granted the group's roles. Groups are equal by name. */
public class Group implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Name of this group. */
    protected String name;

    /** The roles granted to the members of this group. */
    protected Set<Role> roles = new HashSet<Role>();

    public Group(String name, Set<Role> roles)
    {
        this.name = name;
        this.roles.addAll(roles);
    }

    public String getName()
    {
        return this.name;
    }

    public Set<Role> getRoles()
    {
        return this.roles;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof Group && ((Group) obj).name.equals(this.name);
    }

    @Override
    public int hashCode()
    {
        return this.name.hashCode();
    }
}
