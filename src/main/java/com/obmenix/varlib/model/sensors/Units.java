package com.obmenix.varlib.model.sensors;

import com.obmenix.botzware.interfaces.nbVarNLSString;
import com.obmenix.varlib.VarUtils;

import java.util.Locale;
import java.util.Map;

/**
 * Def Units including Scale formula and needed Conversions
 *
 */
public class Units
{
	/**
	 * Label fields stay null when no label is given, and the getters then return an empty string.
	 */
	private final String _uid;
	private nbVarNLSString _label, _shortLabel;
	private final boolean _isMetric;
	private final String _altUid;
    private final double _scale, _add;
    private final String _ddfid;
    private final String _scaleUid;

    public Units(String uid, String label, String shortLabel,
            boolean isMetric, String altUid,
            double scale, double add,
            String ddfid, String scaleUid)
	{
		_uid = uid;
		if (label != null) _label = VarUtils.makeNLSString(label);
		if (shortLabel != null) _shortLabel = VarUtils.makeNLSString(shortLabel);
		_isMetric = isMetric;
		_altUid = altUid;
		_scale = scale;
		_add = add;
		_ddfid = ddfid;
		_scaleUid = scaleUid;
	}

    /** return UID (ID for this Units entity) */
	public String getUid() { return _uid; }

    /** return AltUID (ID for the alternate of this Units entity) */
	public String getAltUid() { return _altUid; }

    /** return this Units entity Label */
	public String getLabel() { return _label == null ? "" : _label.getValue(); }

    /** return this Units entity Short Label */
	public String getShortLabel() { return _shortLabel == null ? "" : _shortLabel.getValue(); }

    /** return the DDFID of this Units entity */
    public String getDdfid() { return _ddfid; }

    /** return the UID of the Scale if associated or null */
    public String getScaleUid() { return _scaleUid; }

    /** return true is this Units entity need to be converted before being display/saved in the local repository */
	public boolean needsConversion() { return needsConversion(null); }

    /** return true is this Units entity need to be converted in order to be displayed/used in the targetLocale */
	public boolean needsConversion(Locale targetLocale)
	{
		// Without an alternate units id there is nothing to convert to, so the answer is false for
		// every locale.
		if (_altUid != null)
		{
			if (targetLocale == null)
				targetLocale = Locale.getDefault();
			// The target counts as non-metric when its country is US, or when it equals
			// Locale.ENGLISH exactly (no country). For example, en_GB is metric, while en and
			// en_US are not.
			boolean targetMetric = !Locale.US.getCountry().equals(targetLocale.getCountry()) && !Locale.ENGLISH.equals(targetLocale);
			return _isMetric != targetMetric;
		}
		return false;
	}

    /** convert value to Alt units */
    public double convert(double value)
    { return convert(value, false); }

    /** convert value to Alt units */
    public double convert(double value, boolean rateOfChange)
    {
		double val = value;
		if (_altUid != null)
        {
			// This is a linear map, alt = value * scale + add. With scale 2 and add 10, 20 becomes
			// 50. A rate of change skips the offset because it cancels in a difference, so a
			// change of 5 becomes 10.
			val = value * _scale;
            if (!rateOfChange)
                val += _add;
        }
        return val;
    }

    /** get AlternateUnits from the specified units map or null if no Alternate Units are defined */
	public Units getAlternateUnits(Map<String, Units> unitsMap)
    {
		Units alt = null;
		// The map is only read when an alternate id exists; otherwise null is returned without
		// touching it.
		if (_altUid != null)
			alt = unitsMap.get(_altUid);

		return alt;
    }

	public boolean isMetric()
	{
		return _isMetric;
	}

	@Override
	public String toString() { return getLabel(); }

}
