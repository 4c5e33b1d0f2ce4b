package com.obmenix.varlib.model.devices;

/**
 * REST commcell communication settings data object.
 * <p>
 * This is applicable at many layers of the stack: CGI, libvar, DS, UI, etc. Changing this interface
 * has a trickling ripple effect.
 * <p>
 * If adding methods here, make sure to update {@link RestCommSettingsStub}!
 * 
 * 
 */
public interface RestCommSettings {

  /** @return the SSL setting */
  public abstract boolean isSsl();

  /**
   * @param ssl
   *          whether to use SSL
   */
  public abstract void setSsl(boolean ssl);

  /** @return the port to use */
  public abstract int getPort();

  /** @param port the port to use */
  public abstract void setPort(int port);
  
  /** @return the value of sslVerifyMode. */
  public abstract SslCertificateVerifyMode getSslVerifyMode();

  /** @param sslVerifyMode the certificate verification mode to use */
  public abstract void setSslVerifyMode(SslCertificateVerifyMode sslVerifyMode);

  /**
   * Copies values from the provided settings.
   * 
   * @param other The settings to copy from
   */
  public void copyFrom(RestCommSettings other);
}
