/*
 * Base type holding a period's start and end times plus text labels.
 */
package app.device;

import java.util.Calendar;

public abstract class TimePeriod {
  public Calendar startTime;
  public Calendar endTime;
  public String startLabel;
  public String endLabel;
}
