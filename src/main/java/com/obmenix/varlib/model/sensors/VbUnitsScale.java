/*
 * Wraps a persisted units scale: a base units varID plus a list of per-units entries, each a
 * struct holding a units varID, a scale factor and an offset. The list is exposed both as raw
 * structs and as VbScaleUnits wrappers, which are built fresh on every read and unwrapped back
 * into structs on write. Both single-entry getters find their entry through findScaleUnits.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarVarID;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * .nbUnitsScale Object Wrapper
 *
 */
public final class VbUnitsScale extends LabeledPersistentImpl
{
	public static final String CLASS_NAME = "nbUnitsScale";
	public static final String CLASS_PATH = "/nbUnitsScale";
	public static final String ID_PREFIX = "nbUnitsScale";
	public static final String NBVAR_FIELD_BASE_UNITS_VARID = "baseUnitsID";
	public static final String NBVAR_FIELD_SCALE_UNITS_LIST = "scaleUnits";
    public static final String NBVAR_FIELD_UNITS_VARID     = "unitsID";
    public static final String NBVAR_FIELD_SCALE_FACTOR   = "scaleFactor";
    public static final String NBVAR_FIELD_OFFSET         = "offset";
	
	public VbUnitsScale()
	{
		setClassPath(CLASS_PATH);
	}

	public String getBaseUnitsID() { return VarUtils.getStructVarId(getStruct(), NBVAR_FIELD_BASE_UNITS_VARID); }
    /**
     * Null is ignored, leaving any existing base units ID in place.
     */
    public void setBaseUnitsID(String s) { if (s != null) getStruct().put(NBVAR_FIELD_BASE_UNITS_VARID, VarUtils.makeVarID(s)); }

    public List<nbVarStruct> getScaleUnitsStructList() { return VarUtils.getStructStructList(getStruct(), NBVAR_FIELD_SCALE_UNITS_LIST); }
    public void setScaleUnitsStructList(List<nbVarStruct> s) { if (s != null) getStruct().put(NBVAR_FIELD_SCALE_UNITS_LIST, VarUtils.makeStructList(s.toArray(new nbVarStruct[] {}))); }

    public List<VbScaleUnits> getScaleUnitsList()
    {
        // Returns null, not an empty list, when the struct has no scale units list; otherwise each
        // call builds new wrappers around the stored entry structs.
        List<VbScaleUnits> retlist = null;
        List<nbVarStruct> sl = getScaleUnitsStructList();
        if (sl != null)
        {
            retlist = new ArrayList<>();
            for (nbVarStruct s : sl)
            {
                retlist.add(new VbScaleUnits(s));
            }
        }
        return retlist;
    }

    public void setScaleUnitsList(List<VbScaleUnits> s)
    {
        if (s != null)
        {
            // Each wrapper is unwrapped via getScaleUnits, so a wrapper made with the no-arg
            // constructor and never filled adds an empty struct rather than null; the stored list
            // is replaced whole.
            nbVarStruct[] sl = new nbVarStruct[s.size()];
            int i=0;
            for (VbScaleUnits su : s)
            {
                sl[i++] = su.getScaleUnits();
            }
            getStruct().put(NBVAR_FIELD_SCALE_UNITS_LIST, VarUtils.makeStructList(sl));
        }
    }

    public nbVarStruct getScaleUnitsStruct(String unitsid)
    {
        return findScaleUnits(unitsid);
    }

    public VbScaleUnits getScaleUnits(String unitsid)
    {
        nbVarStruct su = findScaleUnits(unitsid);
        // Returns null when no entry matches; otherwise a new wrapper over the matched struct.
        return (su == null) ? null : new VbScaleUnits(su);
    }

    private nbVarStruct findScaleUnits(String unitsid)
    {
        nbVarStruct retstruct = null;
        List<nbVarStruct> sl = getScaleUnitsStructList();
        if (sl != null)
        {
            for (nbVarStruct s : sl)
            {
                // Each entry's units field is cast to a varID; entries lacking it are skipped, and
                // the first match ends the scan, so with duplicate IDs the earlier entry wins.
                // unitsid is dereferenced for every entry that has an ID, so callers pass a
                // non-null value.
                nbVarVarID definedUnitsID = (nbVarVarID) s.get(NBVAR_FIELD_UNITS_VARID);
                if (definedUnitsID != null && unitsid.equals(definedUnitsID.getValue()))
                {
                    retstruct = s;
                    break;
                }
            }
        }
        return retstruct;
    }

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        buf.append(getClass().getSimpleName()).append("\n");
        buf.append("\tlabel: ").append(getLabel()).append("\n");
        return buf.toString();
    }

    
    // ------------------------------------------------------------------
    // Sub wrapper class for elements of .nbUnitsScale scaleUnits list
    // ------------------------------------------------------------------
    
    public static final class VbScaleUnits
    {
        private nbVarStruct scaleUnitsDef;
        public VbScaleUnits()
        {
            
        }
        public VbScaleUnits(nbVarStruct scaleunits)
        {
            scaleUnitsDef = scaleunits;
        }

        public void setScaleUnits(nbVarStruct scaleunits) { scaleUnitsDef = scaleunits; }
        /**
         * Creates the struct on first access when none was given, so setters on a wrapper built
         * with the no-arg constructor have a struct to write into.
         */
        public nbVarStruct getScaleUnits()
        { if (scaleUnitsDef == null) scaleUnitsDef = VarUtils.makeStruct(null); return scaleUnitsDef; }
        
        public String getScaleUnitsID() { return VarUtils.getStructVarId(getScaleUnits(), NBVAR_FIELD_UNITS_VARID); }
        /**
         * Null IDs are ignored, while the factor and offset setters always write.
         */
        public void setScaleUnitsID(String s) { if (s != null) getScaleUnits().put(NBVAR_FIELD_UNITS_VARID, VarUtils.makeVarID(s)); }
        
        public double getScaleFactor() { return VarUtils.getStructDouble(getScaleUnits(), NBVAR_FIELD_SCALE_FACTOR); }
        public void setScaleFactor(double d) { getScaleUnits().put(NBVAR_FIELD_SCALE_FACTOR, VarUtils.makeDouble(d)); }

        public double getScaleOffset() { return VarUtils.getStructDouble(getScaleUnits(), NBVAR_FIELD_OFFSET); }
        public void setScaleOffset(double d) { getScaleUnits().put(NBVAR_FIELD_OFFSET, VarUtils.makeDouble(d)); }

        @Override
        public String toString()
        {
            StringBuilder buf = new StringBuilder();
            buf.append(getClass().getSimpleName()).append("\n");
            // Only the units ID is shown; factor and offset are left out.
            buf.append("\tunits varID: ").append(getScaleUnitsID()).append("\n");
            return buf.toString();
        }

    }
}
