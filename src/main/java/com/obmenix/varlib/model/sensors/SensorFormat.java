/*
 * Holds how a sensor's values are shown: an unplugged label and an unknown label, optional state
 * labels with master-enum support and index-mapping lists, and unit IDs with a printf pattern plus
 * subunit and positive/negative formats. The label-only constructor is the base; the state and the
 * number constructors each chain to it and then fill their own group of fields, leaving the other
 * group at its defaults. Reads go through getters, and equals and hashCode compare labels by their
 * text rather than by the label objects.
 */
package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.varlib.VarUtils;

import java.util.Arrays;
import java.util.List;

/**
 * Sensor formatting information wrapped as a single read interface encapsulation.
 * 
 */
public class SensorFormat
{
  /**
   * Field names read from the printf-advanced struct in the number constructor.
   */
  private static final String FIELD_SUBUNIT = "subunit";
  private static final String FIELD_POS_FMT = "pos_fmt";
  private static final String FIELD_NEG_FMT = "neg_fmt";
  
  /**
   * Field names read from the state-enum struct in the state constructor.
   */
  private static final String FIELD_ENUMID  = "enumid";
  private static final String FIELD_ENUMINC = "include";
  private static final String FIELD_ENUMMAP = "normalized";

  private String _units = null;
  private String _dispunits = null;
  private String _printf = null;
  /**
   * Defaults to 1.0 and stays so unless a printf-advanced struct is passed, in which case the
   * struct's value replaces it.
   */
  private double _subunit = 1.0;
  private String _posFmt = null;
  private String _negFmt = null;
  private nbVarNLSString  _unpluggedLabel = null;
  private nbVarNLSString  _unknownLabel = null;
  private nbVarNLSString[]  _stateLabels = null;
  private String _masterEnumID = null;
  /**
   * Both arrays stay null when no state enum is given or when the struct yields a null list for
   * that field.
   */
  private int[] _masterEnumSup = null;
  private int[] _masterEnumMap = null;
  
  public SensorFormat()
  {
  }
  
  public SensorFormat(String unplugged, String unknown)
  {
    // Null labels are turned into empty text before wrapping; the other constructors chain here,
    // so they share this rule.
    _unpluggedLabel = VarUtils.makeNLSString(unplugged == null ? "" : unplugged);
    _unknownLabel   = VarUtils.makeNLSString(unknown == null ? "" : unknown);
  }
  
  public SensorFormat(String unplugged, String unknown, String[] states, nbVarStruct stateEnum)
  {
    this(unplugged, unknown);
    if (states != null)
    {
      // The array keeps the order and length of states; each null entry is wrapped as empty text
      // instead.
      _stateLabels = new nbVarNLSString[states.length];
      int i = 0;
      for (String v : states) _stateLabels[i++] = VarUtils.makeNLSString(v == null ? "" : v);
    }
    if (stateEnum != null)
    {
      // The enum ID and the two lists are read from the struct independently, so a null list
      // leaves only its own array null.
      _masterEnumID = VarUtils.getStructVarId(stateEnum, FIELD_ENUMID);
      List<Integer> supported = VarUtils.getStructInt32List(stateEnum, FIELD_ENUMINC);
      List<Integer> correction = VarUtils.getStructInt32List(stateEnum, FIELD_ENUMMAP);
      if (supported != null)
      {
        _masterEnumSup = new int[supported.size()];
        int i = 0;
        // Unboxing copies each value; a null element in the list would throw NullPointerException
        // here.
        for (Integer v : supported) _masterEnumSup[i++] = v;
      }
      if (correction != null)
      {
        _masterEnumMap = new int[correction.size()];
        int i = 0;
        for (Integer v : correction) _masterEnumMap[i++] = v;
      }
    }
  }
  
  public SensorFormat(String unplugged, String unknown, String unitsUid, String dispunitsUid, String printf, nbVarStruct printfAdv)
  {
    this(unplugged, unknown);
    _units = unitsUid;
    _dispunits = dispunitsUid;
    _printf = printf;
    // Without this struct the subunit stays 1.0 and both sign formats stay null.
    if (printfAdv != null)
    {
      _subunit = VarUtils.getStructDouble(printfAdv, FIELD_SUBUNIT);
      _posFmt = VarUtils.getStructString(printfAdv, FIELD_POS_FMT);
      _negFmt = VarUtils.getStructString(printfAdv, FIELD_NEG_FMT);
    }
  }
  
  /**
   * A format built without labels gives "" for both labels.
   */
  public String getUnpluggedLabel()
  {
    return _unpluggedLabel == null ? "" : _unpluggedLabel.getValue();
  }
  
  public String getUnknownLabel()
  {
    return _unknownLabel == null ? "" : _unknownLabel.getValue();
  }
  
  /**
   * Builds a fresh array of the labels' current text on each call; with no state labels it returns
   * an empty array, never null.
   */
  public String[] getStateList()
  {
    String[] states;
    if (_stateLabels != null)
    {
      states = new String[_stateLabels.length];
      int i = 0;
      for (nbVarNLSString v : _stateLabels) states[i++] = v.getValue();
    }
    else states = new String[0];
    return states;
  }
  
  public nbVarNLSString[] getNLSStateList()
  {
    // Unlike getStateList, returns the stored array itself when present, so changes made by a
    // caller reach this object and its equals and hashCode.
    return _stateLabels != null ? _stateLabels : new nbVarNLSString[0];
  }
  
  public String getStateMasterEnumID()
  {
    return _masterEnumID;
  }
  
  public int[] getStateSupportList()
  {
    // Returns the stored array directly, or null when the state constructor got no enum or no
    // list.
    return _masterEnumSup;
  }
  
  public int[] getStateIndexMappingList()
  {
    return _masterEnumMap;
  }
  
  public String getUnitsId()
  {
    return _units;
  }
  
  public String getDisplayUnitsId()
  {
    return _dispunits;
  }
  
  public String getPrintf()
  {
    return _printf;
  }

  public double getSubunit()
  {
    return _subunit;
  }
  
  public String getPositiveFormat()
  {
    return _posFmt;
  }
  
  public String getNegativeFormat()
  {
    return _negFmt;
  }
  
  @Override
  public int hashCode()
  {
    // Mixes the same fields equals compares, using label text so two formats with equal text but
    // distinct label objects hash alike.
    final int prime = 31;
    int result = 1;
    result = prime * result + ((_dispunits == null) ? 0 : _dispunits.hashCode());
    result = prime * result + ((_masterEnumID == null) ? 0 : _masterEnumID.hashCode());
    result = prime * result + Arrays.hashCode(_masterEnumMap);
    result = prime * result + Arrays.hashCode(_masterEnumSup);
    result = prime * result + ((_negFmt == null) ? 0 : _negFmt.hashCode());
    result = prime * result + ((_posFmt == null) ? 0 : _posFmt.hashCode());
    result = prime * result + ((_printf == null) ? 0 : _printf.hashCode());
    // State labels are folded in one by one by text; null entries are skipped, which keeps equal
    // formats at equal hashes.
    if (_stateLabels != null)
    {
      for (nbVarNLSString nlsstr : _stateLabels)
      {
        if (nlsstr != null)
        {
          result = prime * result + nlsstr.getValue().hashCode();
        }
      }
    }
    long temp;
    temp = Double.doubleToLongBits(_subunit);
    // Folds the 64-bit pattern of the subunit into an int, matching the bitwise comparison in
    // equals.
    result = prime * result + (int) (temp ^ (temp >>> 32));
    result = prime * result + ((_units == null) ? 0 : _units.hashCode());
    result = prime * result + ((_unpluggedLabel == null) ? 0 : _unpluggedLabel.getValue().hashCode());
    result = prime * result + ((_unknownLabel == null) ? 0 : _unknownLabel.getValue().hashCode());
    return result;
  }

  @Override
  public boolean equals(Object obj)
  {
    if (this == obj) return true;
    if (obj == null) return false;
    // instanceof lets a subclass instance compare equal to a base instance.
    if (!(obj instanceof SensorFormat)) return false;
    SensorFormat other = (SensorFormat) obj;
    if (_dispunits == null)
    {
      if (other._dispunits != null) return false;
    } 
    else if (!_dispunits.equals(other._dispunits)) return false;
    if (_masterEnumID == null)
    {
      if (other._masterEnumID != null) return false;
    } 
    else if (!_masterEnumID.equals(other._masterEnumID)) return false;
    if (!Arrays.equals(_masterEnumMap, other._masterEnumMap)) return false;
    if (!Arrays.equals(_masterEnumSup, other._masterEnumSup)) return false;
    if (_negFmt == null)
    {
      if (other._negFmt != null) return false;
    } 
    else if (!_negFmt.equals(other._negFmt)) return false;
    if (_posFmt == null)
    {
      if (other._posFmt != null) return false;
    } 
    else if (!_posFmt.equals(other._posFmt)) return false;
    if (_printf == null)
    {
      if (other._printf != null) return false;
    } 
    else if (!_printf.equals(other._printf)) return false;
    if (_stateLabels == null && other._stateLabels != null) return false;
    else if (_stateLabels != null && other._stateLabels == null) return false;
    else if (_stateLabels != null && other._stateLabels != null)
    {
      // The same array object is equal to itself, so the element loop is skipped.
      if (_stateLabels != other._stateLabels)
      {
        int length = _stateLabels.length;
        if (other._stateLabels.length != length) return false;
        for (int i = 0; i < length; i++) 
        {
          nbVarNLSString nls1 = _stateLabels[i];
          nbVarNLSString nls2 = other._stateLabels[i];
          // Positions must match in null-ness, and non-null labels must match by text; for
          // example, labels "On","Off" against "On","off" differ at index 1.
          if (nls1 == null && nls2 != null) return false;
          else if (nls2 == null && nls1 != null) return false;
          else if (nls1 != null && nls2 != null && !nls1.getValue().equals(nls2.getValue())) return false;
        }
      }
    }
    // Bit comparison makes NaN equal to NaN but 0.0 unequal to -0.0.
    if (Double.doubleToLongBits(_subunit) != Double.doubleToLongBits(other._subunit)) return false;
    if (_units == null)
    {
      if (other._units != null) return false;
    } 
    else if (!_units.equals(other._units)) return false;
    // Labels compare by their text, not by object identity.
    if (_unknownLabel == null)
    {
      if (other._unknownLabel != null) return false;
    } 
    else if (_unknownLabel != null)
    {
      if (other._unknownLabel == null) return false;
      String lbl1 = _unknownLabel.getValue();
      String lbl2 = other._unknownLabel.getValue();
      if (!lbl1.equals(lbl2)) return false;
    }
    if (_unpluggedLabel == null)
    {
      if (other._unpluggedLabel != null) return false;
    } 
    else
    {
      if (other._unpluggedLabel == null) return false;
      String lbl1 = _unpluggedLabel.getValue();
      String lbl2 = other._unpluggedLabel.getValue();
      if (!lbl1.equals(lbl2)) return false;
    }
    return true;
  }
}
