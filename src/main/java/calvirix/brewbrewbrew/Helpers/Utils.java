package calvirix.brewbrewbrew.Helpers;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.Spanned;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.text.HtmlCompat;

import com.google.android.gms.ads.AdRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Random;

import calvirix.brewbrewbrew.R;

/**
 * Shared helpers for unit conversion,
 * formatting and checks on optional brew data
 *
 */

public class Utils {

    private static final double GRAMS_PER_OUNCE = 28.3495;

    // The developer's account uid. The sign-in stand-in of this build has no such account, so no
    // nick is marked.
    private static final String DEV_UID = "developer";

    // Pairs of a colour and its darker shade: {colour, colourDark}
    private static final String[][] COLOURS = {
            {"#E53935", "#B71C1C"},
            {"#8E24AA", "#4A148C"},
            {"#3949AB", "#1A237E"},
            {"#039BE5", "#01579B"},
            {"#00897B", "#004D40"},
            {"#7CB342", "#33691E"},
            {"#FB8C00", "#E65100"},
            {"#6D4C41", "#3E2723"},
    };

    public static double convertGramsToOunce(double grams) {
        return grams / GRAMS_PER_OUNCE;
    }

    public static double convertOunceToGrams(double ounces) {
        return ounces * GRAMS_PER_OUNCE;
    }

    public static double convertCelsiusToFahrenheit(double celsius) {
        return celsius * 9 / 5 + 32;
    }

    public static double convertFahrenheitToCelsius(double fahrenheit) {
        return (fahrenheit - 32) * 5 / 9;
    }

    /**
     * Shows a weight stored in the brew's units in the user's units, with at most one decimal and
     * none for whole numbers. For example 50 grams shows "50", or "1.8" in ounces.
     */
    public static String convertWeightUnits(String userWeightUnits, String brewWeightUnits, double weight) {
        if (!userWeightUnits.equals(brewWeightUnits)) {
            if (userWeightUnits.equals("Ounces")) {
                weight = convertGramsToOunce(weight);
            } else {
                weight = convertOunceToGrams(weight);
            }
        }
        return new DecimalFormat("#.#").format(weight);
    }

    /**
     * Appends the user's water unit, e.g. "250.0" becomes "250.0g" or "250.0oz".
     */
    public static String appendWeightUnits(Context context, String weight) {
        if (QueryPreferences.getWaterWeightUnits(context).equals("Ounces")) {
            return weight + "oz";
        }
        return weight + "g";
    }

    /**
     * Rounds half up to the given number of decimal places, e.g. 93.46 to 93.5.
     */
    public static double round(double value, int places) {
        return new BigDecimal(Double.toString(value)).setScale(places, RoundingMode.HALF_UP).doubleValue();
    }

    /**
     * Formats a brew time given in seconds, e.g. 150 as "2m:30s".
     */
    public static String formatTime(int seconds) {
        return String.format("%dm:%02ds", seconds / 60, seconds % 60);
    }

    public static Spanned fromHtml(String html) {
        return HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * Picks a random colour pair: index 0 the colour, index 1 its darker shade.
     */
    public static int[] generateRandomColour(Context context) {
        String[] pair = COLOURS[new Random().nextInt(COLOURS.length)];
        return new int[]{Color.parseColor(pair[0]), Color.parseColor(pair[1])};
    }

    public static void setTint(Drawable drawable, int colour) {
        DrawableCompat.setTint(drawable.mutate(), colour);
    }

    public static AdRequest getAdRequest() {
        return new AdRequest.Builder().build();
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    private static boolean hasText(String text) {
        return text != null && !text.trim().isEmpty();
    }

    public static boolean hasBrewName(String brewName) {
        return hasText(brewName);
    }

    public static boolean hasBeanName(String beanName) {
        return hasText(beanName);
    }

    /**
     * "None" means no roast was chosen.
     */
    public static boolean hasRoast(String roast) {
        return hasText(roast) && !roast.equals("None");
    }

    public static boolean hasRoastDate(String roastDate) {
        return hasText(roastDate);
    }

    public static boolean hasGrinderName(String grinderName) {
        return hasText(grinderName);
    }

    public static boolean hasGrindSize(String grindSize) {
        return hasText(grindSize);
    }

    /**
     * A stored 0 means the value was not set.
     */
    public static boolean hasValue(double value) {
        return value != 0;
    }

    /**
     * A nick is 3 to 20 letters, digits or underscores, and does not pose as the developer. A
     * refused nick is explained in a toast.
     */
    public static boolean isNickNameValid(Context context, String nick) {
        String message = null;
        if (nick.length() < 3 || nick.length() > 20) {
            message = "Nick must be 3 to 20 characters";
        } else if (!nick.matches("[A-Za-z0-9_]+")) {
            message = "Nick can only use letters, numbers and _";
        } else if (nick.toLowerCase().contains("dev")) {
            message = "Nick not allowed";
        }
        if (message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    /**
     * Marks the developer's nick, e.g. "Cal" becomes "Cal (dev)".
     */
    public static String checkDev(String uid, String nick) {
        if (DEV_UID.equals(uid)) {
            return nick + " (dev)";
        }
        return nick;
    }

    public static void setBrewMethodImage(String brewMethod, ImageView imageView) {
        int image;
        switch (brewMethod == null ? "Other" : brewMethod) {
            case "Turkish":
                image = R.drawable.method_turkish;
                break;
            case "Aeropress":
                image = R.drawable.method_aeropress;
                break;
            case "Inverted Aeropress":
                image = R.drawable.method_inverted_aeropress;
                break;
            case "French Press":
                image = R.drawable.method_french_press;
                break;
            case "Moka Pot":
                image = R.drawable.method_moka_pot;
                break;
            case "Espresso":
                image = R.drawable.method_espresso;
                break;
            case "Hario V60":
                image = R.drawable.method_hario_v60;
                break;
            case "Blue Bottle Dripper":
                image = R.drawable.method_blue_bottle;
                break;
            case "Chemex":
                image = R.drawable.method_chemex;
                break;
            case "Kalita Wave":
                image = R.drawable.method_kalita_wave;
                break;
            case "Clever Dripper":
                image = R.drawable.method_clever;
                break;
            case "Bonavita Dripper":
                image = R.drawable.method_bonavita;
                break;
            default:
                image = R.drawable.method_other;
                break;
        }
        imageView.setImageResource(image);
    }
}
