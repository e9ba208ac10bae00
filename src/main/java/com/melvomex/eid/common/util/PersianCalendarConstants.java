/*
 * Month names indexed from zero, so getPersianLongDate reads index month - 1.
 */
package com.melvomex.eid.common.util;

/** Names used by the Persian (Jalali) calendar. */
public final class PersianCalendarConstants {

  /** The twelve month names, Farvardin first. */
  public static final String[] persianMonthNames = {
      "فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور",
      "مهر", "آبان", "آذر", "دی", "بهمن", "اسفند"
  };

  private PersianCalendarConstants() {}
}
