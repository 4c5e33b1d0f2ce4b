/*
 * Typed view over a struct holding REST connection settings, such as the one
 * PodImpl.getRestCommSettings reads or creates under restCommSettings. Each getter reads one key
 * and falls back to a default when the key is missing or holds another type. The defaults are port
 * 443, SSL on, and certificate-and-hostname verification. Each setter writes directly into the
 * wrapped struct.
 */
package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.impl.nbVarStructImpl;
import com.obmenix.botzware.interfaces.nbVarBoolean;
import com.obmenix.botzware.interfaces.nbVarInt32;
import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.botzware.interfaces.nbVarValue;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.RestCommSettings;
import com.obmenix.varlib.model.devices.SslCertificateVerifyMode;

public class RestCommSettingsImpl implements RestCommSettings {

    private nbVarStruct _struct;

    private static final String KEY_PORT = "port";
    private static final String KEY_SSL = "isSsl";
    private static final String KEY_CERT_VERIFY_MODE = "sslCertVerifyMode";

    private static final int DEFAULT_PORT = 443;
    private static final boolean DEFAULT_SSL = true;
    private static final SslCertificateVerifyMode DEFAULT_VERIFY_MODE = SslCertificateVerifyMode.VERIFY_CERTIFICATE_AND_HOSTNAME;

    public RestCommSettingsImpl() {
	_struct = new nbVarStructImpl();
    }

    public RestCommSettingsImpl(nbVarStruct struct) {
	_struct = struct;
	// A null struct is replaced by an empty one, so no accessor needs a null check.
	if (_struct == null) {
	    _struct = new nbVarStructImpl();
	}
    }

    @Override
    public boolean isSsl() {
	nbVarValue val = _struct.get(KEY_SSL);
	if (val instanceof nbVarBoolean) {
	    return ((nbVarBoolean) val).getValue();
	}
	return DEFAULT_SSL;
    }

    @Override
    public void setSsl(boolean isSsl) {
	_struct.put(KEY_SSL, VarUtils.makeBoolean(isSsl));
    }

    @Override
    public int getPort() {
	nbVarValue val = _struct.get(KEY_PORT);
	if (val instanceof nbVarInt32) {
	    return ((nbVarInt32) val).getValue();
	}
	return DEFAULT_PORT;
    }

    @Override
    public void setPort(int port) {
	_struct.put(KEY_PORT, VarUtils.makeInt32(port));
    }

    @Override
    public SslCertificateVerifyMode getSslVerifyMode() {
	nbVarValue val = _struct.get(KEY_CERT_VERIFY_MODE);
	if (val instanceof nbVarInt32) {
	    // A stored number that fromValue rejects yields the default mode instead of an exception.
	    try {
		return SslCertificateVerifyMode.fromValue(((nbVarInt32) val).getValue());
	    } catch (IllegalArgumentException ex) {
		return DEFAULT_VERIFY_MODE;
	    }
	}
	return DEFAULT_VERIFY_MODE;
    }

    @Override
    public void setSslVerifyMode(SslCertificateVerifyMode mode) {
	_struct.put(KEY_CERT_VERIFY_MODE, VarUtils.makeInt32(mode.getValue()));
    }

    @Override
    public void copyFrom(RestCommSettings settings) {
	// Because values are read through the source's getters, any defaults there are written here as
	// explicit stored values.
	setSsl(settings.isSsl());
	setPort(settings.getPort());
	setSslVerifyMode(settings.getSslVerifyMode());
    }
}
