/*
 * Immutable holder for the state label source; the two boolean queries compare that single int
 * against the interface constants, and three shared instances cover the usual choices.
 */
package com.obmenix.varlib.model.sensors;

public class UserStateSensorFormatRequestImpl implements UserStateSensorFormatRequest
{
	private final int _dspStateLabelMaster;
	/**
	 * UFR_DEFAULT is the same object as UFR_SENSORLABEL, so the default selects the label from the
	 * sensor's own enum.
	 */
	public final static UserStateSensorFormatRequest UFR_SENSORLABEL = new UserStateSensorFormatRequestImpl(STATELABEL_SRC_SENSOR);
	public final static UserStateSensorFormatRequest UFR_MASTERLABEL = new UserStateSensorFormatRequestImpl(STATELABEL_SRC_MASTER);
	public final static UserStateSensorFormatRequest UFR_DEFAULT = UFR_SENSORLABEL;

	/**
     * @param useMasterLabel label source, STATELABEL_SRC_SENSOR or STATELABEL_SRC_MASTER
     */
    public UserStateSensorFormatRequestImpl(int useMasterLabel)
    {
        // Any value other than the two constants is stored as is, and then both
        // isDisplayStateLabelFrom methods return false.
        _dspStateLabelMaster = useMasterLabel;
    }

	@Override
	public int getDisplayStateLabelSource()
    { return _dspStateLabelMaster; }

    @Override
    public boolean isDisplayStateLabelFromMaster()
    { return (_dspStateLabelMaster == STATELABEL_SRC_MASTER); }

    @Override
    public boolean isDisplayStateLabelFromSensor()
    { return (_dspStateLabelMaster == STATELABEL_SRC_SENSOR); }
    
    // ---------------------------------------------------------------------------------------------------------------

}
