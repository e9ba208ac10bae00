/*
 * Compound view with three NumberPickers for a Persian year, month and day, inflated from a layout
 * and set up from styled attributes. The constructor takes the year bounds from a range around the
 * current year, then checks and clamps the selected year, month and day, throwing
 * IllegalArgumentException for values out of range. One shared change listener keeps the day
 * picker's maximum at 31, 30 or 29 for the current month and leap year, and refreshes the optional
 * description. The date is read back from the pickers into a PersianCalendar and saved across
 * instance state as epoch milliseconds.
 */
package com.melvomex.eid.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.melvomex.eid.R;
import com.melvomex.eid.common.util.PersianCalendar;
import com.melvomex.eid.common.util.PersianCalendarConstants;
import com.melvomex.eid.common.util.PersianCalendarUtils;

import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class PersianDatePickerWithDay extends LinearLayout {

  private NumberPicker dayPicker;
  private boolean displayDescription;
  private TextView descriptionView;
  private OnDateChangedListener onDateChangedListener;
  private NumberPicker monthPicker;
  /**
   * Used only in the constructor to pick the zone for the current date; null or empty means the
   * no-argument PersianCalendar is used.
   */
  private String timezone;
  /**
   * Half-width of the year range around a centre year; it defaults to 90 and setDisplayPersianDate
   * uses it again.
   */
  private int yearRange;
  private NumberPicker yearPicker;
  /**
   * These mirror the year picker's bounds and are replaced by setMinYear, setMaxYear and each
   * setDisplayPersianDate call.
   */
  private int minYear;
  private int maxYear;

  public PersianDatePickerWithDay(Context context) {
    this(context, null);
  }

  public PersianDatePickerWithDay(Context context, AttributeSet attrs) {
    this(context, attrs, -1);
  }

  public PersianDatePickerWithDay(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View rootView =
        inflater.inflate(R.layout.gss_eid_sl_persian_date_picker_with_day, this);
    yearPicker = (NumberPicker) rootView.findViewById(R.id.yearNumberPicker);
    monthPicker =
        (NumberPicker) rootView.findViewById(R.id.monthNumberPicker);
    dayPicker = (NumberPicker) rootView.findViewById(R.id.dayNumberPicker);
    descriptionView =
        (TextView) rootView.findViewById(R.id.descriptionTextView);
    TypedArray attributes =
        context.obtainStyledAttributes(attrs, R.styleable.PersianDatePicker, 0, 0);
    timezone = attributes.getString(R.styleable.PersianDatePicker_timezone);
    PersianCalendar nowDate = timezone != null && !timezone.isEmpty()
        ? new PersianCalendar(TimeZone.getTimeZone(timezone))
        : new PersianCalendar();
    // With the default range of 90 and a current year of 1400, the defaults give minYear 1310 and
    // maxYear 1490.
    yearRange = attributes.getInteger(R.styleable.PersianDatePicker_yearRange,
        90);
    minYear = attributes.getInt(R.styleable.PersianDatePicker_minYear,
        nowDate.getPersianYear() - yearRange);
    maxYear = attributes.getInt(R.styleable.PersianDatePicker_maxYear,
        nowDate.getPersianYear() + yearRange);
    yearPicker.setMinValue(minYear);
    yearPicker.setMaxValue(maxYear);
    int selectedYear =
        attributes.getInt(R.styleable.PersianDatePicker_selectedYear,
            nowDate.getPersianYear());
    // The selected year defaults to the current year and must lie within the bounds, or
    // construction fails.
    if (selectedYear > maxYear || selectedYear < minYear) {
      throw new IllegalArgumentException(
          String.format(Locale.US, "Selected year (%d) must be between minYear(%d) and maxYear(%d)", selectedYear,
              minYear, maxYear));
    } else {
      yearPicker.setValue(selectedYear);
      yearPicker.setOnValueChangedListener(valueChangeListener);
      boolean displayMonthNames =
          attributes.getBoolean(R.styleable.PersianDatePicker_displayMonthNames,
              false);
      monthPicker.setMinValue(1);
      monthPicker.setMaxValue(12);
      if (displayMonthNames) {
        monthPicker.setDisplayedValues(PersianCalendarConstants.persianMonthNames);
      }
      int selectedMonth =
          attributes.getInteger(R.styleable.PersianDatePicker_selectedMonth,
              nowDate.getPersianMonth());
      if (selectedMonth > 0 && selectedMonth <= 12) {
        monthPicker.setValue(selectedMonth);
        monthPicker.setOnValueChangedListener(valueChangeListener);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
        int selectedDay =
            attributes.getInteger(R.styleable.PersianDatePicker_selectedDay,
                nowDate.getPersianDay());
        if (selectedDay <= 31 && selectedDay > 0) {
          // Months 7-11 have 30 days; the last month has 29, or 30 in a leap year.
          if (selectedMonth > 6 && selectedMonth < 12 && selectedDay == 31
              || selectedMonth == 12 && PersianCalendarUtils.isPersianLeapYear(selectedYear) && selectedDay == 31) {
            // Example: month 9 with day 31 becomes 30, and month 12 in a leap year with day 31
            // becomes 30.
            selectedDay = 30;
          } else if (selectedMonth == 12 && !PersianCalendarUtils.isPersianLeapYear(selectedYear) && selectedDay > 29) {
            // Example: month 12 in a non-leap year with day 30 or 31 becomes 29.
            selectedDay = 29;
          }
          // Only the value is clamped here; the day picker's maximum stays 31 until the listener
          // first runs.
          dayPicker.setValue(selectedDay);
          dayPicker.setOnValueChangedListener(valueChangeListener);
          displayDescription =
              attributes.getBoolean(R.styleable.PersianDatePicker_displayDescription,
                  false);
          if (displayDescription) {
            descriptionView.setVisibility(VISIBLE);
            descriptionView.setText(this.getDisplayPersianDate().getPersianLongDate());
          }
          attributes.recycle();
        } else {
          throw new IllegalArgumentException(
              String.format(Locale.US, "Selected day (%d) must be between 1 and 31", selectedDay));
        }
      } else {
        throw new IllegalArgumentException(
            String.format(Locale.US, "Selected month (%d) must be between 1 and 12", selectedMonth));
      }
    }
  }

  /**
   * Field initializers run right after the super call, so this listener already exists when the
   * constructor attaches it to all three pickers.
   */
  NumberPicker.OnValueChangeListener valueChangeListener = new NumberPicker.OnValueChangeListener() {
    @Override public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
      // Runs on a change in any picker, so the day range always follows the current year and month
      // together.
      boolean isLeap = PersianCalendarUtils.isPersianLeapYear(yearPicker.getValue());
      int month = monthPicker.getValue();
      int day = dayPicker.getValue();
      // Months 1 to 6 bring back the full 31-day range and undo any narrowing left by an earlier
      // month.
      if (month < 7) {
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(31);
      } else if (month > 6 && month < 12) {
        // Example: moving from month 3 day 31 to month 8 lowers the day to 30 before the maximum
        // becomes 30.
        if (day == 31) dayPicker.setValue(30);
        dayPicker.setMinValue(1);
        dayPicker.setMaxValue(30);
      } else if (month == 12) {
        // The leap state comes from the year picker, so changing only the year can also move month
        // 12 between 29 and 30 days.
        if (!isLeap) {
          if (day > 29) dayPicker.setValue(29);
          dayPicker.setMinValue(1);
          dayPicker.setMaxValue(29);
        } else {
          if (day == 31) dayPicker.setValue(30);
          dayPicker.setMinValue(1);
          dayPicker.setMaxValue(30);
        }
      }
      // The description is refreshed after the day clamp, so it shows the adjusted date.
      if (displayDescription) {
        descriptionView.setText(getDisplayPersianDate().getPersianLongDate());
      }
      if (onDateChangedListener != null) {
        yearPicker.getValue();
        monthPicker.getValue();
        dayPicker.getValue();
      }
    }
  };

  public int getDay() {
    return this.dayPicker.getValue();
  }

  public Date getDisplayDate() {
    // Uses the no-argument PersianCalendar, so the timezone attribute read in the constructor has
    // no effect on the result.
    PersianCalendar persianCalendar = new PersianCalendar();
    persianCalendar.setPersianDate(this.yearPicker.getValue(), this.monthPicker.getValue(), this.dayPicker.getValue());
    return persianCalendar.getTime();
  }

  public PersianCalendar getDisplayPersianDate() {
    // Returns a new calendar built from the three picker values; changing it does not change the
    // view.
    PersianCalendar persianCalendar = new PersianCalendar();
    persianCalendar.setPersianDate(this.yearPicker.getValue(), this.monthPicker.getValue(), this.dayPicker.getValue());
    return persianCalendar;
  }

  public int getMonth() {
    return this.monthPicker.getValue();
  }

  public int getYear() {
    return this.yearPicker.getValue();
  }

  @Override
  public void onRestoreInstanceState(Parcelable superState) {
    // Only state written by onSaveInstanceState carries a date; any other Parcelable goes to the
    // superclass unchanged.
    if (superState instanceof PersianDatePickerWithDay.DatePickerSavedState) {
      PersianDatePickerWithDay.DatePickerSavedState ss =
          (PersianDatePickerWithDay.DatePickerSavedState) superState;
      super.onRestoreInstanceState(ss.getSuperState());
      // Restores through setDisplayDate, which also recentres the year range on the restored year.
      this.setDisplayDate(new Date(ss.savedDate));
    } else {
      super.onRestoreInstanceState(superState);
    }

  }

  @Override
  public Parcelable onSaveInstanceState() {
    Parcelable superState = super.onSaveInstanceState();
    PersianDatePickerWithDay.DatePickerSavedState ss = new PersianDatePickerWithDay.DatePickerSavedState(superState);
    // The displayed date is stored as epoch milliseconds and turned back into a date in
    // onRestoreInstanceState.
    ss.savedDate = this.getDisplayDate().getTime();
    return ss;
  }

  public void setDisplayDate(Date date) {
    PersianCalendar persianCalendar = new PersianCalendar();
    // Converts the instant into Persian year, month and day through a no-argument PersianCalendar,
    // then applies them.
    persianCalendar.setTimeInMillis(date.getTime());
    this.setDisplayPersianDate(persianCalendar);
  }

  public void setDisplayPersianDate(PersianCalendar persianCalendar) {
    int year = persianCalendar.getPersianYear();
    int month = persianCalendar.getPersianMonth();
    int day = persianCalendar.getPersianDay();
    // Clamps the day with the same month and leap-year rules as the constructor, so day 31 in
    // month 8 becomes 30.
    if (month > 6 && month < 12 && day == 31
        || month == 12 && PersianCalendarUtils.isPersianLeapYear(year) && day == 31) {
      day = 30;
    } else if (month == 12 && !PersianCalendarUtils.isPersianLeapYear(year) && day > 29) {
      day = 29;
    }
    // The month is set without its listener, so the day range of the new month is set here.
    this.dayPicker.setMaxValue(month < 7 ? 31 : month < 12 || PersianCalendarUtils.isPersianLeapYear(year) ? 30 : 29);
    // The maximum is set first so the clamped day fits the month's range.
    this.dayPicker.setValue(day);
    // Recentres the year bounds on the shown year and drops any earlier min or max setting; year
    // 1400 with range 90 gives 1310 to 1490.
    this.minYear = year - this.yearRange;
    this.maxYear = year + this.yearRange;
    this.yearPicker.setMinValue(this.minYear);
    this.yearPicker.setMaxValue(this.maxYear);
    this.yearPicker.setValue(year);
    this.monthPicker.setValue(month);
    this.dayPicker.setValue(day);
  }

  public void setMaxYear(int maxYear) {
    // Changes only the upper bound; the next setDisplayPersianDate replaces it with the year plus
    // yearRange.
    this.maxYear = maxYear;
    this.yearPicker.setMaxValue(maxYear);
  }

  public void setMinYear(int minYear) {
    // Changes only the lower bound; the next setDisplayPersianDate replaces it with the year minus
    // yearRange.
    this.minYear = minYear;
    this.yearPicker.setMinValue(minYear);
  }

  public void setOnDateChangedListener(
      OnDateChangedListener onDateChangedListener) {
    this.onDateChangedListener = onDateChangedListener;
  }

  public interface OnDateChangedListener {}

  /**
   * Holds the displayed date beside the superclass view state; the long is written after the super
   * state and read back in the same order.
   */
  public static final class DatePickerSavedState extends View.BaseSavedState {

    public static final Parcelable.Creator<PersianDatePickerWithDay.DatePickerSavedState> CREATOR =
        new Parcelable.Creator<PersianDatePickerWithDay.DatePickerSavedState>() {
          @Override
          public PersianDatePickerWithDay.DatePickerSavedState createFromParcel(
              Parcel in) {
            // Goes through the public constructor that takes a byte, whose byte argument is
            // ignored.
            return new PersianDatePickerWithDay.DatePickerSavedState(in, (byte) 0);
          }

          @Override
          public PersianDatePickerWithDay.DatePickerSavedState[] newArray(int size) {
            return new PersianDatePickerWithDay.DatePickerSavedState[size];
          }
        };
    long savedDate;

    private DatePickerSavedState(Parcel in) {
      super(in);
      this.savedDate = in.readLong();
    }

    public DatePickerSavedState(Parcel in, byte ignored) {
      this(in);
    }

    public DatePickerSavedState(Parcelable superState) {
      super(superState);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
      super.writeToParcel(dest, flags);
      dest.writeLong(this.savedDate);
    }
  }
}
