/*
 * Converts between the Gregorian date held by the superclass and Persian year, month and day
 * through one shared count of days since 1970-01-01. gregorianEpochDay derives that count from the
 * calendar fields. persianFields shifts it by the Persian epoch and splits it into year and day of
 * year with the leap count from PersianCalendarUtils. setPersianDate works the other way, moving
 * the calendar by the difference in days.
 */
package com.melvomex.eid.common.util;

import java.util.GregorianCalendar;
import java.util.TimeZone;

/**
 * A GregorianCalendar that also reads and sets its date in the Persian (Jalali) calendar. The
 * Persian fields are worked out from the Gregorian date each time, so every setter of the
 * superclass (setTime, setTimeInMillis, ...) moves them too.
 */
public class PersianCalendar extends GregorianCalendar {

  /** Days from 1970-01-01 to 1 Farvardin of year 1 by the 33-year rule (1403/1/1 = 2024-03-20). */
  private static final long PERSIAN_EPOCH_DAY = -492268;

  /** Now, in the default time zone. */
  public PersianCalendar() {
    super();
  }

  /** Now, in the given time zone. */
  public PersianCalendar(TimeZone zone) {
    super(zone);
  }

  public int getPersianYear() {
    return persianFields()[0];
  }

  /** 1 (Farvardin) to 12 (Esfand). */
  public int getPersianMonth() {
    return persianFields()[1];
  }

  public int getPersianDay() {
    return persianFields()[2];
  }

  /** Moves the date to the given Persian day, keeping the time of day. Month is 1 to 12. */
  public void setPersianDate(int year, int month, int day) {
    long target = PERSIAN_EPOCH_DAY + daysBeforePersianYear(year) + daysBeforePersianMonth(month)
        + day - 1;
    // Month and day are not range-checked, so they roll over, e.g. month 1, day 32 lands on 1
    // Ordibehesht.
    add(DAY_OF_MONTH, (int) (target - gregorianEpochDay()));
  }

  /** Day, month name and year, e.g. "1 فروردین 1403". */
  public String getPersianLongDate() {
    int[] fields = persianFields();
    return fields[2] + " " + PersianCalendarConstants.persianMonthNames[fields[1] - 1] + " "
        + fields[0];
  }

  private int[] persianFields() {
    long days = gregorianEpochDay() - PERSIAN_EPOCH_DAY;
    // 12053 days in each 33-year cycle; the estimate is off by at most one year either way.
    int year = (int) (33 * days / 12053) + 1;
    // After both loops daysBeforePersianYear(year) <= days < daysBeforePersianYear(year + 1)
    // holds. Example: for 2024-03-20 days is 512070, the estimate 1403 stands and dayOfYear is 0.
    while (daysBeforePersianYear(year + 1) <= days) {
      year++;
    }
    while (daysBeforePersianYear(year) > days) {
      year--;
    }
    // 0 on 1 Farvardin, up to 365 on the last day of a leap year.
    int dayOfYear = (int) (days - daysBeforePersianYear(year));
    // The six 31-day months hold days 0 to 185, so day 186 is the start of month 7; e.g. 186 gives
    // (186 - 6) / 30 + 1 = 7.
    int month = dayOfYear < 186 ? dayOfYear / 31 + 1 : (dayOfYear - 6) / 30 + 1;
    return new int[] {year, month, dayOfYear - daysBeforePersianMonth(month) + 1};
  }

  private static long daysBeforePersianYear(int year) {
    return 365L * (year - 1) + PersianCalendarUtils.leapYearsBefore(year);
  }

  /** Months 1-6 have 31 days, 7-11 have 30. */
  private static int daysBeforePersianMonth(int month) {
    // Example: month 8 gives 30 * 7 + 6 = 216, which is the 186 days of months 1 to 6 plus the 30
    // of month 7.
    return month <= 7 ? 31 * (month - 1) : 30 * (month - 1) + 6;
  }

  /** Days from 1970-01-01 to this calendar's Gregorian date, in its time zone. */
  private long gregorianEpochDay() {
    // Calendar.MONTH is zero-based, hence the +1.
    int month = get(MONTH) + 1;
    // Count years from March so that the leap day ends the year.
    long year = get(YEAR) - (month <= 2 ? 1 : 0);
    int monthFromMarch = month <= 2 ? month + 9 : month - 3;
    // (153 * monthFromMarch + 2) / 5 counts the days in the months before, e.g. 5 gives 153 =
    // 31+30+31+30+31. Example: 2024-03-20 gives 739270 - 719468 = 19802.
    return 365 * year + year / 4 - year / 100 + year / 400
        + (153 * monthFromMarch + 2) / 5 + get(DAY_OF_MONTH) - 1 - 719468;
  }
}
