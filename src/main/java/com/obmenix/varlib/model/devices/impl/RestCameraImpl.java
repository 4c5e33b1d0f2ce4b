/*
 * Camera record for a REST-type camera. Construction sets its value, global-id flag, id pattern
 * and class path, then tags the type field with CameraType.REST. The remaining accessors read and
 * write the rest_id, isLicensed and oem fields; isLicensed reads as false when unset.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.CameraType;
import com.obmenix.varlib.model.devices.RestCamera;

public class RestCameraImpl extends CameraImpl implements RestCamera {

    public RestCameraImpl() {
	init();
	putString("type", CameraType.REST.name());
    }

    private void init() {
	setValue(VarUtils.makeUInt32(0L));
	setGlobalId(true);
	setId("nbRestCamera_*");
	setClassPath("/nbCamera/nbRestCamera");
    }

    @Override
    public String getBotId() {
	final String id = getPodId();
	// The bot id is the pod id up to its first underscore; for example, pod id "bot1_pod" gives
	// "bot1".
	final int index = id.indexOf('_');
	return id.substring(0, index);
    }

    @Override
    public String getRestId() {
	return getString("rest_id");
    }

    @Override
    public void setRestId(String restId) {
	putString("rest_id", restId);
    }

    @Override
    public boolean isLicensed() {
	return getBool("isLicensed", false);
    }

    @Override
    public void setLicensed(boolean licensed) {
	putBool("isLicensed", licensed);
    }

    @Override
    public boolean isOem() {
	return getBool("oem");
    }

    @Override
    public void setOem(boolean isOem) {
	putBool("oem", isOem);
    }

}
