/*
 * Collects shared values as static constants: log tags, network timeouts, a search result cap,
 * preference key strings with their defaults and allowed values, rate-app thresholds, and
 * user-facing message texts.
 */
package com.telrotor.ht__eronet__pretraga;

public class Constants {

	public static final String LOG_TAG = "my_log_tag";
	public static final String LOG_TAG_ASYNC_TASK = "MyAsyncTask";

	public static final int HTTP_CONNECTION_TIMEOUT = 4000;
	public static final int HTTP_SOCKET_TIMEOUT = 20000;

	public static final int MAX_SEARCH_RESULTS = 50;

	/**
	 * Changing a key string here means values stored earlier under the old string are no longer
	 * read through it.
	 */
	public static final String PREF_CREATE_COUNT = "create_count";
	public static final String PREF_LAUNCH_COUNT = "launch_count";
	public static final String PREF_DATE_FIRST_LAUNCH = "date_first_launch";
	public static final String PREF_USER_LEFT_FEEDBACK = "user_left_feedback";
	public static final String PREF_SEARCH_ACTIVITY_SHOW_CROATIAN_LETTERS_HELPER_INFO_TIP = "search_activity_show_croatian_letters_helper_info_tip";
	public static final String PREF_SEARCH_ACTIVITY_IS_SEARCH_BY_PHONE_NUMBER = "search_activity_is_search_by_phone_number";
	public static final String PREF_AUTOSTART_SERVICE = "autostart_service";
	public static final String PREF_IGNORE_KNOWN_PHONE_NUMBERS = "igonre_known_phone_numbers";
	public static final String PREF_SERVICE_SHOWS_EXTRA_INFORMATIONS = "service_shows_extra_informations";
	public static final String PREF_INTERCEPT_INCOMING_CALLS_ACTIVITY_FIRST_LAUNCH_EVER = "intercept_incoming_calls_activity_first_launch_ever";
	public static final String PREF_INTERCEPT_INCOMING_CALLS_ACTIVITY_SHOW_SERVICE_TIPS = "intercept_incoming_calls_activity_show_service_tips";
	public static final String PREF_SERVICE_USE_TEXT_2_SPEECH = "service_use_text_2_speech";
	public static final String PREF_SHOW_NOTIFICATION_IN_STATUS_BAR = "show_notification_in_status_bar";
	public static final String PREF_TOAST_DURATION_IN_MILLISECONDS = "toast_duration_in_milliseconds";
	/**
	 * A numeric default paired with the toast duration key above, not a key itself.
	 */
	public static final long TOAST_DURATION_DEFAULT = 15000;
	public static final String PREF_TOAST_POSITION = "toast_position";
	/**
	 * The two position values defined for the toast position key.
	 */
	public static final String TOAST_POSITION_TOP = "top";
	public static final String TOAST_POSITION_BOTTOM = "bottom";
	
	public static final String PREF_SHOW_WELCOME_SCREEN = "show_welcome_screen";
	
	public static final int RATE_APP_CREATE_COUNT = 10;
	public static final int RATE_APP_DIFF_IN_DAYS = 7;

	/**
	 * A fixed line feed character regardless of platform, unlike the line.separator system
	 * property that ApplicationHelpers uses when writing its error log.
	 */
	public static final String NEW_LINE = "\n";
	public static final String EMPTY_STRING = "";
	public static final String HTML_CHANGED = "*";

	/**
	 * Message texts shown to users are kept here rather than in string resources, so they do not
	 * vary by locale through resource qualifiers.
	 */
	public static final String VALUE_REQUIRED = "Vrijednost je obavezna.";
	public static final String NOT_FOUND = "Traženi pretplatnik ne postoji!";
	public static final String NO_INTERNET_CONNECTION = "Nema internet konekcije.";
}
