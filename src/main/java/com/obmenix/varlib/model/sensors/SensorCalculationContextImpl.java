package com.obmenix.varlib.model.sensors;

import java.util.Locale;

/**
 * This object contains the calculation context data for the
 * <code>SensorValueCalculator</code>.
 */
public class SensorCalculationContextImpl
    implements SensorCalculationContext
{
  /** A flag indicating if the value should be normalized. */
  private final boolean _normalizeValue;
  /** The desired <code>Locale</code>. */
  private transient Locale _dspLocale;
  private final String _dspLocalell;
  private final String _dspLocaleCC;
  private final String _dspLocalevar;

  /**
   * Constructor
   *
   * @param locale the display locale, or <code>null</code> for the default locale
   * @param normalize If a sensor's value should be normalized
   */
  public SensorCalculationContextImpl(Locale locale, boolean normalize) {
    _normalizeValue = normalize;
    // A null locale is replaced by the JVM default here, so the stored parts always describe a
    // real locale.
    _dspLocale = (locale == null) ? Locale.getDefault() : locale;
    // Keep the parts of the desired <code>Locale</code> in String fields so
    // the transient <code>Locale</code> can be rebuilt when it is missing.
    _dspLocalell = _dspLocale.getLanguage();
    _dspLocaleCC = _dspLocale.getCountry();
    _dspLocalevar = _dspLocale.getVariant();
  }

  /**
   * Should the display value be "normalized" i.e. the value of 32.000000 will
   * actually be 32.
   *
   * @return <b>true</b> if the display values should be normalized
   *         <b>false</b> if the display value should be returned "un-normalized"
   */
  public boolean isDisplayValueNormalized() {
    return _normalizeValue;
  }

  /**
   * Get the matching display <code>Locale</code> of this
   * <code>SensorCalculationContext</code>.
   *
   * @return the <code>Locale</code> matching the desired display locale
   */
  public Locale getDisplayLocale() {
    // When the transient locale is missing, it is rebuilt from the stored parts. Locale getters
    // return empty strings, not null, so the three-part constructor is the one normally taken. The
    // default-locale branch only applies if no language was stored.
    if (_dspLocale == null) {
      if (_dspLocalell != null) {
        if (_dspLocaleCC != null) {
          if (_dspLocalevar != null) {
            _dspLocale = new Locale(_dspLocalell, _dspLocaleCC, _dspLocalevar);
          } else {
            _dspLocale = new Locale(_dspLocalell, _dspLocaleCC);
          }
        } else {
          _dspLocale = new Locale(_dspLocalell);
        }
      } else {
        _dspLocale = Locale.getDefault();
      }
    }
    return _dspLocale;
  }
}
