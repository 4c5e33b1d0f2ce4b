/*
 * Wraps a persisted state enumeration object, keeping its master label list and DDF enum ID as
 * fields of the struct inherited from the labeled persistent base. The constructor sets the class
 * path; getters read the struct fields and setters write them.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.impl.LabeledPersistentImpl;

import java.util.List;

/**
 * . nbStateEnum Object Wrapper
 *
 *
 */
public final class VbStateEnum extends LabeledPersistentImpl
{
	public static final String CLASS_NAME = "nbStateEnum";
	public static final String CLASS_PATH = "/nbStateEnum";
	public static final String ID_PREFIX = "nbStateEnum";
    public static final String NBVAR_FIELD_STATE_LABEL_LIST = "master_enum";
    public static final String NBVAR_FIELD_DDFENUMID = "ddfenumid";
	
	public VbStateEnum()
	{
		setClassPath(CLASS_PATH);
	}

	public List<String> getStateLabelList() { return VarUtils.getStructNLSStringList(getStruct(), NBVAR_FIELD_STATE_LABEL_LIST); }
    /**
     * A null list leaves the stored field untouched rather than clearing it; setDDFEnumId treats
     * null the same way.
     */
    public void setStateLabelList(List<String> s) { if (s != null) getStruct().put(NBVAR_FIELD_STATE_LABEL_LIST, VarUtils.makeNLSStringList(s)); }

	public String getDDFEnumId() { return VarUtils.getStructString(getStruct(), NBVAR_FIELD_DDFENUMID); }
    public void setDDFEnumId(String s) { if (s != null) getStruct().put(NBVAR_FIELD_DDFENUMID, VarUtils.makeString(s)); } 

    @Override
    public String toString()
    {
        StringBuilder buf = new StringBuilder();
        // Only the class name and label are printed; the label list and enum ID are left out.
        buf.append(getClass().getSimpleName()).append("\n");
        buf.append("\tlabel: ").append(getLabel()).append("\n");
        return buf.toString();
    }

}
