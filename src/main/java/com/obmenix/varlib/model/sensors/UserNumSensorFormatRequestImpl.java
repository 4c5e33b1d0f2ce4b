/*
 * Immutable value holder for numeric sensor display options: each getter returns the field the
 * constructor stored, unchanged.
 */
package com.obmenix.varlib.model.sensors;

public class UserNumSensorFormatRequestImpl implements UserNumSensorFormatRequest
{
    private final String _dspUnitsDdfID;
	private final int _dspMinFracDigits, _dspMaxFracDigits;
	private final boolean _dspDisableNumGrp, _dspDisableAdvFmt;

	/**
	 * No range check is made, so minFrac may exceed maxFrac and negative values are kept as given;
	 * the shared program-output request passes -1 for both, a null units DDF ID, and both disable
	 * flags set.
	 */
	public UserNumSensorFormatRequestImpl(String dspDID, int minFrac, int maxFrac, boolean disableNumGrp, boolean disableAdvFmt)
    {
        _dspUnitsDdfID = dspDID;
        _dspMinFracDigits = minFrac;
        _dspMaxFracDigits = maxFrac;
        _dspDisableNumGrp = disableNumGrp;
        _dspDisableAdvFmt = disableAdvFmt;
    }

    @Override
    public String getDisplayUnitsDdfID()
    {
        return _dspUnitsDdfID;
    }

    @Override
    public int getMinFracDigits()
    {
        return _dspMinFracDigits;
    }

    @Override
    public int getMaxFracDigits()
    {
        return _dspMaxFracDigits;
    }

    @Override
    public boolean isNumberGroupingDisabled()
    {
        return _dspDisableNumGrp;
    }

    @Override
    public boolean isAdvancedFormatDisabled()
    {
        return _dspDisableAdvFmt;
    }
    
    // ---------------------------------------------------------------------------------------------------------------

	public final static UserNumSensorFormatRequest UFR_PROGOUTPUT = new UserNumSensorFormatRequestImpl(null, -1, -1, true, true);

}
