package com.obmenix.varlib.model.devices.impl;

import com.obmenix.botzware.interfaces.nbVarStruct;
import com.obmenix.varlib.VarUtils;
import com.obmenix.varlib.model.devices.IWebLaunchProperty;
import com.obmenix.varlib.model.devices.WebProtocol;

/**
 * Implementation for the web launch config object fragment: 
 * <pre>
 * {
 *      "enabled": <boolean>,
 *      "port": <integer>,
 *      "protocol": "<string>" // http or https
 * }
 * </pre>
 */
public class WebLaunchPropertyImpl extends AbstractLaunchProperty implements IWebLaunchProperty  {

   /** The name under which the url protocol field is stored */
   private static final String PROTOCOL_FIELD = "protocol";
   /** The name under which authentication-type is stored */
   private static final String AUTHENTICATION_TYPE_FIELD = "authentication-type";

   private static final String FORCE_EXTERNAL_FIELD = "forceExternal";

   /** Default protocol value of web launch feature*/
   private static final WebProtocol DEFAULT_WEB_LAUNCH_PROTOCOL = WebProtocol.HTTPS;
   /** Default port value of web launch feature */
   private static final int DEFAULT_WEB_LAUNCH_PORT = 443;

   private static final String DEFAULT_APC_LAUNCH_USERNAME = "apc";
   private static final String DEFAULT_APC_LAUNCH_PASSWORD = "apc";

   private static final boolean DEFAULT_FORCE_EXTERNAL = false;

   public WebLaunchPropertyImpl() {
      this(false);
   }

   /**
    * Sets HTTPS on 443 and forceExternal false; credentials are set only for the APC variant.
    */
   public WebLaunchPropertyImpl(boolean isApc) {
      setProtocol(DEFAULT_WEB_LAUNCH_PROTOCOL);
      setPort(DEFAULT_WEB_LAUNCH_PORT);
      if (isApc) {
         setUsername(DEFAULT_APC_LAUNCH_USERNAME);
         setPassword(DEFAULT_APC_LAUNCH_PASSWORD);
      }
      setForceExternal(DEFAULT_FORCE_EXTERNAL);
   }

   /**
    * Keeps the struct's existing values without applying defaults, but always drops
    * authentication-type, so it never survives loading.
    */
   public WebLaunchPropertyImpl(nbVarStruct struct) {
      super(struct);
      // Get rid of authentication-type in case it existed
      getStruct().remove(AUTHENTICATION_TYPE_FIELD);
   }

   @Override
   public WebProtocol getProtocol() {
      return WebProtocol.toProtocol(VarUtils.getStructString(getStruct(), PROTOCOL_FIELD));
   }

   @Override
   public void setProtocol(WebProtocol protocol) throws NullPointerException {
      // Rejected before anything is written, so a null leaves the stored protocol unchanged.
      if (protocol == null) {
         throw new NullPointerException("protocol cannot be null");
      }
      getStruct().put(PROTOCOL_FIELD, VarUtils.makeString(protocol.toString()));
   }

   @Override
   public boolean isForceExternal() {
      return VarUtils.getStructBoolean(getStruct(), FORCE_EXTERNAL_FIELD);
   }

   @Override
   public void setForceExternal(boolean forceExternal) {
      getStruct().put(FORCE_EXTERNAL_FIELD, VarUtils.makeBoolean(forceExternal));
   }

}
