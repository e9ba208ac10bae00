/*
 * The leap rule and the leap count that PersianCalendar uses to work out its year lengths.
 */
package com.melvomex.eid.common.util;

/** Rules of the Persian (Jalali) calendar. */
public final class PersianCalendarUtils {

  /**
   * Arithmetic 33-year cycle: eight leap years in every 33, a year (from 1 on) being leap when
   * (25 * year + 11) mod 33 is below 8. It agrees with the observed calendar for the years around
   * today, e.g. 1399 and 1403 are leap years and 1402 is not.
   */
  public static boolean isPersianLeapYear(int year) {
    return (25 * year + 11) % 33 < 8;
  }

  /**
   * Leap years among years 1 to year - 1: floor((8 * year + 21) / 33) grows by one exactly after
   * each leap year of the rule above.
   */
  static int leapYearsBefore(int year) {
    // Example: year 1403 gives (11224 + 21) / 33 = 340 and year 1404 gives 341, since 1403 is
    // leap.
    return (8 * year + 21) / 33;
  }

  private PersianCalendarUtils() {}
}
