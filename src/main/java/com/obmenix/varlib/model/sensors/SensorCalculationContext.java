package com.obmenix.varlib.model.sensors;

import java.util.Locale;

public interface SensorCalculationContext {

  /**
   * This flag is used to indicate if the <code>displayValue</code> should
   * be "normalized" i.e. the value of 32.000000 will actually be 32.
   */
  public static final int NORMALIZE_NO = 0;
  /**
   * These flag values mirror the boolean that isDisplayValueNormalized reports.
   */
  public static final int NORMALIZE_YES = 1;

  public boolean isDisplayValueNormalized();

  /**
   * Get the matching display <code>Locale</code> of this
   * <code>SensorCalculationContext</code>.
   *
   * @return the <code>Locale</code> matching the desired display locale
   */
  public Locale getDisplayLocale();

}
