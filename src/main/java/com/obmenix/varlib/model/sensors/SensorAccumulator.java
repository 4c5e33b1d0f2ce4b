package com.obmenix.varlib.model.sensors;

/**
 * A class to aid in gathering multiple <code>SensorHistory</code> objects
 * together to return an overall accumulated value from a set of
 * <code>SensorHistory</code> objects.
 */
public class SensorAccumulator
{

  private final Sensor sensor;
  private final long stopTime;
  private long startTime;
  /**
   * These hold time-weighted sums. sumVal adds value × time held and sumTime the matching
   * durations, so the average is their ratio.
   */
  private double sumTime;
  private double sumVal;
  /**
   * Starting at the opposite extremes lets the first non-NaN value set both. haveValue keeps the
   * getters from reporting these unset extremes.
   */
  private double peak;
  private double minimum;
  private boolean haveValue;

  /**
   * previousTime is -1 when no segment is open, either at the start or after a NaN. Time from a
   * NaN sample to the next value is therefore not counted.
   */
  private double previousTime;
  private double previousVal;

  /**
   * Set when the last sample's value was extended to stopTime. The next add removes that tail
   * first.
   */
  private boolean previouslyCalculatedToStopTime;

  /**
   * Primary constructor for use when end time is known.
   */
  public SensorAccumulator(Sensor sensor, long stopTime) {
    this.sensor = sensor;
    this.stopTime = stopTime;

    sumTime = 0.0;
    sumVal = 0.0;
    peak = -Double.MAX_VALUE;
    minimum = Double.MAX_VALUE;

    haveValue = false;

    previousTime = -1;
    previousVal = 0.0;
    previouslyCalculatedToStopTime = false;
  }

  /**
   * Add the values from the given history.
   *
   * @param history The sensor data to be incorporated
   */
  public void add(SensorHistory history, boolean normalizedValues) {
    if (history.size() > 0) {
      // Since we can't predict future time values of the sensor we want to ignore this
      // past sum of values with respect to the current history.
      if (previouslyCalculatedToStopTime) {
        // This history supplies real values for the period the previous tail guessed. For example,
        // with stopTime 100 and a last sample at 60 with value 5, the tail added 40 to sumTime and
        // 200 to sumVal, and both are taken back here. previousTime stays 60, so the next segment
        // starts there.
        sumTime -= stopTime - previousTime;
        sumVal -= previousVal * (stopTime - previousTime);
        previouslyCalculatedToStopTime = false;
      }

      if (history instanceof NumberSensorHistory) {
        NumberSensorHistory dataHistory = (NumberSensorHistory)history;
        // startTime comes from the first history only, with 0 meaning unset.
        if (startTime == 0L) {
          startTime = dataHistory.getTime(0);
        }
        double dataValues[] = normalizedValues ?
                              dataHistory.getNormalizedValues() :
                              dataHistory.getValues();

        double value;
        double time;
        for (int i = 0; i < dataHistory.size(); i++) {
          value = dataValues[i];
          time = dataHistory.getTime(i);

          // Samples later than stopTime are clamped, so no segment reaches past it.
          if (time > stopTime) {
            time = stopTime;
          }

          if (!Double.isNaN(value)) {
            haveValue = true;
            if (value > peak) {
              peak = value;
            }
            if (value < minimum) {
              minimum = value;
            }

            // Each segment is weighted by the earlier value, because a value holds until the next
            // sample.
            if (previousTime != -1) {
              sumTime += (time - previousTime);
              sumVal += (previousVal * (time - previousTime));
            }

            previousTime = time;
            previousVal = value;

            // check the previousTime against startTime
            if (previousTime < startTime) {
              previousTime = startTime;
            }
            // The last sample's value is held until stopTime.
            if (i == (dataHistory.size() - 1)) {
              sumTime += (stopTime - time);
              sumVal += (value * (stopTime - time));
              previouslyCalculatedToStopTime = true;
            }

          } else {
            // A NaN closes the open segment at its own time and starts a gap.
            if (previousTime != -1) {
              sumTime += (time - previousTime);
              sumVal += (previousVal * (time - previousTime));
            }

            previousTime = -1;
          }
        }
      } else if (history instanceof StateSensorHistory) {
        StateSensorHistory dataHistory = (StateSensorHistory)history;
        if (startTime == 0L) {
          startTime = dataHistory.getTime(0);
        }
        int dataValues[] = normalizedValues ?
                           dataHistory.getNormalizedValues() :
                           dataHistory.getValues();

        double value;
        double time;
        for (int i = 0; i < dataHistory.size(); i++) {
          // An int widened to double is never NaN, so for state histories the NaN branch is not
          // taken.
          value = (double)dataValues[i];
          time = dataHistory.getTime(i);

          if (time > stopTime) {
            time = stopTime;
          }

          if (!Double.isNaN(value)) {
            haveValue = true;
            if (value > peak) {
              peak = value;
            }
            if (value < minimum) {
              minimum = value;
            }

            if (previousTime != -1) {
              sumTime += (time - previousTime);
              sumVal += (previousVal * (time - previousTime));
            }

            previousTime = time;
            previousVal = value;

            // check the previousTime against startTime
            if (previousTime < startTime) {
              previousTime = startTime;
            }
            if (i == (dataHistory.size() - 1)) {
              sumTime += (stopTime - time);
              sumVal += (value * (stopTime - time));
              previouslyCalculatedToStopTime = true;
            }

          } else {
            if (previousTime != -1) {
              sumTime += (time - previousTime);
              sumVal += (previousVal * (time - previousTime));
            }

            previousTime = -1;
          }
        }
      }
    }
  }

  /**
   * Get the average value from the added sensor datas.
   *
   * @return The average value
   */
  public SensorValue<?> getAverage() {
    // Returns null for a sensor that is neither a NumberSensor nor a StateSensor.
    SensorValue<?> sensorValue = null;
    if (sensor instanceof NumberSensor) {
      sensorValue =
          new NumberSensorValue((NumberSensor)sensor,
                                (haveValue ? sumVal / sumTime
                                 : Double.NaN));
    } else if (sensor instanceof StateSensor) {
      sensorValue =
          new StateSensorValue((StateSensor)sensor,
                               (haveValue ? (int)(sumVal / sumTime)
                                : -1));
    }
    return sensorValue;
  }  /* getAverage() */

  /**
   * Get the peak value from the added <code>SensorData</code> objects.
   *
   * @return The peak value
   */
  public SensorValue<?> getPeak() {
    SensorValue<?> sensorValue = null;

    if (sensor instanceof NumberSensor) {
      sensorValue = new NumberSensorValue((NumberSensor)sensor,
                                          haveValue ?
                                          peak :
                                          Double.NaN);
    } else if (sensor instanceof StateSensor) {
      sensorValue = new StateSensorValue((StateSensor)sensor,
                                         haveValue ?
                                         (int)peak :
                                         -1);
    }
    return sensorValue;
  }  /* getPeak() */

  /**
   * Get the minimum value from the added <code>SensorData</code> objects.
   *
   * @return The minimum value
   */
  public SensorValue<?> getMin() {
    SensorValue<?> sensorValue = null;
    if (sensor instanceof NumberSensor) {
      sensorValue = new NumberSensorValue((NumberSensor)sensor,
                                          haveValue ?
                                          minimum :
                                          Double.NaN);
    } else if (sensor instanceof StateSensor) {
      sensorValue = new StateSensorValue((StateSensor)sensor,
                                         haveValue
                                         ? (int)minimum
                                         : -1);
    }
    return sensorValue;
  }  /* getMin() */

  /**
   * Get the peak to peak value from the added <code>SensorData</code> objects.
   *
   * @return The peak to peak value
   */
  public SensorValue<?> getDelta() {
    SensorValue<?> sensorValue = null;
    if (sensor instanceof NumberSensor) {
      // Peak minus minimum. For state sensors, each is truncated to int first.
      sensorValue = new NumberSensorValue((NumberSensor)sensor, haveValue ? peak - minimum : Double.NaN);
    } else if (sensor instanceof StateSensor) {
      sensorValue = new StateSensorValue((StateSensor)sensor, haveValue ? (int)peak - (int)minimum : -1);
    }
    return sensorValue;
  }  /* getDelta() */
}
