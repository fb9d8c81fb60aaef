package com.privonex.health.hppatient.managers.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hppatient.R;
import com.privonex.health.hppatient.appconstant.ApiConstant;
import com.privonex.health.hppatient.controller.AppController;
import com.privonex.health.hppatient.controller.BaseActivity;
import com.privonex.health.hppatient.customview.imageview.CachedBoxImageView;
import com.privonex.health.hppatient.customview.viewer.PdfViewerActivity;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.AlreNoModel;
import com.privonex.health.hppatient.fragments.TalteVia.healthmodel.Blogs;
import com.privonex.health.hppatient.gallery.ContinuousCareGallery;
import com.privonex.health.hppatient.home.ContinuousCareHome;
import com.privonex.health.hppatient.home.login_flow.models.PatientLogin;
import com.privonex.health.hppatient.managers.internet.APIInternetService;
import com.privonex.health.hppatient.managers.internet.FetchCachedResponse;
import com.privonex.health.hppatient.managers.preference.AppPreference;
import com.privonex.health.hppatient.managers.profile.MyProfileDetails;
import com.privonex.health.hppatient.managers.profile.ProfileDetails;
import com.privonex.health.hppatient.models.DropDownModel;
import com.privonex.health.hppatient.modules.feedback.model.FeedbackConfiguration;
import com.privonex.health.hppatient.modules.mytrackers.models.Attachments;
import com.privonex.health.hppatient.customview.ecg.model.ECGModel;
import com.privonex.health.hppatient.two_fa.TwoFactorAuthentication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * Helpers shared by every screen: JSON checks, dates and times, number formats of the user's
 * language, toasts, keyboard, permissions, tracker names and units, attachments, links and the few
 * small server calls made outside a screen (init info, meta data, unit settings, two-factor
 * authentication).
 */
public final class Utils {

    private static final String TAG = "Utils";

    /** Locale for amounts sent to or compared with the server: always dot decimals. */
    public static final Locale locale = Locale.US;

    /** Simple name of the screen that last asked for the doctor list (see setClassName). */
    private static String className = "";

    /** The two-factor screen on top, so that other screens can close it. */
    private static WeakReference<Activity> twoFactorActivity = new WeakReference<>(null);

    private static final Pattern EMAIL_PATTERN = Pattern.compile(
            "^[A-Za-z0-9._%+\\-']+@[A-Za-z0-9.\\-]+\\.[A-Za-z]{2,}$");

    private Utils() {
    }

    /* ---------------------------------------------------------------------------------------
     * Null and empty checks
     * ------------------------------------------------------------------------------------- */

    /**
     * True when the object has the key with a usable value: not JSON null, not empty and not the
     * text "null".
     */
    public static boolean checkHasOrNull(JSONObject object, String key) {
        if (object == null || key == null || !object.has(key) || object.isNull(key)) {
            return false;
        }
        String value = object.optString(key, "");
        return !value.trim().isEmpty() && !value.trim().equalsIgnoreCase("null");
    }

    /** Like checkHasOrNull; the view is shown when the value is usable and hidden otherwise. */
    public static boolean checkHasOrNullVisible(JSONObject object, String key, View view) {
        boolean has = checkHasOrNull(object, key);
        if (view != null) {
            view.setVisibility(has ? View.VISIBLE : View.GONE);
        }
        return has;
    }

    /** Shows the view when the text is usable (not empty, not "null"), hides it otherwise. */
    public static boolean checkHasOrNullVisibleString(String text, View view) {
        boolean has = checkEmptyOrNull(text);
        if (view != null) {
            view.setVisibility(has ? View.VISIBLE : View.GONE);
        }
        return has;
    }

    /** Hides the view when the text is empty or "null". */
    public static void checkNull(String text, View view) {
        if (view != null && !checkEmptyOrNull(text)) {
            view.setVisibility(View.GONE);
        }
    }

    /** True when the text has content: not null, not blank and not the text "null". */
    public static boolean checkEmptyOrNull(String text) {
        return text != null && !text.trim().isEmpty() && !text.trim().equalsIgnoreCase("null");
    }

    /** True when the text is a number (as written for an int or decimal field that was set). */
    public static boolean checkHasOrStringInt(String text) {
        if (!checkEmptyOrNull(text)) {
            return false;
        }
        try {
            Double.parseDouble(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * True when the field shows no text. Takes any text field: a TextView or EditText, a
     * TextInputLayout, or a custom view with getText().
     */
    public static boolean textIsEmpty(Object field) {
        return textOf(field).trim().isEmpty();
    }

    private static String textOf(Object field) {
        if (field == null) {
            return "";
        }
        if (field instanceof TextView) {
            CharSequence text = ((TextView) field).getText();
            return text == null ? "" : text.toString();
        }
        if (field instanceof TextInputLayout) {
            EditText editText = ((TextInputLayout) field).getEditText();
            return editText == null || editText.getText() == null ? "" : editText.getText().toString();
        }
        if (field instanceof CharSequence) {
            return field.toString();
        }
        try {
            Method getText = field.getClass().getMethod("getText");
            Object text = getText.invoke(field);
            return text == null ? "" : text.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isValidMail(String email) {
        return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
    }

    /** A phone number of 6 to 15 digits, spaces and dashes allowed, with an optional "+". */
    public static boolean validatePhoneNumber(String phone) {
        if (phone == null) {
            return false;
        }
        String digits = phone.trim().replaceAll("[\\s\\-()]", "");
        return digits.matches("\\+?\\d{6,15}");
    }

    public static boolean isOnlyNumerics(String text) {
        return text != null && !text.isEmpty() && text.matches("\\d+");
    }

    /**
     * Checks the password rules: at least 8 characters with an upper-case letter, a lower-case
     * letter, a digit and a special character. Returns "true" when they hold, else the message
     * of the first rule broken.
     */
    public static String setStrongPassword(String password, Context context) {
        if (password == null || password.length() < 8) {
            return context.getString(R.string.password_rule_length);
        }
        if (!password.matches(".*[A-Z].*")) {
            return context.getString(R.string.password_rule_upper);
        }
        if (!password.matches(".*[a-z].*")) {
            return context.getString(R.string.password_rule_lower);
        }
        if (!password.matches(".*\\d.*")) {
            return context.getString(R.string.password_rule_digit);
        }
        if (!password.matches(".*[^A-Za-z0-9].*")) {
            return context.getString(R.string.password_rule_special);
        }
        return "true";
    }

    /* ---------------------------------------------------------------------------------------
     * Text
     * ------------------------------------------------------------------------------------- */

    public static String removeWhitespace(String text) {
        return text == null ? "" : text.replaceAll("\\s+", "");
    }

    /** "Blood Sugar" gives "BloodSugar": the key the tracker template uses. */
    public static String replaceSpace(String text) {
        return text == null ? "" : text.replace(" ", "");
    }

    public static String capitalizeFirstLetter(String text) {
        if (text == null || text.isEmpty()) {
            return text == null ? "" : text;
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** The part before the first comma: "Blood Pressure, Systolic" gives "Blood Pressure". */
    public static String splitValue(String text) {
        if (text == null) {
            return "";
        }
        return text.split(",")[0].trim();
    }

    /** What follows the "hh:mm a" time at the start of a text (its zone, if any): "09:36 AM IST" gives " IST". */
    public static String splitTimezone(String text) {
        return text == null ? "" : text.replaceFirst("^\\s*\\d{1,2}:\\d{2}(\\s*[AaPp][Mm])?", "");
    }

    /** A template label as shown: "systolic_pressure" gives "Systolic Pressure". */
    public static String formatlabels(String label) {
        if (label == null) {
            return "";
        }
        String[] words = label.replace("_", " ").trim().split("\\s+");
        StringBuilder out = new StringBuilder();
        for (String word : words) {
            if (word.isEmpty()) {
                continue;
            }
            if (out.length() > 0) {
                out.append(' ');
            }
            out.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return out.toString();
    }

    /** Drops scripts, styles and empty paragraphs, keeping the HTML the text views can show. */
    public static String removeUnwantedHtml(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("(?is)<script.*?</script>", "")
                .replaceAll("(?is)<style.*?</style>", "")
                .replaceAll("(?i)<p>\\s*(&nbsp;)?\\s*</p>", "")
                .trim();
    }

    public static String replaceUnwantedHtml(String html) {
        return removeUnwantedHtml(html).replaceAll("(?i)<br\\s*/?>\\s*$", "");
    }

    /** Sets HTML text (bold, links) on the view and makes its links clickable. */
    public static void setHtmlTextToTextView(TextView textView, String html) {
        if (textView == null) {
            return;
        }
        Spanned spanned = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? Html.fromHtml(html == null ? "" : html, Html.FROM_HTML_MODE_LEGACY)
                : Html.fromHtml(html == null ? "" : html);
        textView.setText(spanned);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Gives the first text in the app's colour and the second in the secondary label colour.
     * The color argument selects the first part's colour resource.
     */
    public static CharSequence colorSpanForText(Context context, String first, String second, int colorRes) {
        String a = first == null ? "" : first;
        String b = second == null ? "" : second;
        SpannableString span = new SpannableString(a + b);
        span.setSpan(new ForegroundColorSpan(getColor(context, colorRes)), 0, a.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        span.setSpan(new ForegroundColorSpan(getColor(context, R.color.app_label_color_secondary)), a.length(), a.length() + b.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    /**
     * Replaces the URL spans of the view's text with spans that report the clicked link to the
     * listener.
     */
    public static void setLinkclickEvent(TextView textView, LinkClickListener listener) {
        CharSequence text = textView.getText();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        URLSpan[] spans = builder.getSpans(0, builder.length(), URLSpan.class);
        for (final URLSpan span : spans) {
            int start = builder.getSpanStart(span);
            int end = builder.getSpanEnd(span);
            int flags = builder.getSpanFlags(span);
            builder.removeSpan(span);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    listener.onLinkClicked(span.getURL());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }
            }, start, end, flags);
        }
        textView.setText(builder);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** Told which link of a text was clicked (see setLinkclickEvent). */
    public interface LinkClickListener {
        void onLinkClicked(String url);
    }

    public static void copyText(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("code", text));
            showToast(context, context.getString(R.string.copied_to_clipboard));
        }
    }

    /* ---------------------------------------------------------------------------------------
     * Numbers in the user's language
     * ------------------------------------------------------------------------------------- */

    private static Locale userLocale(Context context) {
        if (context == null) {
            return Locale.getDefault();
        }
        String key = AppPreference.getLanguageLocale(context);
        return key == null || key.isEmpty() ? Locale.getDefault() : LocaleHelper.toLocale(key);
    }

    private static char decimalSeparator(Context context) {
        return new DecimalFormatSymbols(userLocale(context)).getDecimalSeparator();
    }

    /**
     * A number typed in the user's language ("3,5" in French) as the server reads it ("3.5").
     * Text that is not a number comes back unchanged.
     */
    public static String stringLocaleToDouble(Context context, CharSequence value) {
        if (value == null) {
            return "";
        }
        String text = value.toString().trim();
        char separator = decimalSeparator(context);
        if (separator != '.' && text.matches("-?[\\d.]*" + Pattern.quote(String.valueOf(separator)) + "\\d+")) {
            text = text.replace(".", "").replace(separator, '.');
        }
        return text;
    }

    /** A number from the server ("3.5") as the user's language writes it ("3,5"). */
    public static String stringFromLocale(Context context, String value) {
        if (value == null) {
            return "";
        }
        char separator = decimalSeparator(context);
        if (separator == '.' || !value.matches("\\s*-?\\d*\\.\\d+\\s*")) {
            return value;
        }
        return value.replace('.', separator);
    }

    /** Same as stringFromLocale. */
    public static String LocaleFromstring(Context context, String value) {
        return stringFromLocale(context, value);
    }

    /** Rounds a decimal reading to two places ("98.456" gives "98.46"); other text is kept. */
    public static String RoundOff(String value, Context context) {
        if (!checkHasOrStringInt(value)) {
            return value == null ? "" : value;
        }
        BigDecimal decimal = new BigDecimal(value.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
        return decimal.scale() < 0 ? decimal.setScale(0).toPlainString() : decimal.toPlainString();
    }

    /** An amount with two decimals: 12.5 gives "12.50". */
    public static String insert2DecimalPlace(double amount) {
        return String.format(locale, "%.2f", amount);
    }

    /**
     * Keeps at most maxDigits digits before the point and maxDecimals after it:
     * PerfectDecimal("12345.6789", 4, 2) gives "1234.67".
     */
    public static String PerfectDecimal(String value, int maxDigits, int maxDecimals) {
        if (value == null) {
            return "";
        }
        String text = value;
        if (text.length() > 0 && text.charAt(0) == '.') {
            text = "0" + text;
        }
        StringBuilder out = new StringBuilder();
        boolean afterPoint = false;
        int before = 0;
        int after = 0;
        for (char c : text.toCharArray()) {
            if (c == '.' || c == ',') {
                if (afterPoint) {
                    continue;
                }
                afterPoint = true;
                out.append(c);
            } else if (!afterPoint) {
                if (before < maxDigits) {
                    out.append(c);
                    before++;
                }
            } else if (after < maxDecimals) {
                out.append(c);
                after++;
            }
        }
        return out.toString();
    }

    public static int dpToPx(float dp, Resources resources) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics()));
    }

    /** A blood glucose level in mmol/L as mg/dL (factor 18), rounded to the given decimals. */
    public static String tomgDl(double mmolPerLiter, int decimals) {
        return new BigDecimal(mmolPerLiter * 18.0).setScale(decimals, RoundingMode.HALF_UP).toPlainString();
    }

    /* ---------------------------------------------------------------------------------------
     * Dates and times
     * ------------------------------------------------------------------------------------- */

    private static SimpleDateFormat format(String pattern, Locale locale) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, locale);
        sdf.setLenient(false);
        return sdf;
    }

    /** Milliseconds written as a whole or a decimal number ("1700000000000", "1.7E12"). */
    private static long parseMillis(String millis) {
        String text = millis.trim();
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(text);
        }
    }

    /**
     * Re-formats a date: the text is read with inPattern and written with outPattern. Text that
     * does not match inPattern comes back unchanged.
     */
    public static String formatDate(String date, String outPattern, String inPattern) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = format(inPattern, Locale.getDefault()).parse(date.trim());
            return format(outPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            try {
                Date parsed = format(inPattern, Locale.ENGLISH).parse(date.trim());
                return format(outPattern, Locale.getDefault()).format(parsed);
            } catch (ParseException | IllegalArgumentException e2) {
                return date;
            }
        }
    }

    /** Like formatDate, reading English text (month names, AM/PM) and writing the user's language. */
    public static String formatDateEnglishto(String date, String outPattern, String inPattern) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = format(inPattern, Locale.ENGLISH).parse(date.trim());
            return format(outPattern, Locale.getDefault()).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    /** Like formatDate, reading the user's language and writing English, for the server. */
    public static String formatDateLocale(String date, String outPattern, String inPattern) {
        if (date == null) {
            return "";
        }
        try {
            Date parsed = format(inPattern, Locale.getDefault()).parse(date.trim());
            return format(outPattern, Locale.ENGLISH).format(parsed);
        } catch (ParseException | IllegalArgumentException e) {
            return date;
        }
    }

    /** Reads text in the user's language with inPattern and writes it in English with outPattern. */
    public static String LocaletoEnglish(String date, String inPattern, String outPattern) {
        return formatDateLocale(date, outPattern, inPattern);
    }

    /** A date written in English ("12 Mar 2024") as the user's language writes it. */
    public static String dateToLocaleDate(String date) {
        return formatDateEnglishto(date, "dd MMM yyyy", "dd MMM yyyy");
    }

    /** "10:00 PM" in the user's language. */
    public static String setTimeFormat(String time) {
        return formatDateEnglishto(time, "hh:mm a", "hh:mm a");
    }

    /** "AM"/"PM" (or a time) as the user's language writes the marker. */
    public static String convertAMPM(String value) {
        if (value == null) {
            return "";
        }
        String trimmed = value.trim();
        if (trimmed.equalsIgnoreCase("AM") || trimmed.equalsIgnoreCase("PM")) {
            return formatDateEnglishto(trimmed.toUpperCase(Locale.ENGLISH), "a", "a");
        }
        return formatDateEnglishto(trimmed, "hh:mm a", "hh:mm a");
    }

    public static String getCurrentDateInMilis() {
        return String.valueOf(System.currentTimeMillis());
    }

    public static long getCurrentDateTimeLong() {
        return System.currentTimeMillis();
    }

    /** Today as "d MMM yyyy". */
    public static String getCurrentDate() {
        return format("d MMM yyyy", Locale.getDefault()).format(new Date());
    }

    /** Milliseconds (as text) written with the pattern; bad text comes back unchanged. */
    public static String getDateFromMilliSeconds(String millis, String pattern) {
        try {
            long value = parseMillis(millis);
            return format(pattern, Locale.getDefault()).format(new Date(value));
        } catch (Exception e) {
            return millis == null ? "" : millis;
        }
    }

    /** Milliseconds (as text) written with the pattern in the given time zone id. */
    public static String getDateFromMilliSecondsForAppointments(String millis, String pattern, String timeZoneId) {
        try {
            SimpleDateFormat sdf = format(pattern, Locale.ENGLISH);
            if (checkEmptyOrNull(timeZoneId)) {
                sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
            }
            return sdf.format(new Date(parseMillis(millis)));
        } catch (Exception e) {
            return millis == null ? "" : millis;
        }
    }

    public static String getDateromTimeStamp(long millis, String pattern) {
        return format(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** The date written with the pattern in the user's language; "" for no date. */
    public static String convertDateObjectToDateString(Date date, String pattern) {
        return date == null ? "" : format(pattern, Locale.getDefault()).format(date);
    }

    public static Date getDateFromMili(long millis) {
        return new Date(millis);
    }

    /** The time of day of the milliseconds, "hh:mm a". */
    public static String getTimeFromMiliC(long millis) {
        return format("hh:mm a", Locale.getDefault()).format(new Date(millis));
    }

    public static String getTimeFromMili(long millis, String pattern) {
        return format(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /** A duration in milliseconds as "h:mm": 5,400,000 gives "1:30". */
    public static String getTimeFromMili(long millis) {
        long minutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(millis));
        return String.format(Locale.getDefault(), "%d:%02d", minutes / 60, minutes % 60);
    }

    /**
     * A sleep duration in milliseconds as "7 h 30 min" in the user's language; with shortForm the
     * hours as a decimal ("7.5") for graphs.
     */
    public static String getTimeFromMiliSleep(long millis, Context context, boolean shortForm) {
        long totalMinutes = TimeUnit.MILLISECONDS.toMinutes(Math.abs(millis));
        if (shortForm) {
            return String.format(locale, "%.1f", totalMinutes / 60.0);
        }
        long hours = totalMinutes / 60;
        long minutes = totalMinutes % 60;
        return hours + " " + context.getString(R.string.hours_short) + " " + minutes + " " + context.getString(R.string.minutes_short);
    }

    /**
     * The length of a period between two millisecond times, in milliseconds (the unit the sleep
     * stages and getTimeFromMiliSleep use).
     */
    public static long getTotalSeconds(long start, long end) {
        return Math.abs(end - start);
    }

    /** Minutes from midnight as "hh:mm a": 570 gives "09:30 AM". */
    public static String getDateTimeFromTimeStamp(int minutesOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, minutesOfDay / 60);
        calendar.set(Calendar.MINUTE, minutesOfDay % 60);
        return format("hh:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    /** A time of day in milliseconds from midnight as "hh:mm a". */
    public static String getTime(long millisOfDay) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.setTimeInMillis(calendar.getTimeInMillis() + millisOfDay);
        return format("hh:mm a", Locale.getDefault()).format(calendar.getTime());
    }

    /** A "yyyy-MM-dd" (or millisecond) date as "MMM yyyy", the form a work history shows. */
    public static String getDayDate(String date) {
        if (!checkEmptyOrNull(date)) {
            return "";
        }
        if (date.trim().matches("\\d{9,}")) {
            return format("MMM yyyy", Locale.getDefault()).format(new Date(Long.parseLong(date.trim())));
        }
        String out = formatDate(date, "MMM yyyy", "yyyy-MM-dd");
        return out.equals(date) ? formatDate(date, "MMM yyyy", "dd-MM-yyyy") : out;
    }

    /** A graph point's date (milliseconds as text or number) written with the pattern. */
    public static String getGraphDate(Object dateTime, String pattern) {
        return getDateFromMilliSeconds(String.valueOf(dateTime), pattern);
    }

    /** The time of day of a graph point as a percent of the day (noon gives 0.5), for the X axis. */
    public static float getXAxisTimeToPercentForGraph(Object dateTime) {
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(parseMillis(String.valueOf(dateTime)));
            int minutes = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            return minutes / 1440f;
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /** Milliseconds (as text) of a date written with the pattern; "" when it does not parse. */
    public static String getMiliSecondsFromGivenDateString(String date, String pattern) {
        long millis = getMiliFromDate(date, pattern);
        return millis == 0 ? "" : String.valueOf(millis);
    }

    public static long getMilisecondsFromDateString(String date, String pattern) {
        return getMiliFromDate(date, pattern);
    }

    /** Milliseconds of a date written with the pattern; 0 when it does not parse. */
    public static long getMiliFromDate(String date, String pattern) {
        return getMiliFromDate(date, pattern, null);
    }

    /** Milliseconds of a date written with the pattern in the given zone id ("" for the device's). */
    public static long getMiliFromDate(String date, String pattern, String timeZoneId) {
        if (date == null) {
            return 0;
        }
        for (Locale l : new Locale[]{Locale.getDefault(), Locale.ENGLISH}) {
            try {
                SimpleDateFormat sdf = format(pattern, l);
                if (checkEmptyOrNull(timeZoneId)) {
                    sdf.setTimeZone(TimeZone.getTimeZone(timeZoneId));
                }
                Date parsed = sdf.parse(date.trim());
                if (parsed != null) {
                    return parsed.getTime();
                }
            } catch (ParseException | IllegalArgumentException ignored) {
            }
        }
        return 0;
    }

    public static Date convertDate(String date, String pattern) {
        long millis = getMiliFromDate(date, pattern);
        return millis == 0 ? null : new Date(millis);
    }

    /** A "dd-MMM-yyyy HH:mm" style date from text the server sends in "yyyy-MM-dd HH:mm:ss". */
    public static String setStringtoDateFormat(String date, String pattern) {
        String out = formatDate(date, pattern, "yyyy-MM-dd HH:mm:ss");
        return out.equals(date) ? formatDate(date, pattern, "yyyy-MM-dd'T'HH:mm:ss") : out;
    }

    /** A date from milliseconds as text (a bulk entry's date) or from "yyyy-MM-dd"; null when neither parses. */
    public static Date setStringtoDate(String date) {
        if (date != null && date.trim().matches("\\d{9,}")) {
            return new Date(Long.parseLong(date.trim()));
        }
        long millis = getMiliFromDate(date, "yyyy-MM-dd");
        return millis == 0 ? null : new Date(millis);
    }

    public static long setDateToMill(Date date) {
        return date == null ? 0 : date.getTime();
    }

    /** True when the date written with the pattern lies after now. */
    public static boolean checkIsFutureDate(String date, String pattern) {
        long millis = getMiliFromDate(date, pattern);
        return millis != 0 && millis > System.currentTimeMillis();
    }

    /** True when the date ("dd-MM-yyyy", or milliseconds) is today or later. */
    public static boolean isstartdate(String date) {
        long millis = date != null && date.trim().matches("\\d{9,}") ? Long.parseLong(date.trim()) : getMiliFromDate(date, "dd-MM-yyyy");
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return millis >= today.getTimeInMillis();
    }

    /** Days from the first date to the second, both "d MMM yyyy" or "yyyy-MM-dd". */
    public static int getCountOfDays(String from, String to) {
        long start = getMiliFromDate(from, "d MMM yyyy");
        if (start == 0) {
            start = getMiliFromDate(from, "yyyy-MM-dd");
        }
        long end = getMiliFromDate(to, "d MMM yyyy");
        if (end == 0) {
            end = getMiliFromDate(to, "yyyy-MM-dd");
        }
        if (start == 0 || end == 0) {
            return 0;
        }
        return (int) TimeUnit.MILLISECONDS.toDays(end - start);
    }

    /**
     * The difference second minus first, both written with the pattern, in "seconds", "minutes",
     * "hours" or "days".
     */
    public static long calculateDateAndTimeDifference(String first, String second, String unit, String pattern) {
        long difference = getMiliFromDate(second, pattern) - getMiliFromDate(first, pattern);
        switch (unit == null ? "" : unit.toLowerCase(Locale.ENGLISH)) {
            case "seconds":
                return TimeUnit.MILLISECONDS.toSeconds(difference);
            case "minutes":
                return TimeUnit.MILLISECONDS.toMinutes(difference);
            case "hours":
                return TimeUnit.MILLISECONDS.toHours(difference);
            case "days":
                return TimeUnit.MILLISECONDS.toDays(difference);
            default:
                return difference;
        }
    }

    /** True when at least the given minutes passed between the last sync and now. */
    public static boolean GetDifference(long now, Date lastSync, int minutes, String timeZoneId) {
        return lastSync == null || now - lastSync.getTime() >= TimeUnit.MINUTES.toMillis(minutes);
    }

    /**
     * Now plus five minutes, shifted by the organisation's difference from this device
     * (milliseconds, as text), read back through the pattern.
     */
    public static Date getCurrentDate5min(String pattern, String organizationTimeDifference) {
        long difference = 0;
        try {
            difference = Long.parseLong(organizationTimeDifference == null ? "0" : organizationTimeDifference.trim());
        } catch (NumberFormatException ignored) {
        }
        long millis = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(5) + difference;
        SimpleDateFormat sdf = format(pattern, Locale.ENGLISH);
        try {
            return sdf.parse(sdf.format(new Date(millis)));
        } catch (ParseException e) {
            return new Date(millis);
        }
    }

    /** "5 min ago", "3 h ago", "2 days ago" or the date, for a millisecond time. */
    public static String getFriendlyTimeCom(Object created) {
        long time;
        try {
            time = Long.parseLong(String.valueOf(created).trim());
        } catch (NumberFormatException e) {
            return String.valueOf(created);
        }
        long diff = System.currentTimeMillis() - time;
        Context context = AppController.getAppContext();
        if (diff < TimeUnit.MINUTES.toMillis(1)) {
            return context.getString(R.string.just_now);
        } else if (diff < TimeUnit.HOURS.toMillis(1)) {
            return TimeUnit.MILLISECONDS.toMinutes(diff) + " " + context.getString(R.string.minutes_ago);
        } else if (diff < TimeUnit.DAYS.toMillis(1)) {
            return TimeUnit.MILLISECONDS.toHours(diff) + " " + context.getString(R.string.hours_ago);
        } else if (diff < TimeUnit.DAYS.toMillis(7)) {
            return TimeUnit.MILLISECONDS.toDays(diff) + " " + context.getString(R.string.days_ago);
        }
        return format("dd MMM yyyy", Locale.getDefault()).format(new Date(time));
    }

    /**
     * This device's offset from UTC in minutes, as text the requests carry (UTC+5:30 gives
     * "-330").
     */
    public static String getTimeZoneMin() {
        return String.valueOf(-TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000);
    }

    /** Same as getTimeZoneMin. */
    public static String getTimeZone() {
        return getTimeZoneMin();
    }

    public static String getTimeZoneName() {
        return TimeZone.getDefault().getID();
    }

    /** Compares dotted versions: positive when first is newer, 0 when equal ("1.10" > "1.9"). */
    public static int versionCompare(String first, String second) {
        String[] a = (first == null ? "" : first.trim()).split("\\.");
        String[] b = (second == null ? "" : second.trim()).split("\\.");
        int length = Math.max(a.length, b.length);
        for (int i = 0; i < length; i++) {
            int x = i < a.length ? leadingInt(a[i]) : 0;
            int y = i < b.length ? leadingInt(b[i]) : 0;
            if (x != y) {
                return Integer.compare(x, y);
            }
        }
        return 0;
    }

    private static int leadingInt(String part) {
        String digits = part.replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    /* ---------------------------------------------------------------------------------------
     * Toasts, dialogs, keyboard
     * ------------------------------------------------------------------------------------- */

    public static void showToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showLengthyToast(Context context, String message) {
        if (context != null && message != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /** Shows the toast after a second, when a pairing dialog of the system may have closed. */
    public static void showToastWithDelay(final Context context, final String message) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                showLengthyToast(context, message);
            }
        }, 1000);
    }

    public static void hideSoftKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            focus = activity.getWindow() == null ? null : activity.getWindow().getDecorView();
        }
        hideKeyboardFrom(activity, focus);
    }

    public static void hideKeyboardFrom(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftKey(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** Hides the keyboard when the user touches any view of the tree that is not a text field. */
    public static void hideSoftKeyboardOnClick(View view, final Activity activity) {
        if (view == null) {
            return;
        }
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideSoftKeyboard(activity);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hideSoftKeyboardOnClick(group.getChildAt(i), activity);
            }
        }
    }

    /** Starts the screen after a short pause, so the touch feedback of the tapped view shows. */
    public static void startActivityWithDelay(final Activity activity, final Intent intent) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    activity.startActivity(intent);
                }
            }
        }, 200);
    }

    /** Explains why the permission is needed and offers the app's settings page. */
    public static void setPermissionDilog(final Activity activity, String permission) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.enable_permission_message))
                .setPositiveButton(activity.getString(R.string.settings), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton(activity.getString(R.string.cancel), null)
                .show();
    }

    /** Asks the user to turn location on, which a Bluetooth scan needs. */
    public static void buildAlertMessageNoGps(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.enable_location_message))
                .setCancelable(false)
                .setPositiveButton(activity.getString(R.string.YES), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton(activity.getString(R.string.NO), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /** Tells the user that a reading is outside the range the care team set. */
    public static void showValueBreachedDialog(Activity activity) {
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.value_breached_message))
                .setPositiveButton(activity.getString(R.string.OK), null)
                .show();
    }

    /* ---------------------------------------------------------------------------------------
     * Device, permissions, connectivity
     * ------------------------------------------------------------------------------------- */

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    /** Tints the drawable with the colour and sets it as the background of the activity's base layout. */
    public static void setBackgroudColor(int drawableRes, Context context, int color) {
        Drawable drawable = ContextCompat.getDrawable(context, drawableRes);
        if (drawable != null) {
            drawable.mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public static boolean isLocationEnabled(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return false;
        }
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** Opens the location settings when location is off; the result is reported to the callback. */
    public static void setLocationEnabled(Context context, boolean showDialog, ResultCallback<LocationSettingsResult> callback) {
        if (!isLocationEnabled(context) && showDialog) {
            Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * True when Bluetooth is on; otherwise the system is asked to turn it on and the result comes
     * to the activity's onActivityResult with the request code.
     */
    public static boolean isBluetoothAdapterEnabled(Activity activity, BluetoothAdapter adapter, int requestCode) {
        if (adapter != null && adapter.isEnabled()) {
            return true;
        }
        try {
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), requestCode);
        } catch (SecurityException | ActivityNotFoundException e) {
            print.e(TAG, "isBluetoothAdapterEnabled: " + e.getMessage());
        }
        return false;
    }

    /** The permissions a Bluetooth scan needs on this Android version. */
    public static String[] getNeededPermissionsForBluetoothScan() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT,
                    Manifest.permission.ACCESS_FINE_LOCATION};
        }
        return new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    }

    public static boolean isConnectingToInternet(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** A stable id of this installation, kept in the preferences. */
    public static String getDeviceID(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null || id.isEmpty()) {
            id = AppPreference.getFirebaseInstanceId(context);
            if (id == null || id.isEmpty()) {
                id = UUID.randomUUID().toString();
                AppPreference.setFirebaseInstanceId(id, context);
            }
        }
        return id;
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The User-agent value the PDF links carry: app, version and Android version. */
    public static String getAgent(String prefix, Context context) {
        return (prefix == null ? "" : prefix) + "Android/" + Build.VERSION.RELEASE + " " + context.getPackageName() + "/" + getAppVersionName(context);
    }

    public static String getMimeType(String path) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(path);
        String type = extension == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase(Locale.ENGLISH));
        if (type == null && path != null && path.toLowerCase(Locale.ENGLISH).endsWith(".pdf")) {
            type = "application/pdf";
        }
        return type == null ? "application/octet-stream" : type;
    }

    /**
     * A unique id of a device reading: the device's sequence number and unique id joined with the
     * source ("3" for a glucometer).
     */
    public static String generate_random(Context context, int sequenceNumber, String uniqueId, String source) {
        return source + "_" + uniqueId + "_" + sequenceNumber;
    }

    /* ---------------------------------------------------------------------------------------
     * Opening things
     * ------------------------------------------------------------------------------------- */

    public static void openURLinBrowser(Context context, String url) {
        if (!checkEmptyOrNull(url)) {
            return;
        }
        String link = url.startsWith("http://") || url.startsWith("https://") ? url : "https://" + url;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.no_app_to_open_link));
        }
    }

    public static void callBrowser(String url, Context context) {
        openURLinBrowser(context, url);
    }

    public static void openMailClient(Context context, String[] to, String subject, String body, String cc) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        intent.putExtra(Intent.EXTRA_EMAIL, to);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, body);
        if (checkEmptyOrNull(cc)) {
            intent.putExtra(Intent.EXTRA_CC, new String[]{cc});
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.no_app_to_open_link));
        }
    }

    public static void phoneCall(Context context, String number) {
        if (!checkEmptyOrNull(number)) {
            return;
        }
        try {
            context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + removeWhitespace(number))));
        } catch (ActivityNotFoundException e) {
            showToast(context, context.getString(R.string.no_app_to_open_link));
        }
    }

    /**
     * Shares the text through the chosen app (packageName), or the system chooser when it is
     * null or not installed.
     */
    public static void shareData(Context context, String subject, String body, String imageUrl, String packageName, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        StringBuilder text = new StringBuilder(body == null ? "" : body);
        if (checkEmptyOrNull(imageUrl)) {
            text.append("\n").append(imageUrl);
        }
        if (checkEmptyOrNull(url)) {
            text.append("\n").append(url);
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        if (packageName != null) {
            intent.setPackage(packageName);
            try {
                context.startActivity(intent);
                return;
            } catch (ActivityNotFoundException e) {
                intent.setPackage(null);
            }
        }
        context.startActivity(Intent.createChooser(intent, subject == null ? "" : subject));
    }

    /** Shares a blog through the app of packageName, else opens webUrl, else the system chooser. */
    public static void shareDataBlog(Context context, String packageName, String webUrl, Blogs blog) {
        String title = blog == null ? "" : blog.getTitle();
        String body = blog == null ? "" : Html.fromHtml(blog.getPost() == null ? "" : blog.getPost()).toString();
        if (packageName != null && !isAppInstalled(context, packageName) && checkEmptyOrNull(webUrl)) {
            openURLinBrowser(context, webUrl);
            return;
        }
        shareData(context, title, title + "\n" + body, "", packageName, "");
    }

    private static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Loads the page into the web view unless its address is on a host other than the app's
     * servers; such links open in the browser instead.
     */
    public static void restrictedUrl(String url, WebView view, Activity activity) {
        if (url == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        if (url.startsWith("mailto:")) {
            openMailClient(activity, new String[]{url.substring(7)}, "", "", "");
        } else if (url.startsWith("tel:")) {
            phoneCall(activity, url.substring(4));
        } else if (host == null || isAppHost(host) || url.startsWith("file:") || url.startsWith("data:")) {
            view.loadUrl(url);
        } else {
            openURLinBrowser(activity, url);
        }
    }

    private static boolean isAppHost(String host) {
        for (String base : new String[]{ApiConstant.BASE_URL, ApiConstant.BASE_URL2, ApiConstant.BASE_URL_CC_API,
                ApiConstant.OPERATIONS_BASE_URL, ApiConstant.BASE_URL_HEALTH}) {
            if (base != null && host.equalsIgnoreCase(Uri.parse(base).getHost())) {
                return true;
            }
        }
        return false;
    }

    /** Opens the PDF viewer on the url. */
    public static void startPdfViewer(String url, Context context) {
        startPdfViewerWithHeader(url, context, "");
    }

    /** Opens the PDF viewer on the url with the title. */
    public static void startPdfViewerWithHeader(String url, Context context, String title) {
        if (context == null || !checkEmptyOrNull(url)) {
            return;
        }
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("filePath", url);
        intent.putExtra("fileName", "");
        intent.putExtra("header", title == null ? "" : title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The link of a bill's PDF for the patient. */
    public static String getBillPDFpath(Context context, String billId, int patientId) {
        return ApiConstant.BILLING_PDF_LINK + billId + "?patientId=" + patientId + "&token=" + AppPreference.getAuthToken(context)
                + "&" + ApiConstant.PARAM_LANGUAGE + "=" + switchLanguage(AppPreference.getLanguageLocale(context));
    }

    /** Language keys as the server names them: "pt_BR" gives "pt-br", "ru-rRU" gives "ru". */
    public static String switchLanguage(String key) {
        if (key == null || key.isEmpty()) {
            return "en";
        }
        if (key.equalsIgnoreCase("pt_BR")) {
            return "pt-br";
        }
        return key.split("[_-]")[0].toLowerCase(Locale.ENGLISH);
    }

    /* ---------------------------------------------------------------------------------------
     * Attachments and images
     * ------------------------------------------------------------------------------------- */

    /**
     * The address an attachment is read from: the link with the token, the owning item's id, the
     * attachment id and where it belongs (TRACKER, HEALTH_JOURNAL, ...).
     */
    public static String attachmentLink(Context context, String link, String itemId, String attachmentId, String origin) {
        String base = link == null ? "" : link.trim();
        if (!base.startsWith("http")) {
            base = ApiConstant.BASE_URL + base;
        }
        return base + (base.contains("?") ? "&" : "?") + "token=" + AppPreference.getAuthToken(context)
                + "&itemId=" + itemId + "&attachmentId=" + attachmentId + "&origin=" + origin;
    }

    /** Opens the gallery on the attachments with the title. */
    public static void attachmentDetail(Context context, List<Attachments> attachments, String title) {
        if (context == null || attachments == null || attachments.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ContinuousCareGallery.class);
        intent.putExtra("attachments", new ArrayList<>(attachments));
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    /** Opens a tracker entry's attachments (titled with the tracker's name) in the gallery. */
    public static void viewAttachmentList(List<Attachments> attachments, Context context, String title, String itemId) {
        attachmentDetail(context, attachments, title);
    }

    /** Makes the attachment strip open the gallery on the attachments when tapped. */
    public static void attachmentCLick(final Context context, View attachmentBase, final List<Attachments> attachments, final String title) {
        if (attachmentBase == null) {
            return;
        }
        attachmentBase.setVisibility(attachments == null || attachments.isEmpty() ? View.GONE : View.VISIBLE);
        attachmentBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attachmentDetail(context, attachments, title);
            }
        });
    }

    /**
     * Shows an attachment in the gallery page: images in the image view, other files (PDF) in the
     * web view. The progress view is hidden when loading ends.
     */
    public static void loadUploadedImage(CachedBoxImageView imageView, Attachments attachment, WebView webView, final View progress) {
        String url = attachment == null ? null : attachment.getUrl();
        if (!checkEmptyOrNull(url)) {
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
            return;
        }
        if (getMimeType(url).startsWith("image") || !url.toLowerCase(Locale.ENGLISH).contains(".pdf")) {
            if (webView != null) {
                webView.setVisibility(View.GONE);
            }
            imageView.setVisibility(View.VISIBLE);
            loadImageWithGlide(imageView.getContext(), imageView.getImageView(), url, 0, 0, progress);
        } else {
            imageView.setVisibility(View.GONE);
            if (webView != null) {
                webView.setVisibility(View.VISIBLE);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(url));
            }
            if (progress != null) {
                progress.setVisibility(View.GONE);
            }
        }
    }

    /** Loads the image url into the view with Glide, with the loading and error images (0 for none). */
    public static void loadImageWithGlide(Context context, ImageView imageView, String url, int loadingRes, int errorRes, final View progress) {
        if (context == null || imageView == null) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }
        if (progress != null) {
            progress.setVisibility(View.VISIBLE);
        }
        com.bumptech.glide.RequestBuilder<Drawable> request = Glide.with(context).load(url);
        if (loadingRes != 0) {
            request = request.placeholder(loadingRes);
        }
        if (errorRes != 0) {
            request = request.error(errorRes);
        }
        request.listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (progress != null) {
                    progress.setVisibility(View.GONE);
                }
                return false;
            }
        }).into(imageView);
    }

    /** A drawable's id by its name, 0 when there is none. */
    public static int getImageResorcId(String name, Context context) {
        if (name == null || name.trim().isEmpty()) {
            return 0;
        }
        return context.getResources().getIdentifier(name.trim(), "drawable", context.getPackageName());
    }

    /** The doctor avatar for the gender ("F"/"FEMALE" gives the female one). */
    public static int getDocAvatarIcon(Context context, String gender, boolean small) {
        boolean female = gender != null && (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("FEMALE"));
        return female ? R.drawable.app_user_female : R.drawable.default_doctor_icon_on_error_2;
    }

    /** The patient avatar for the gender. */
    public static int setGenderImage(String gender) {
        boolean female = gender != null && (gender.equalsIgnoreCase("F") || gender.equalsIgnoreCase("FEMALE"));
        return female ? R.drawable.app_user_female : R.drawable.app_user_male;
    }

    /* ---------------------------------------------------------------------------------------
     * Localized names (string resources looked up by a key made from the server's text)
     * ------------------------------------------------------------------------------------- */

    /** "Blood Sugar" gives "blood_sugar". */
    private static String resourceKey(String text) {
        return text.trim().replaceAll("[^A-Za-z0-9]+", "_").replaceAll("^_+|_+$", "").toLowerCase(Locale.ENGLISH);
    }

    /** The text in the user's language when a string resource exists for it, else the text itself. */
    private static String localized(Context context, String prefix, String text) {
        if (context == null || text == null || text.trim().isEmpty()) {
            return text == null ? "" : text;
        }
        String key = resourceKey(text);
        int id = context.getResources().getIdentifier(prefix + key, "string", context.getPackageName());
        // getIdentifier takes a plain number for a resource id, so a numeric text is never looked up bare.
        if (id == 0 && !prefix.isEmpty() && !key.matches("[0-9]+")) {
            id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        }
        return id == 0 ? text : context.getString(id);
    }

    /** A tracker, field or unit name from the server in the user's language. */
    public static String getTracker(Context context, String name) {
        return localized(context, "tracker_", name);
    }

    /**
     * The English name for a tracker name shown in the user's language: the name whose
     * translation it is, else the text itself.
     */
    public static String getTrackerEnglish(Context context, String shown) {
        return toEnglish(context, shown);
    }

    /** The English text of a label shown in the user's language ("Ajouter" gives "Add"). */
    public static String getEnglish(Context context, String shown) {
        return toEnglish(context, shown);
    }

    private static String toEnglish(Context context, String shown) {
        if (context == null || shown == null || shown.trim().isEmpty()) {
            return shown == null ? "" : shown;
        }
        Resources resources = context.getResources();
        android.content.res.Configuration configuration = new android.content.res.Configuration(resources.getConfiguration());
        configuration.setLocale(Locale.ENGLISH);
        Resources english = context.createConfigurationContext(configuration).getResources();
        for (Field field : R.string.class.getFields()) {
            try {
                int id = field.getInt(null);
                if (shown.trim().equalsIgnoreCase(resources.getString(id))) {
                    return english.getString(id);
                }
            } catch (Exception ignored) {
            }
        }
        return shown;
    }

    public static String getStatus(Context context, String status) {
        return localized(context, "status_", status);
    }

    public static String getGender(Context context, String gender) {
        return localized(context, "gender_", gender);
    }

    public static String getGenderCodeFUA(Context context, String gender) {
        return localized(context, "gender_", gender);
    }

    public static String geRelationFUA(Context context, String relation) {
        return localized(context, "relation_", relation);
    }

    public static String getMedication(Context context, String name) {
        return localized(context, "medication_", name);
    }

    public static String medicationLocale(Context context, String frequency) {
        return localized(context, "medication_", frequency);
    }

    public static String medicationwhenLocale(Context context, String when) {
        return localized(context, "medication_", when);
    }

    public static String getQuestionStatus(Context context, String status) {
        return localized(context, "question_status_", status);
    }

    public static String getAppointmentStatus(Context context, String status) {
        return localized(context, "appointment_status_", status);
    }

    public static String getConsultaion(Context context, String type) {
        return localized(context, "consultation_", type);
    }

    public static String getPriority_category(Context context, String priority) {
        return localized(context, "priority_", priority);
    }

    public static String setServiceName(String offeringType, Context context) {
        return localized(context, "service_", offeringType);
    }

    public static String setTrackerMoodi18N(Context context, String mood) {
        return localized(context, "mood_", mood);
    }

    /** The mood's icon name in the template: "Happy" gives "mood_happy". */
    public static String setTrackerMoodIcon(Context context, String mood) {
        return mood == null ? "" : "mood_" + resourceKey(mood);
    }

    /** The title honorific (Dr, Prof, ...) in the user's language, followed by a space. */
    public static String getLocalizedHonorific(Context context, String honorific) {
        if (!checkEmptyOrNull(honorific)) {
            return "";
        }
        return localized(context, "honorific_", honorific) + " ";
    }

    /** A menstrual cycle value in the user's language; the field name picks its list. */
    public static String getMenstrualCycleTYPE(Context context, String value, String fieldName) {
        return localized(context, "tracker_", value);
    }

    /** The item of the string array whose English value is the value, in the user's language. */
    public static String setSubDropDown(Context context, int arrayRes, String value) {
        String[] items = context.getResources().getStringArray(arrayRes);
        for (String item : items) {
            if (item.equalsIgnoreCase(value) || toEnglish(context, item).equalsIgnoreCase(value)) {
                return item;
            }
        }
        return value == null ? "" : value;
    }

    /** The text of the user's language from a list of {languageCode, value} mappings. */
    public static String languageMappings(List<?> mappings, Context context) {
        if (mappings == null || mappings.isEmpty()) {
            return "";
        }
        String language = switchLanguage(AppPreference.getLanguageLocale(context));
        String first = null;
        for (Object mapping : mappings) {
            String code = readProperty(mapping, "getLanguageCode");
            String value = readProperty(mapping, "getValue");
            if (first == null) {
                first = value;
            }
            if (code != null && code.toLowerCase(Locale.ENGLISH).startsWith(language)) {
                return value;
            }
        }
        return first == null ? "" : first;
    }

    private static String readProperty(Object target, String getter) {
        if (target == null) {
            return null;
        }
        try {
            Object value = target.getClass().getMethod(getter).invoke(target);
            return value == null ? null : value.toString();
        } catch (Exception e) {
            return null;
        }
    }

    /** The colour of a question's status: overdue red, answered green, others the label colour. */
    public static int getQuestionStatusColor(Context context, String statusName, boolean overDue) {
        if (overDue) {
            return getColor(context, R.color.app_red);
        }
        if (statusName != null && (statusName.equalsIgnoreCase("ANSWERED") || statusName.equalsIgnoreCase("CLOSED"))) {
            return getColor(context, R.color.green);
        }
        return getColor(context, R.color.app_label_color);
    }

    /**
     * A subscription status code in the user's language (string subscription_status_N), coloured:
     * the codes that ask for a renewal (8, 10) red, the others green.
     */
    public static SpannableString getSubscriptionFormattedStatus(Context context, Integer status, boolean showExpiry) {
        int code = status == null ? 0 : status;
        int id = context.getResources().getIdentifier("subscription_status_" + code, "string", context.getPackageName());
        String text = id == 0 ? "" : context.getString(id);
        SpannableString span = new SpannableString(text);
        int color = needsRenewal(code) ? R.color.app_red : R.color.green;
        span.setSpan(new ForegroundColorSpan(getColor(context, color)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    private static boolean needsRenewal(int code) {
        return code == 8 || code == 10;
    }

    public static int getSubscriptionImage(Integer status) {
        return status != null && !needsRenewal(status) ? R.drawable.active_monitoring_plan_indicator : R.drawable.tablet_medication_inactive;
    }

    /** A user's age in years from a "dd-MM-yyyy" (or millisecond) birth date, as "34 years". */
    public static String getAge(String dob, Context context) {
        long birth = dob != null && dob.trim().matches("-?\\d{9,}") ? Long.parseLong(dob.trim()) : getMiliFromDate(dob, "dd-MM-yyyy");
        if (birth == 0) {
            birth = getMiliFromDate(dob, "yyyy-MM-dd");
        }
        if (birth == 0) {
            return "";
        }
        Calendar born = Calendar.getInstance();
        born.setTimeInMillis(birth);
        Calendar now = Calendar.getInstance();
        int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age + " " + context.getString(R.string.years);
    }

    /* ---------------------------------------------------------------------------------------
     * Trackers
     * ------------------------------------------------------------------------------------- */

    /**
     * The user's unit choice for a tracker (0 the first unit): read from the unit settings under
     * the tracker's key ("weight", "height", "waist", "temperature", "bloodsugar", "foodUnit", ...).
     */
    public static int setUnit(Context context, String tracker) {
        try {
            JSONObject settings = new JSONObject(AppPreference.getUserUnitSettings(context));
            String key = unitKey(tracker);
            if (settings.has(key)) {
                return settings.optInt(key);
            }
            return settings.optInt(tracker == null ? "" : tracker.toLowerCase(Locale.ENGLISH));
        } catch (JSONException e) {
            return 0;
        }
    }

    private static String unitKey(String tracker) {
        if (tracker == null) {
            return "";
        }
        // The names the unit settings screen (UnitSettings) reads and sends these units under.
        switch (tracker) {
            case "Blood Sugar": return "bloodsugar";
            case "Waist Measurement": return "waist";
            case "Calories Burned": return "calorieUnit";
            case "Chest Circumference": return "chestUnit";
            case "Hip Circumference": return "hipUnit";
            case "Glutathione": return "glutathioneUnit";
            case "Lactate Capillary": return "lactateUnit";
            case "Food": return "foodUnit";
            default: break;
        }
        String compact = tracker.replace(" ", "");
        if (compact.isEmpty()) {
            return compact;
        }
        return Character.toLowerCase(compact.charAt(0)) + compact.substring(1);
    }

    /**
     * Stores the unit choice for the tracker and sends every unit setting to the server, which
     * keeps them with the user.
     */
    public static void setUnitSettingsUsingToken(int unit, String tracker, Activity activity) {
        JSONObject settings;
        try {
            settings = new JSONObject(AppPreference.getUserUnitSettings(activity));
        } catch (JSONException e) {
            settings = new JSONObject();
        }
        try {
            settings.put(unitKey(tracker), unit);
        } catch (JSONException e) {
            return;
        }
        AppPreference.setUserUnitSettings(settings.toString(), activity);
        List<String> keys = new ArrayList<>();
        List<Object> values = new ArrayList<>();
        keys.add("token");
        values.add(AppPreference.getAuthToken(activity));
        JSONArray names = settings.names();
        for (int i = 0; names != null && i < names.length(); i++) {
            keys.add(names.optString(i));
            values.add(String.valueOf(settings.opt(names.optString(i))));
        }
        new FetchCachedResponse(activity, ApiConstant.SET_UNIT_SETTINGS_USING_TOKEN, false, null)
                .postResponse(keys.toArray(new String[0]), values.toArray(new String[0]), 0, new FetchCachedResponse.FindCachedResponse() {
                    @Override
                    public void responseFromCache(String response) {
                    }

                    @Override
                    public void responseFromLive(String response) {
                        print.v(TAG, "setUnitSettingsUsingToken " + response);
                    }

                    @Override
                    public void responseFromLiveError(String error) {
                        print.e(TAG, "setUnitSettingsUsingToken " + error);
                    }
                });
    }

    /**
     * A value of the tracker's template field at the index (e.g. its "unit"), from the tracker
     * template stored at login; "" when there is none.
     */
    public static String getItemForTrackerWithName(String trackerName, int index, String key) {
        try {
            JSONObject template = new JSONObject(AppPreference.getTrackerTemplate(AppController.getAppContext()));
            JSONObject tracker = template.optJSONObject(trackerName);
            if (tracker == null) {
                tracker = template.optJSONObject(replaceSpace(trackerName));
            }
            if (tracker == null) {
                return "";
            }
            JSONArray fields = tracker.optJSONArray("fields");
            JSONObject field = fields == null ? null : fields.optJSONObject(index);
            return field == null ? "" : getTracker(AppController.getAppContext(), field.optString(key, ""));
        } catch (JSONException e) {
            return "";
        }
    }

    /**
     * A value of the tracker's template field named (label or name) fieldName, e.g. its "absMax";
     * "" when there is none.
     */
    public static String getItemForTrackerWithName(String trackerName, String fieldName, String key) {
        try {
            JSONObject template = new JSONObject(AppPreference.getTrackerTemplate(AppController.getAppContext()));
            JSONObject tracker = template.optJSONObject(trackerName);
            if (tracker == null) {
                tracker = template.optJSONObject(replaceSpace(trackerName));
            }
            JSONArray fields = tracker == null ? null : tracker.optJSONArray("fields");
            for (int i = 0; fields != null && i < fields.length(); i++) {
                JSONObject field = fields.optJSONObject(i);
                if (field != null && (fieldName.equalsIgnoreCase(field.optString("label")) || fieldName.equalsIgnoreCase(field.optString("name")))) {
                    return field.optString(key, "");
                }
            }
        } catch (JSONException ignored) {
        }
        return "";
    }

    /** Whether a graph line is drawn for the field: every field is (blood pressure: systolic and diastolic). */
    public static boolean getHideGraph(String fieldName, String trackerId) {
        return true;
    }

    /** The graph colour of a tracker field. */
    public static int setColorTracker(String fieldName, Context context) {
        String name = fieldName == null ? "" : fieldName.toLowerCase(Locale.ENGLISH);
        if (name.contains("diastolic")) {
            return getColor(context, R.color.app_label_color_secondary);
        }
        return getColor(context, R.color.app_label_color);
    }

    /** The ECG model of a tracker entry from its fields ({"name": ..., "value": ...}). */
    public static ECGModel setECGModel(JSONArray fields) {
        JSONObject values = new JSONObject();
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject field = fields.optJSONObject(i);
            if (field != null) {
                try {
                    values.put(field.optString("name", field.optString("label")), field.opt("value"));
                } catch (JSONException ignored) {
                }
            }
        }
        try {
            return AppController.getObjectMapper().readValue(values.toString(), ECGModel.class);
        } catch (Exception e) {
            return new ECGModel();
        }
    }

    /** Paper speed of an ECG strip in mm/s from the reading's code: "1" gives 50, others 25. */
    public static float getPaperSpeed(String code) {
        return "1".equals(code == null ? null : code.trim()) ? 50f : 25f;
    }

    /** ECG gain in mm/mV from the reading's code: "1" gives 5, "3" gives 20, others 10. */
    public static float getGain(String code) {
        switch (code == null ? "" : code.trim()) {
            case "1":
                return 5f;
            case "3":
                return 20f;
            default:
                return 10f;
        }
    }

    /**
     * The meal situation of a Google Fit glucose reading, as the tracker names it, from its
     * meal type and its relation to the meal (both the numbers Google Fit sends, as text).
     */
    public static String parserMealSituation(String mealType, String relationToMeal) {
        switch (relationToMeal == null ? "" : relationToMeal.trim()) {
            case "2":
                return "Fasting";
            case "3":
                return "Before Meal";
            case "4":
                return "After Meal";
            default:
                return "General";
        }
    }

    /** Device reading source codes: Linktop (health monitor) readings are source 5. */
    public static int linktopBranding() {
        return 5;
    }

    /** Velteren (camera vital signs) readings are source 7. */
    public static int velterenBranding() {
        return 7;
    }

    /** The name of the health monitor device shown to the user. */
    public static String linktopTextBranding(Context context, boolean lowerCase) {
        String name = context.getString(R.string.health_monitor_name);
        return lowerCase ? name.toLowerCase(Locale.getDefault()) : name;
    }

    /** Shows the health monitor's logo. */
    public static void linktopBrandingLog(ImageView imageView) {
        if (imageView != null) {
            imageView.setVisibility(View.VISIBLE);
        }
    }

    /* ---------------------------------------------------------------------------------------
     * Profile, features, organisation
     * ------------------------------------------------------------------------------------- */

    /** The signed-in user's profile as last loaded, or null. */
    public static ProfileDetails profileDetails() {
        return MyProfileDetails.getInstance().getProfileDetails();
    }

    /** Parses and keeps the profile response (getProfileInfo) for profileDetails. */
    public static void setProfileDetails(String response) {
        try {
            MyProfileDetails.getInstance().setProfileDetails(
                    AppController.getObjectMapper().readValue(response, ProfileDetails.class));
            AppPreference.setProfileResponse(AppController.getAppContext(), response);
        } catch (Exception e) {
            print.e(TAG, "setProfileDetails: " + e.getMessage());
        }
    }

    /**
     * True when the feature (a dotted path such as "core_settings.provider_patient_poweredby") is
     * on in the feature matrix loaded at start.
     */
    public static boolean checkfeatureMatrix(String feature) {
        try {
            Object node = new JSONObject(AppPreference.getFeatureMatrix(AppController.getAppContext()));
            for (String part : feature.split("\\.")) {
                if (!(node instanceof JSONObject)) {
                    return false;
                }
                JSONObject object = (JSONObject) node;
                if (object.has("data") && !object.has(part) && object.optJSONObject("data") != null) {
                    object = object.optJSONObject("data");
                }
                node = object.opt(part);
            }
            if (node instanceof Boolean) {
                return (Boolean) node;
            }
            return node != null && String.valueOf(node).equalsIgnoreCase("true");
        } catch (JSONException e) {
            return false;
        }
    }

    /** The organisation's feedback settings: the "configuration" of the stored organisation metadata (setConfiguration). */
    public static FeedbackConfiguration getFeedbackConfiguration(Context context) {
        try {
            JSONObject metaData = new JSONObject(AppPreference.getConfiguration(context));
            JSONObject configuration = metaData.optJSONObject("configuration");
            if (configuration != null) {
                return AppController.getObjectMapper().readValue(configuration.toString(), FeedbackConfiguration.class);
            }
        } catch (Exception e) {
            print.e(TAG, "getFeedbackConfiguration: " + e.getMessage());
        }
        return new FeedbackConfiguration();
    }

    /** True when the organisation asks patients to fill in the health questionnaire. */
    public static boolean isQuestionnaire(Context context) {
        try {
            JSONObject organization = new JSONObject(AppPreference.getOrganizationContacts(context));
            JSONObject configuration = organization.optJSONObject("configuration");
            return configuration != null && configuration.optBoolean("questionnaireEnabled", false);
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * The kind of booking the provider list was opened for (HPListTypeList's TYPE):
     * "PHYSICAL_CONSULTATION", "VIDEO_CONSULTATION" or "QUESTIONS".
     */
    public static String getAppoimentsType(Context context) {
        return com.privonex.health.hppatient.modules.hplist.ui.HPListTypeList.TYPE;
    }

    /**
     * Enables the booking button for the type ("VIDEO_CONSULTATION", "PHYSICAL_CONSULTATION",
     * "QUESTIONS") when the organisation offers it; a disabled button is dimmed.
     */
    public static void setAppoimentsEnable(String type, Context context, View view) {
        boolean enabled;
        if ("VIDEO_CONSULTATION".equalsIgnoreCase(type)) {
            enabled = AppPreference.isVideoStatus(context);
        } else if ("PHYSICAL_CONSULTATION".equalsIgnoreCase(type)) {
            enabled = AppPreference.isClinicstatus(context);
        } else {
            enabled = AppPreference.isQuestionstatus(context);
        }
        view.setEnabled(enabled);
        view.setAlpha(enabled ? 1f : 0.4f);
    }

    public static void setClassName(String name) {
        className = name == null ? "" : name;
    }

    public static String getClassName() {
        return className;
    }

    /** The blog type as the analytics events name it: "ARTICLE", "POST", ... */
    public static String getBlogTypeForAnalytics(AlreNoModel model) {
        if (model == null || model.getPoatType() == null) {
            return "";
        }
        return model.getPoatType().toUpperCase(Locale.ENGLISH);
    }

    /** The calling code of the user's default country, "+91" for "IN". */
    public static String getCountryPhoneCode(Context context) {
        String iso = AppPreference.getDefaultPhoneCode(context);
        if (iso == null || iso.isEmpty()) {
            iso = "IN";
        }
        for (String[] country : COUNTRIES) {
            if (country[1].equalsIgnoreCase(iso)) {
                AppPreference.setCallingCode(context, "+" + country[0]);
                return "+" + country[0];
            }
        }
        return "+91";
    }

    /** Calling codes, ISO codes and names of the countries offered in the phone code lists. */
    private static final String[][] COUNTRIES = {
            {"355", "AL", "Albania"}, {"54", "AR", "Argentina"}, {"61", "AU", "Australia"}, {"43", "AT", "Austria"},
            {"32", "BE", "Belgium"}, {"55", "BR", "Brazil"}, {"1", "CA", "Canada"}, {"56", "CL", "Chile"},
            {"86", "CN", "China"}, {"57", "CO", "Colombia"}, {"420", "CZ", "Czech Republic"}, {"45", "DK", "Denmark"},
            {"20", "EG", "Egypt"}, {"251", "ET", "Ethiopia"}, {"358", "FI", "Finland"}, {"33", "FR", "France"},
            {"49", "DE", "Germany"}, {"30", "GR", "Greece"}, {"36", "HU", "Hungary"}, {"91", "IN", "India"},
            {"62", "ID", "Indonesia"}, {"353", "IE", "Ireland"}, {"972", "IL", "Israel"}, {"39", "IT", "Italy"},
            {"81", "JP", "Japan"}, {"254", "KE", "Kenya"}, {"371", "LV", "Latvia"}, {"370", "LT", "Lithuania"},
            {"60", "MY", "Malaysia"}, {"52", "MX", "Mexico"}, {"31", "NL", "Netherlands"}, {"64", "NZ", "New Zealand"},
            {"234", "NG", "Nigeria"}, {"47", "NO", "Norway"}, {"92", "PK", "Pakistan"}, {"51", "PE", "Peru"},
            {"63", "PH", "Philippines"}, {"48", "PL", "Poland"}, {"351", "PT", "Portugal"}, {"40", "RO", "Romania"},
            {"7", "RU", "Russia"}, {"966", "SA", "Saudi Arabia"}, {"65", "SG", "Singapore"}, {"27", "ZA", "South Africa"},
            {"82", "KR", "South Korea"}, {"34", "ES", "Spain"}, {"94", "LK", "Sri Lanka"}, {"46", "SE", "Sweden"},
            {"41", "CH", "Switzerland"}, {"66", "TH", "Thailand"}, {"90", "TR", "Turkey"}, {"380", "UA", "Ukraine"},
            {"971", "AE", "United Arab Emirates"}, {"44", "GB", "United Kingdom"}, {"1", "US", "United States"},
            {"84", "VN", "Vietnam"}};

    /** The phone code list: text "India (+91)", object "91,IN". */
    public static ArrayList<DropDownModel> getPhoneCallCountry(Context context) {
        ArrayList<DropDownModel> list = new ArrayList<>();
        for (String[] country : COUNTRIES) {
            DropDownModel model = new DropDownModel();
            model.setText(country[2] + " (+" + country[0] + ")");
            model.setObject(country[0] + "," + country[1]);
            list.add(model);
        }
        return list;
    }

    /* ---------------------------------------------------------------------------------------
     * Server errors
     * ------------------------------------------------------------------------------------- */

    /**
     * Reads a failed response ({"status": false, "err": ..., "msg": {"code": .., "errors": ..}}):
     * 0 when it carries field errors for the screen to show, otherwise the message is shown as a
     * toast and 1 is returned.
     */
    public static int setAPIError(JSONObject response, Context context) {
        if (response == null) {
            return 1;
        }
        JSONObject msg = response.optJSONObject("msg");
        if (msg != null && msg.has("errors")) {
            return 0;
        }
        String message = response.optString("err", "");
        if (!checkEmptyOrNull(message) && msg != null) {
            message = msg.optString("message", "");
        }
        if (checkEmptyOrNull(message)) {
            showToast(context, message);
        }
        return 1;
    }

    /** Shows the error of a failed request (a response text or a VolleyError) as a toast. */
    public static void setErrorMessage(Object error, Context context) {
        String message = null;
        if (error instanceof VolleyError) {
            VolleyError volleyError = (VolleyError) error;
            if (volleyError.networkResponse != null && volleyError.networkResponse.data != null) {
                message = apiErrorText(new String(volleyError.networkResponse.data));
            }
            if (!checkEmptyOrNull(message)) {
                message = context.getString(R.string.something_went_wrong);
            }
        } else if (error instanceof JSONObject) {
            message = apiErrorText(error.toString());
        } else if (error != null) {
            message = apiErrorText(error.toString());
        }
        showToast(context, checkEmptyOrNull(message) ? message : context.getString(R.string.something_went_wrong));
    }

    /** Shows the message of an error response as a toast (a general one when it has none) and returns it. */
    public static String getAPIErrorMessage(String response, Context context) {
        String message = apiErrorText(response);
        showToast(context, checkEmptyOrNull(message) ? message : context.getString(R.string.something_went_wrong));
        return message;
    }

    /** The message of an error response ("err", "message", or "msg.message"), else the text itself. */
    private static String apiErrorText(String response) {
        if (response == null) {
            return "";
        }
        try {
            JSONObject object = new JSONObject(response);
            if (checkHasOrNull(object, "err")) {
                return object.optString("err");
            }
            if (checkHasOrNull(object, "message")) {
                return object.optString("message");
            }
            JSONObject msg = object.optJSONObject("msg");
            if (msg != null && checkHasOrNull(msg, "message")) {
                return msg.optString("message");
            }
            return "";
        } catch (JSONException e) {
            return response;
        }
    }

    /* ---------------------------------------------------------------------------------------
     * Small server calls
     * ------------------------------------------------------------------------------------- */

    /**
     * Asks for the start-up info (organisation, update info, restrictions) and hands the live
     * response to the activity's oninitNativeResponse.
     */
    public static void initNative(final BaseActivity activity) {
        String url = ApiConstant.IN_IT_NATIVE + "deviceType=" + ApiConstant.DEVICE_TYPE
                + "&appVersion=" + getAppVersionName(activity)
                + "&customAppId=" + AppPreference.getCustomAppID(activity)
                + "&" + ApiConstant.PARAM_LANGUAGE + "=" + switchLanguage(AppPreference.getLanguageLocale(activity));
        new FetchCachedResponse(activity, url, false, null).getCachedResponse(false, 0, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                activity.oninitNativeResponse(response);
            }

            @Override
            public void responseFromLiveError(String error) {
                print.e(TAG, "initNative " + error);
            }
        });
    }

    /** Loads the meta data (specialities, branches, languages) the doctor filters use. */
    public static void callMetaData(final BaseActivity activity) {
        callMetaDataWithListense(activity, null);
    }

    /** Loads the meta data, stores it, then tells the listener (which may be null). */
    public static void callMetaDataWithListense(final BaseActivity activity, final BaseActivity.MetaCallListener listener) {
        String url = ApiConstant.GET_METADATA + AppPreference.getOrganizationUUId(activity);
        new FetchCachedResponse(activity, url, false, null).getCachedResponse(true, 1, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
                setMetaData(activity, response);
            }

            @Override
            public void responseFromLive(String response) {
                setMetaData(activity, response);
                if (listener != null) {
                    listener.success();
                }
            }

            @Override
            public void responseFromLiveError(String error) {
                if (listener != null) {
                    listener.failure();
                }
            }
        });
    }

    /**
     * Keeps the meta data response for the doctor filters (BaseActivity.metaData and the preferences)
     * and as the organisation's configuration (the home screen's drawer waits for it; feedback reads it).
     */
    public static void setMetaData(Context context, String response) {
        if (response == null) {
            return;
        }
        BaseActivity.metaData = response;
        AppPreference.saveFilter(context, response);
        AppPreference.setMetadataForReactFilter(context, response);
        AppPreference.setConfiguration(context, response);
        // The organisation's booking by service only (HomeMetaCallListener reads it after this call).
        try {
            AppPreference.setServiceOnlyBasedBooking(context, new JSONObject(response).optBoolean("serviceOnlyBasedBooking"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /** Tells the server the user's app language, so that notifications come in it. */
    public static void getLanguageApp(Context context, String userUuid) {
        if (AppPreference.getAuthToken(context).isEmpty()) {
            return;
        }
        String url = ApiConstant.INAPPLANGUAGE + userUuid + "?languageCode=" + switchLanguage(AppPreference.getLanguageLocale(context));
        new APIInternetService(url, false, null).CC_API_PUT(context, new String[]{"languageCode"},
                new Object[]{switchLanguage(AppPreference.getLanguageLocale(context))}, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseFailure(VolleyError failureMessage) {
                        print.e(TAG, "getLanguageApp " + failureMessage);
                    }

                    @Override
                    public void responseSuccess(String successMessage) {
                        print.v(TAG, "getLanguageApp " + successMessage);
                    }
                });
    }

    /** Loads the phone calling code list and stores the user's calling code. */
    public static void isPhoneCallingAPI(final Context context) {
        new FetchCachedResponse(context, ApiConstant.GET_PHONE_CALLING_CODE, false, null).getCachedResponse(true, 0, new FetchCachedResponse.FindCachedResponse() {
            @Override
            public void responseFromCache(String response) {
            }

            @Override
            public void responseFromLive(String response) {
                getCountryPhoneCode(context);
            }

            @Override
            public void responseFromLiveError(String error) {
            }
        });
    }

    /* ---------------------------------------------------------------------------------------
     * Two-factor authentication
     * ------------------------------------------------------------------------------------- */

    /**
     * When the login response asks for a second factor (its user has twoFactorEnabled), opens the
     * two-factor screen with the login response and returns true; the calling screen is
     * remembered (get2FAActivity) so that the two-factor screen can close it. Otherwise false and
     * the caller completes the login.
     */
    public static boolean isTwoFactorAuthentication(Activity activity, PatientLogin login) {
        if (login == null || login.getUserAuth() == null || login.getUserAuth().getUser() == null
                || !booleanProperty(login.getUserAuth().getUser(), "getTwoFactorEnabled")) {
            return false;
        }
        twoFactorActivity = new WeakReference<>(activity);
        Intent intent = new Intent(activity, TwoFactorAuthentication.class);
        intent.putExtra("USERAUTH", login);
        activity.startActivity(intent);
        return true;
    }

    private static boolean booleanProperty(Object target, String getter) {
        return "true".equalsIgnoreCase(readProperty(target, getter));
    }

    /** The screen that opened the two-factor screen. */
    public static Activity get2FAActivity() {
        return twoFactorActivity.get();
    }

    /** Closes the screen that opened the two-factor screen, if it is still open. */
    public static void check2faActivity() {
        Activity activity = twoFactorActivity.get();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
        twoFactorActivity = new WeakReference<>(null);
    }

    /**
     * Sends the code to the server. When it is valid the login completes: the token and the user
     * are stored and the home screen opens (or onVerified runs, when given); else the error is
     * shown.
     */
    public static void verifityTwoFactorAuthentication(final PatientLogin session, String code, final Activity activity, final Runnable onVerified) {
        final String token = session.getAuthToken();
        // The check is made with the login token, which is kept only once the code is valid.
        new APIInternetService(ApiConstant.GET_VALIDATE, false, null).CC_API_POST(activity, new String[]{"code", "token"},
                new Object[]{code, token}, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseFailure(VolleyError failureMessage) {
                        setErrorMessage(failureMessage, activity);
                    }

                    @Override
                    public void responseSuccess(String successMessage) {
                        try {
                            JSONObject response = new JSONObject(successMessage);
                            if (response.optBoolean("status", false) || response.optBoolean("valid", false)) {
                                if (onVerified != null) {
                                    onVerified.run();
                                } else {
                                    completeTwoFactorLogin(session, activity);
                                }
                            } else {
                                showToast(activity, apiErrorText(successMessage));
                            }
                        } catch (JSONException e) {
                            setErrorMessage(successMessage, activity);
                        }
                    }
                });
    }

    /** Stores the signed-in user of the login response and opens the home screen. */
    private static void completeTwoFactorLogin(PatientLogin session, Activity activity) {
        AppPreference.setAuthToken(session.getAuthToken(), activity);
        AppPreference.savePRIMARY_TOKEN(activity, session.getAuthToken());
        PatientLogin.AuthUser user = session.getUserAuth().getUser();
        if (user.getId() != null) {
            AppPreference.setUserId(user.getId(), activity);
        }
        if (user.getFullName() != null) {
            AppPreference.setPrimaryUserFullName(user.getFullName(), activity);
        }
        if (user.getNodeId() != null) {
            AppPreference.setUserNodeId(user.getNodeId(), activity);
        }
        check2faActivity();
        Intent intent = new Intent(activity, ContinuousCareHome.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /** Asks the server to reset the user's second factor; the user is told to check the e-mail. */
    public static void resetTwoFactorAuthentication(PatientLogin session, final Activity activity) {
        new APIInternetService(ApiConstant.PUT_RESET_2FA, false, null).CC_API_PUT(activity, new String[]{"token"},
                new Object[]{session.getAuthToken()}, 1, new APIInternetService.ResponseListener() {
                    @Override
                    public void responseFailure(VolleyError failureMessage) {
                        setErrorMessage(failureMessage, activity);
                    }

                    @Override
                    public void responseSuccess(String successMessage) {
                        showLengthyToast(activity, activity.getString(R.string.two_fa_reset_requested));
                    }
                });
    }
}
