package com.meldalor.core.api.data.dateformat;

/**
 * The date formats the screens use, in the user's locale and the display time zone.
 * Kotlin callers use both the getter names and the property names, hence a Java interface.
 */
public interface IDateFormatFactory {
  IDateFormat getDate();

  IDateFormat getDateOnly();

  IDateFormat getDateMonth();

  IDateFormat getDateWithYear();

  IDateFormat getDateWithoutYearVerbal();

  IDateFormat getDateWithFullStringMonthWithoutYear();

  IDateFormat getDayName();

  IDateFormat getWeekdayWithDate();

  IDateFormat getTimeOnly();

  IDateFormat getDateTimeFormat();

  IDateFormat getDateTimeWithYear();

  IDateFormat getDateTimeWithoutYear();

  IDateFormat getDateTimeWithoutYearVerbal();

  IDateFormat getDateTimeWithSecondsWithoutYear();

  IDateFormat getDateTimeFullTimeOnly();

  IDateFormat getDateTimeFullStringMonthWithoutYearVerbal();
}
