package calvirix.brewbrewbrew.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * Static access to the user's settings,
 * kept in the default shared preferences
 *
 */

public class QueryPreferences {

    // The unit keys are also the preference keys of SettingsActivity.
    private static final String PREF_TEMP_UNITS = "tempUnits";
    private static final String PREF_WATER_WEIGHT_UNITS = "waterWeightUnits";
    private static final String PREF_FILTER_BREW_TYPE = "filterBrewType";
    private static final String PREF_LOG_FILTER_BREW_TYPE = "logFilterBrewType";
    private static final String PREF_LOG_DESCENDING = "logDescending";
    private static final String PREF_DATABASE_BREW_METHOD = "databaseBrewMethod";
    private static final String PREF_USER_ID = "userID";
    private static final String PREF_PURCHASED = "purchased";
    private static final String PREF_IAP_PRICE = "iapPrice";
    private static final String PREF_VENDOR_LOCATION = "vendorLocation";

    private static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    private static String getString(Context context, String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    private static void setString(Context context, String key, String value) {
        getPreferences(context).edit().putString(key, value).apply();
    }

    /**
     * "Celsius" or "Fahrenheit", "Celsius" until the user chooses.
     */
    public static String getTempUnits(Context context) {
        return getString(context, PREF_TEMP_UNITS, "Celsius");
    }

    public static void setTempUnits(Context context, String tempUnits) {
        setString(context, PREF_TEMP_UNITS, tempUnits);
    }

    /**
     * "Grams" or "Ounces", "Grams" until the user chooses.
     */
    public static String getWaterWeightUnits(Context context) {
        return getString(context, PREF_WATER_WEIGHT_UNITS, "Grams");
    }

    public static void setWaterWeightUnits(Context context, String waterWeightUnits) {
        setString(context, PREF_WATER_WEIGHT_UNITS, waterWeightUnits);
    }

    public static boolean isTempCelsius(Context context) {
        return getTempUnits(context).equals("Celsius");
    }

    public static boolean isWaterWeightGrams(Context context) {
        return getWaterWeightUnits(context).equals("Grams");
    }

    /**
     * True once the units were chosen, i.e. the first-start question was answered.
     */
    public static boolean hasUnits(Context context) {
        return getPreferences(context).contains(PREF_TEMP_UNITS);
    }

    public static String getFilterBrewType(Context context) {
        return getString(context, PREF_FILTER_BREW_TYPE, "filterBrewRecent");
    }

    public static void setFilterBrewType(Context context, String filterBrewType) {
        setString(context, PREF_FILTER_BREW_TYPE, filterBrewType);
    }

    public static String getLogFilterBrewType(Context context) {
        return getString(context, PREF_LOG_FILTER_BREW_TYPE, "logFilterRecent");
    }

    public static void setLogFilterBrewType(Context context, String logFilterBrewType) {
        setString(context, PREF_LOG_FILTER_BREW_TYPE, logFilterBrewType);
    }

    public static boolean isLogDecending(Context context) {
        return getPreferences(context).getBoolean(PREF_LOG_DESCENDING, true);
    }

    public static void setLogDecending(Context context, boolean descending) {
        getPreferences(context).edit().putBoolean(PREF_LOG_DESCENDING, descending).apply();
    }

    public static String getDatabaseBrewMethod(Context context) {
        return getString(context, PREF_DATABASE_BREW_METHOD, "All Brew Methods");
    }

    public static void setDatabaseBrewMethod(Context context, String brewMethod) {
        setString(context, PREF_DATABASE_BREW_METHOD, brewMethod);
    }

    /**
     * The signed-in user's uid, or null when nobody is signed in.
     */
    public static String getUserID(Context context) {
        return getString(context, PREF_USER_ID, null);
    }

    /**
     * A null uid removes the key, which signs the user out here.
     */
    public static void setUserID(Context context, String userID) {
        setString(context, PREF_USER_ID, userID);
    }

    public static boolean isLoggedIn(Context context) {
        return getUserID(context) != null;
    }

    /**
     * Whether ads were removed. False unless a purchase was recorded.
     */
    public static boolean getPurchased(Context context) {
        return getPreferences(context).getBoolean(PREF_PURCHASED, false);
    }

    public static void setPurchased(Context context, boolean purchased) {
        getPreferences(context).edit().putBoolean(PREF_PURCHASED, purchased).apply();
    }

    /**
     * The stored price text of the remove-ads purchase. Without a store price a plain label is
     * shown.
     */
    public static String getIAPPrice(Context context) {
        return getString(context, PREF_IAP_PRICE, "Remove ads");
    }

    public static String getVendorLocation(Context context) {
        return getString(context, PREF_VENDOR_LOCATION, "Australia");
    }

    public static void setVendorLocation(Context context, String location) {
        setString(context, PREF_VENDOR_LOCATION, location);
    }
}
