/*
 * Supplies shared log settings together with a date format provider.
 */
package talvatra;

public interface LogSettingsHolder {

  LogSettings getLogSettings();

  DateFormatProvider getContext();

}
