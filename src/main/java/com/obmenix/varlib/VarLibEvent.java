package com.obmenix.varlib;

import com.obmenix.botzware.interfaces.nbVarUpdateRec;

import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Event corresponding to the changes to variable and stored in the VarLib. Used by the <code>VarLibListener</code>
 *
 */
public class VarLibEvent extends AbstractVarLibEvent {
    /**
     * Keep this value fixed so that serialized events stay compatible.
     */
    private static final long serialVersionUID = 2866510518592931175L;
    private static final Logger LOG = Logger.getLogger(VarLibEvent.class);

    /**
     * A variable has been created in the VarLib.
     */
    public static final int CREATE = 0;

    /**
     * A variable has been updated in the VarLib.
     */
    public static final int UPDATE = 1;

    /**
     * A variable has been deleted from the VarLib.
     */
    public static final int DELETE = 2;

    /** Type of event: create, update, or delete */
    private int _type;
    /**
     * True only for METAUPDATE; those events also report UPDATE as their type.
     */
    private boolean _metaupdate = false;
    /**
     * May be null. The caller's set is kept by reference, not copied.
     */
    private Set<String> _updatedSlots;

    /**
     * Create a new VarLib event.
     * @param source the source of the event; cannot be <code>null</code>
     * @param type the type of event: <code>NBVARNEXTUPDATE_CREATE</code>,
     *             <code>NBVARNEXTUPDATE_UPDATE</code> or <code>NBVARNEXTUPDATE_DELETE</code>
     */
    public VarLibEvent(final Persistent<?> source, final nbVarUpdateRec.UpdateType type) {
        this(source, type, null);
    }

    /**
     * Create a new VarLib event.
     * @param source the source of the event; cannot be <code>null</code>
     * @param type the type of event: <code>NBVARNEXTUPDATE_CREATE</code>,
     *             <code>NBVARNEXTUPDATE_UPDATE</code> or <code>NBVARNEXTUPDATE_DELETE</code>
     * @param updatedSlots if <code>type</code> is <code>NBVARNEXTUPDATE_METAUPDATE</code> then this argument should not be <code>null</code>. can be <code>null</code> otherwise.
     */
    public VarLibEvent(final Persistent<?> source, final nbVarUpdateRec.UpdateType type, final Set<String> updatedSlots) {
        super(source);
        switch (type) {
            case NBVARNEXTUPDATE_CREATE:
                _type = CREATE;
                break;
            case NBVARNEXTUPDATE_METAUPDATE:
                // Falls through on purpose so that a meta update also gets type UPDATE.
                _metaupdate = true;
                // a meta update is also an update
            case NBVARNEXTUPDATE_UPDATE:
                _type = UPDATE;
                break;
            case NBVARNEXTUPDATE_DELETE:
                _type = DELETE;
                break;
            default:
                // An unknown type leaves _type at 0, which reads as CREATE.
                LOG.warn("Invalid case");
                break;
        }
        _updatedSlots = updatedSlots;
    }

    /**
     * Get the variable that is the source of the event.
     * @return the variable that is the source of the event.
     */
    public Persistent<?> getVariable() {
        // The constructors only accept a Persistent source, so this cast holds.
        return (Persistent<?>) getSource();
    }

    /**
     * Get the type of update event
     * @return the type of the event.
     */
    public int getType() {
        return _type;
    }

    public boolean isMetaUpdate() {
        return _metaupdate;
    }
    
    /**
     * @see #getType()
     * @return true if type is create, false otherwise
     */
    public boolean isCreate() {
        return _type == CREATE;
    }

    /**
     * @see #getType()
     * @return true if type is update, false otherwise
     */
    public boolean isUpdate() {
        return _type == UPDATE;
    }
    
    /**
     * @see #getType()
     * @return true if type is delete, false otherwise
     */
    public boolean isDelete() {
        return _type == DELETE;
    }

    public Set<String> getUpdatedSlotIDs() {
        return _updatedSlots;
    }
    
    /**
     * Ignored unless this is a meta update and the set is non-empty. The first set is adopted by
     * reference and later ones are merged into it, so it must be mutable.
     */
    public void addUpdatedSlotIDs(final Set<String> updatedSlots) {
        if(_metaupdate && updatedSlots != null && !updatedSlots.isEmpty()){
            if(_updatedSlots == null) {
                _updatedSlots = updatedSlots;
            }
            else {
                _updatedSlots.addAll(updatedSlots);                
            }
        }
    }

    public boolean isSlotChanged(final String slotid) {
        // Always false for events that are not meta updates, even when slot ids were given.
        if(_metaupdate && _updatedSlots != null && slotid != null) {
            return _updatedSlots.contains(slotid);
        }
        return false;
    }

    @Override
    public String toString() {
        return "type = " + getTypeAsString() + "; variable id = " 
            + getVariable().getId() + "; updated slot ids = " + (getUpdatedSlotIDs() == null ? "[]" : getUpdatedSlotIDs());
    }

    private String getTypeAsString() {
        switch (_type) {
        case CREATE:
            return "create";
        case UPDATE:
            return isMetaUpdate() ? "meta update" : "value update";
        case DELETE:
            return "delete";
        default:
            throw new IllegalArgumentException("Unknown type: " + _type);
        }
    }

    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        } else if (obj instanceof VarLibEvent) {
            final VarLibEvent other = (VarLibEvent) obj;
            // Updated slots are not compared, so events for the same source and type are equal
            // whatever slots changed.
            return ((_type == other._type) && (_metaupdate == other._metaupdate)
                    && (getSource().equals(other.getSource())));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // The hash uses only the variable id, so it matches equals as long as equal sources have
        // equal ids.
        return getVariable().getId().hashCode();
    }
}
