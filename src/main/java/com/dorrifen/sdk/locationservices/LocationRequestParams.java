/*
 * Immutable holder of the interval, fastest interval and priority that a provider copies into its
 * platform location request; LocationService passes intervals in milliseconds.
 */
package com.dorrifen.sdk.locationservices;

public class LocationRequestParams {

  private long interval;
  private long fastestInterval;
  private int priority;

  public LocationRequestParams(long interval, long fastestInterval, int priority) {
    this.interval = interval;
    this.fastestInterval = fastestInterval;
    this.priority = priority;
  }

  public long getFastestInterval() {
    return fastestInterval;
  }

  public long getInterval() {
    return interval;
  }

  public int getPriority() {
    return priority;
  }
}
