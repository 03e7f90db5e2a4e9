/*
 * Bridges web-facing ad code to the Android device: it reads device facts (screen, density,
 * battery, audio, network, location, radios), launches system activities (SMS, contacts, calendar,
 * maps, store pages), saves pictures, and runs sensor listeners. Most actions first ask the shared
 * PermittedAndSupportedFeatures instance whether the feature is allowed, then do the work, log on
 * failure and report success as a boolean or through a ResultCallback. One listener per sensor
 * kind is kept in a field, so each start call stops and replaces the previous one and each stop
 * call clears it. Static helpers split command URLs into protocol, command and parameters, fill ad
 * server URL placeholders, and turn objects into JSON through reflection for success and error
 * replies.
 */
package com.galvovik.advantage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galvovik.advantage.sensors.listeners.AccelerationListener;
import com.galvovik.advantage.sensors.listeners.CompassListener;
import com.galvovik.advantage.sensors.listeners.GeoLocationListener;
import com.galvovik.advantage.sensors.listeners.GyroListener;
import com.galvovik.advantage.sensors.listeners.HumidityListener;
import com.galvovik.advantage.sensors.listeners.LightListener;
import com.galvovik.advantage.sensors.listeners.PressureListener;
import com.galvovik.advantage.sensors.listeners.ProximityListener;
import com.galvovik.advantage.sensors.listeners.StepCounterListener;
import com.galvovik.advantage.sensors.listeners.TemperatureListener;
import com.galvovik.advantage.callback.ResultCallback;
import com.galvovik.advantage.models.AudioInfo;
import com.galvovik.advantage.models.BatteryStatus;
import com.galvovik.advantage.models.CalendarEvent;
import com.galvovik.advantage.models.ErrorResult;
import com.galvovik.advantage.models.Size;
import com.galvovik.advantage.models.SuccessResult;
import com.galvovik.advantage.util.Enum;
import com.galvovik.advantage.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

class DeviceBridge {

    /**
     * Feature gate consulted by every permission-checked action; built once from the context in
     * the constructor and returned by getPermissions().
     */
    PermittedAndSupportedFeatures permissions;
    /**
     * Context used for system services and for starting activities; many methods dereference it
     * without a null check, so it is expected to be set.
     */
    Context context = null;
    /**
     * Each listener field holds the currently running listener of its kind, or null when stopped;
     * the matching start method stops any existing one before replacing it, so at most one
     * listener per kind runs.
     */
    private GeoLocationListener locationSensor = null;
    private CompassListener compassSensor = null;
    private AccelerationListener accelerometerSensor = null;
    private GyroListener gyroscopeSensor = null;
    private LightListener lightSensor = null;
    private PressureListener pressureSensor = null;
    private StepCounterListener stepCounterSensor = null;
    private ProximityListener proximitySensor = null;
    private TemperatureListener temperatureSensor = null;
    private HumidityListener humiditySensor = null;

    DeviceBridge(Context context) {
        // The context is stored before the feature gate is built because the gate needs it at
        // construction.
        this.context = context;
        this.permissions = new PermittedAndSupportedFeatures(context);
    }


    /**
     * Get a map of URL scheme prefixes to the package names of the Apps
     * associated with them.
     *
     * @return A map containing all special definitions.
     */
    static Map<String, String> getUrlSchemePackages() {
        // A fresh map is built on each call, so callers may change it without affecting later
        // calls; the three schemes mapped to null have no package to check.
        Map<String, String> urlSchemePackages = new HashMap<String, String>();
        urlSchemePackages.put("tel:", null); // no associated package
        urlSchemePackages.put("mailto:", null); // no associated package
        urlSchemePackages.put("market:", null); // no associated package
        urlSchemePackages.put("whatsapp:", "com.whatsapp");
        urlSchemePackages.put("fb:", "com.facebook.katana");
        urlSchemePackages.put("twitter:", "com.twitter.android");
        urlSchemePackages.put("gplus:", "com.google.android.apps.plus");
        urlSchemePackages.put("foursquare:", "com.joelapenna.foursquared");
        return urlSchemePackages;
    }

    String getVersionDate(){
        // Returns a fixed string literal; nothing is computed.
        return "2018-06-05";
    }

    /**
     * Checks if a given package name is installed
     *
     * @param context The application's context.
     * @param url     The package/application name.
     * @return True if a given App is installed, false otherwise.
     */
    static boolean isPackageInstalled(Context context, String url) {
        // A null context counts as not installed rather than throwing.
        if (context != null) {
            PackageManager packageManager = context.getPackageManager();
            try {
                // getPackageInfo throws NameNotFoundException for an unknown package, so reaching
                // the next line means the package exists; the GET_ACTIVITIES flag only adds detail
                // that is ignored here.
                packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        } else {
            return false;
        }
    }

    private int getWindowTopOffset(final Activity activity, final Enum.SizeMeasures dm) {
        int windowTopOffset = 0;
        if (activity != null) {
            // With PX the density stays 1, so the offset is returned in raw pixels; any other
            // measure divides by the screen density.
            float density = 1f;
            if (!dm.equals(Enum.SizeMeasures.PX)) {
                density = getDensity();
            }

            Rect rectgle = new Rect();
            Window window = activity.getWindow();
            // The visible display frame's top edge is the space taken above the window; for
            // example a top of 63 px at density 2.625 gives 24 dp, truncated toward zero by the
            // int cast.
            window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
            windowTopOffset = rectgle.top;
            windowTopOffset = (int) (windowTopOffset / density);
        }
        return windowTopOffset;
    }

    double getScreenDiagonalInches(final Activity activity) {
        // Returns 0.0 rather than throwing when there is no activity to read metrics from.
        if (activity == null) {
            return 0.0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Pixel counts divided by the dots-per-inch on each axis give physical width and height in
        // inches.
        double width = metrics.widthPixels / metrics.xdpi, height = metrics.heightPixels
                / metrics.ydpi;
        // Pythagoras then rounding to one decimal: 1080 x 1920 px at 420 dpi gives 2.571 and 4.571
        // in, sqrt(27.51) = 5.245, times 10 rounds to 52, so 5.2 is returned.
        return (double) Math.round(Math.sqrt(Math.pow(height, 2.0) + Math.pow(width, 2.0)) * 10) / 10;
    }

    PermittedAndSupportedFeatures getPermissions() {
        return this.permissions;
    }

    void setCustomCloseButtonAtPosition(AdWebView webView, LinearLayout closeArea,
                                         Enum.ResizeCustomClosePosition customClosePosition) {

        // The web view's origin and its layout-param size define the box the close area is placed
        // in; layout params are used for the web view, measured sizes for the close area.
        Point webPos = new Point(0, 0);
        webPos.x = webView.getLeft();
        webPos.y = webView.getTop();
        int webViewWidth = webView.getLayoutParams().width;
        int webViewHeight = webView.getLayoutParams().height;

        Point closePos = new Point(0, 0);
        Point newPos = new Point(0, 0);
        closePos.x = closeArea.getLeft();
        closePos.y = closeArea.getTop();
        // Measured width and height are 0 until the close area has been laid out, in which case it
        // is positioned as if it had no size.
        int closeAreaWidth = closeArea.getWidth();
        int closeAreaHeight = closeArea.getHeight();

        // Each case picks the top-left corner of the close area inside the web view box; for
        // example a 320 x 480 view at (0,0) with a 50 x 50 close area gives TOP_CENTER (135,0),
        // CENTER (135,215) and BOTTOM_RIGHT (270,430).
        switch (customClosePosition) {
            case TOP_LEFT:

                newPos.x = webPos.x;
                newPos.y = webPos.y;

                break;
            case TOP_CENTER:

                newPos.x = webPos.x + (webViewWidth / 2) - closeAreaWidth / 2;
                newPos.y = webPos.y;

                break;
            case CENTER:
                newPos.x = webPos.x + (webViewWidth / 2) - closeAreaWidth / 2;
                newPos.y = webPos.y + (webViewHeight / 2) - closeAreaHeight / 2;

                break;
            case BOTTOM_LEFT:
                newPos.x = webPos.x;
                newPos.y = webPos.y + webViewHeight - closeAreaHeight;
                break;
            case BOTTOM_CENTER:
                newPos.x = webPos.x + (webViewWidth / 2) - closeAreaWidth / 2;
                newPos.y = webPos.y + webViewHeight - closeAreaHeight;
                break;
            case BOTTOM_RIGHT:
                newPos.x = webPos.x + webViewWidth - closeAreaWidth;
                newPos.y = webPos.y + webViewHeight - closeAreaHeight;
                break;
            default:

                // Any position not listed above lands in the top-right corner, e.g. (270,0) for
                // the sizes in the example.
                newPos.x = webPos.x + webViewWidth - closeAreaWidth;
                newPos.y = webPos.y;

        }

        ViewGroup.MarginLayoutParams params;
        params = new ViewGroup.MarginLayoutParams(closeArea.getWidth(), closeArea.getHeight());

        // The position is applied as left and top margins inside a RelativeLayout parent while
        // keeping the close area's current measured size.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);

        lp.setMargins(newPos.x, newPos.y, 0, 0);
        closeArea.setLayoutParams(lp);
        Log.l("setCustomCloseButtonAtPosition(): set closeAreaPosition to " + newPos.x + "," + newPos.y);
    }

    /**
     * Retrieves the Battery status (level, state).
     *
     * @return A <code>BatteryStatus</code> object that holds the battery status
     */
    BatteryStatus getBatteryStatus() {
        BatteryStatus status = new BatteryStatus();
        if (context != null) {
            try {
                IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);

                // Registering a null receiver for the sticky battery broadcast just returns the
                // last battery intent without subscribing to future updates, so nothing needs to
                // be unregistered.
                Intent batteryStatus = context.registerReceiver(null, filter);

                int level = -1;
                int scale = -1;
                // Defaults used when the intent lacks an extra; -1 marks level and scale as
                // unknown.
                int plugged = 1;

                if (batteryStatus != null) {
                    level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, level);
                    scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, scale);
                    plugged = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, plugged);

                    if (level != -1 && scale != -1) {
                        // Level is scaled to a percentage and truncated: level 3 on scale 4 gives
                        // 75, level 45 on scale 100 gives 45.
                        status.setBatteryLevel((int) (((float) level / scale) * 100.0f));
                    } else {
                        // When level or scale is missing a middle value of 50 is reported instead
                        // of failing.
                        status.setBatteryLevel(50);
                    }

                    // The raw BatteryManager status value is passed through as the state, not
                    // translated.
                    status.setBatteryState(plugged);
                }
            } catch (Exception ex) {
                Log.e("getBatteryStatus(): " + ex.getMessage());
            }
        }
        // On a null context, missing intent or exception the BatteryStatus is returned as
        // constructed, without level or state set here.
        return status;
    }

    /**
     * Retrieves media volume in percent of the device's main audio output (any
     * type: Headphone or Speaker).
     *
     * @param context The applications context.
     * @return An <code>AudioInfo</code> object that holds the audio output
     * status.
     */
    static AudioInfo getAudioInfo(final Context context) {
        try {
            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int streamMaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                int volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Current music volume as a truncated percentage of its maximum: 7 of 15 gives 46.
                int volume = (int) (((float) volumeLevel / streamMaxVolume) * 100);
                boolean isHeadphoneOut = isHeadsetConnected(context);
                return new AudioInfo(volume, isHeadphoneOut);
            }
        } catch (Exception ex) {
            Log.e("Could not get current volume.");
        }
        // Any failure or missing audio service yields a default AudioInfo instead of an exception.
        return new AudioInfo();
    }

    /**
     * Checks if any kind of headset (wired or bluetooth) is connected with the
     * device.
     *
     * @param context The application's context.
     * @return <code>true</code> if a headset is connected to the device.
     */
    static boolean isHeadsetConnected(final Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null) {
            // From Android M the output device list is inspected; older versions fall back to the
            // AudioManager flags, which cover wired, A2DP and SCO outputs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
                // Returns on the first wired, line-out or Bluetooth audio output found; the
                // built-in speaker alone leaves the result false.
                for (AudioDeviceInfo deviceInfo : audioDevices) {
                    if (deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADPHONES
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_WIRED_HEADSET
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_LINE_ANALOG
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_A2DP
                            || deviceInfo.getType() == AudioDeviceInfo.TYPE_BLUETOOTH_SCO) {
                        return true;
                    }
                }
            } else {
                return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn()
                        || audioManager.isBluetoothScoOn();
            }
        }
        return false;
    }

    /**
     * Retrieves the density bucket of the device.
     *
     * @return String with the name of the screen.
     */
    String getDensityBucket() {
        // Empty string, not "unknown", signals that no context was available.
        if (context == null) {
            return "";
        }

        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // The exact densityDpi value is matched; any value between the listed buckets falls to
        // "unknown" rather than the nearest bucket.
        switch (metrics.densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                return "LDPI";
            case DisplayMetrics.DENSITY_MEDIUM:
                return "MDPI";
            case DisplayMetrics.DENSITY_TV:
                return "TV";
            case DisplayMetrics.DENSITY_HIGH:
                return "HDPI";
            case DisplayMetrics.DENSITY_XHIGH:
                return "XHDPI";
            case DisplayMetrics.DENSITY_400:
                return "400";
            case DisplayMetrics.DENSITY_420:
                return "420";
            case 480:
                return "XXHDPI";
            case 560:
                return "560";
            case 640:
                return "XXXHDPI";
            default:
                return "unknown";
        }
    }

    /**
     * Retrieves the device's manufacturer if possible.
     *
     * @return String with the name of the manufacturer of this device
     */
    String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Retrieves the device's model if possible.
     *
     * @return String with the name of this model
     */
    String getDeviceModel() {
        // Stays "unknown" only if an exception is thrown before Build.MODEL is read.
        String model = "unknown";
        try {
            String manufacturer = getManufacturer();
            model = Build.MODEL;
            if (!TextUtils.isEmpty(manufacturer)) {
                // The case-sensitive prefix check strips the manufacturer from the model:
                // manufacturer "Acme" and model "Acme X1" give " X1", keeping the leading space.
                if (model.startsWith(manufacturer)) {
                    int beginIndex = manufacturer.length();
                    model = model.substring(beginIndex);
                }
            }
        } catch (Exception ex) {
            Log.e("Could not fetch the device model. " + ex.getMessage());
        }
        return model;
    }

    /**
     * Retrieves the rotation of the device if possible.
     *
     * @return Integer with the rotation constant of the default display
     */
    int getRotation() {
        // A null context throws inside the try and ends in the fallback 0.
        try {

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // Returns the default display's rotation constant; 0 is also the fallback, so
                // failure cannot be told apart from an unrotated display.
                return windowManager.getDefaultDisplay().getRotation();
            }
        } catch (Exception ex) {
            Log.w("Could not retrieve the device's rotation!");
        }
        return 0;
    }

    /**
     * Retrieves the size of the screen in density independent pixel (dp) if
     * possible.
     *
     * @param sizeMeasure The flag to indicate the size measure. E.g. PX, DIP.
     * @return Two dimensional size including width and height of the screen.
     */
    @SuppressLint("NewApi")
    Size getScreenSize(Enum.SizeMeasures sizeMeasure) {
        try {
            Display display;
            // A null measure is treated as density independent pixels.
            if (sizeMeasure == null) {
                sizeMeasure = Enum.SizeMeasures.DIP;
            }
            int actualWidth;
            int actualHeight;

            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                display = windowManager.getDefaultDisplay();

                float density = 1.f;
                Point size = new Point(0, 0);
                // Only PX keeps density at 1; every other measure divides pixels by the density,
                // e.g. 1080 x 1920 px at density 3 gives 360 x 640.
                if (!sizeMeasure.equals(Enum.SizeMeasures.PX)) {
                    density = getDensity();
                }
                // Display.getSize reports the app's usable display area in pixels.
                display.getSize(size);
                actualWidth = (int) (size.x / density);
                actualHeight = (int) (size.y / density);
                return new Size(actualWidth, actualHeight);
            }
        } catch (Exception ex) {
            Log.w("Could not calculate the device's screen size!");
        }
        // A missing window manager or exception returns a default-constructed Size.
        return new Size();
    }

    /**
     * Retrieves the size of the screen in the given size measure if possible and
     * adjusts the value to the according top offset of the Window.
     *
     * @param sizeMeasure The flag to indicate the size measure. E.g. PX, DIP.
     * @param activity    The current activity.
     * @return Two dimensional size including width and height of the screen.
     */
    Size getAdjustedScreenSize(Enum.SizeMeasures sizeMeasure, Activity activity) {
        // Both parts use the same measure, so the subtraction is consistent: a 640 dp tall screen
        // with a 24 dp top offset gives 616.
        Size size = getScreenSize(sizeMeasure);
        int windowTopOffset = getWindowTopOffset(activity, sizeMeasure);
        // The returned Size object itself is changed before it is returned.
        size.height -= windowTopOffset;
        return size;
    }

    /**
     * Retrieves the density of the screen.
     *
     * @return density as Float number.
     */
    float getDensity() {
        float density;
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (windowManager != null) {
                // Without a window manager the metrics object is left unfilled and its density
                // field is read as it stands.
                windowManager.getDefaultDisplay().getMetrics(metrics);
            }
            density = metrics.density;
        } catch (Exception ex) {
            // Falls back to 1.0 so callers dividing by the density still get pixel values when the
            // lookup throws.
            density = 1.0f;
            Log.e("getDensity(): " + ex.getMessage());
        }
        return density;
    }

    /**
     * Gets the last known location fix best coordinates.
     *
     * @return last known Location. Note: the result can be null.
     */
    Location getLastKnownLocation() {
        try {
            // Location is only read when the feature gate allows it; otherwise null is returned
            // after logging.
            if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.LOCATION)) {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                if (locationManager != null) {
                    // Only enabled providers are asked for their last fix.
                    List<String> providers = locationManager.getProviders(true);
                    Location finest = null;
                    for (String provider : providers) {
                        Location lastLocation = locationManager.getLastKnownLocation(provider);
                        if (lastLocation != null) {
                            // Accuracy is a radius in meters, so the smallest value wins: fixes
                            // with 20 m and 5 m accuracy keep the 5 m one.
                            if (finest == null || lastLocation.getAccuracy() < finest.getAccuracy()) {
                                finest = lastLocation;
                            }
                        }
                    }
                    // Null when no enabled provider has a cached fix.
                    return finest;
                }
            } else {
                Log.i("Location feature is disabled by this publisher!");
            }
        } catch (Throwable th) {
            Log.d("Could not fetch the location!");
        }
        return null;
    }

    private InputStream openUrlStream(final String urlString) {
        InputStream inputStream = null;
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // Connect timeout of 5 s and read timeout of 6 s bound how long a caller's thread can
            // block.
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(6000);
            conn.setDoInput(true);
            conn.connect();
            inputStream = conn.getInputStream();
        } catch (Exception ex) {
            Log.e("Could not download the data. " + ex.getMessage());
        }
        // Null on any failure; writeStreamToFile turns a null stream into an IOException.
        return inputStream;
    }

    /**
     * Writes the given stream into the given file.
     *
     * @param is The stream to store.
     * @return the absolute path of the file.
     * @throws IOException if file cannot be stored.
     */
    private String writeStreamToFile(InputStream is, File file) throws IOException {
        byte[] buffer = new byte[1024];
        if (is == null) {
            // A null stream, e.g. from a failed download, is reported as an IOException so the
            // caller's error path runs.
            throw new IOException("storeFile(): throw new IOException().");
        }
        try {
            FileOutputStream fis = new FileOutputStream(file);
            try {
                int length = 0;
                // Copies 1 KB at a time until read returns -1 at end of stream.
                while ((length = is.read(buffer)) > 0) {
                    fis.write(buffer, 0, length);
                }
                fis.flush();
            } finally {
                // The output file is closed even when a write fails, and the outer finally closes
                // the input stream in every case.
                fis.close();
            }
        } finally {
            is.close();
        }
        return file.getAbsolutePath();
    }

    boolean sendSms(String phoneNr, String msg) {
        // Fails with false and a warning when SMS is not permitted; empty number or message also
        // returns false.
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.SMS)) {
            if (TextUtils.isEmpty(phoneNr) || TextUtils.isEmpty(msg)) {
                Log.e("sendSms(): invalid parameter(s).");
            } else {
                try {
                    Intent smsIntent = new Intent(Intent.ACTION_VIEW);
                    // The message is handed to an SMS app through a VIEW intent with "address" and
                    // "sms_body" extras; the user still sends it there.
                    smsIntent.setData(Uri.parse("sms:"));
                    smsIntent.putExtra("address", phoneNr);
                    smsIntent.putExtra("sms_body", msg);
                    // NEW_TASK is needed because the context may not be an Activity.
                    smsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(smsIntent);
                    // True means only that an activity was started, not that a message was sent.
                    return true;
                } catch (Exception ex) {
                    // On failure the user is shown a toast as well as the log entry.
                    Toast.makeText(context, "Task cannot be performed...", Toast.LENGTH_LONG).show();
                    Log.e("sendSms(): cannot be performed. Exception=" + ex.getMessage());
                }
            }
        } else {
            Log.w("sendSms(): Action is not permitted (either by user setting or native permission).");
        }
        return false;
    }

    boolean addContact(String firstname, String lastname, String organization,
        String phone, String email) throws Exception {
        // Returns false when not permitted; throws when the phone number is empty or the insert
        // yields no URI.
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.CONTACT)) {
            if (firstname == null) {
                // Null names become empty so the display name is still built, e.g. a lastname of
                // "Smith" alone gives " Smith".
                firstname = "";
            }
            if (lastname == null) {
                lastname = "";
            }
            if (TextUtils.isEmpty(phone)) {
                throw new Exception("Invalid parameters. Parameter phone is required.");
            }

            ArrayList<ContentProviderOperation> op_list = new ArrayList<>();

            // The raw contact insert is the first operation, so index 0 is what every following
            // data row back-references for its RAW_CONTACT_ID.
            int rawContactInsertIndex = op_list.size();
            // Null account type and name create the raw contact without an account.
            op_list.add(ContentProviderOperation.newInsert(
                ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null).build());
            // Structured name row: display name is "firstname lastname", with family and given
            // names stored separately.
            op_list.add(
                ContentProviderOperation
                    .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                        ContactsContract.Data.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME,
                        firstname + " " + lastname)
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME,
                        lastname)
                    .withValue(
                        ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME,
                        firstname).build());
            // The phone number is always added as a work number.
            op_list.add(ContentProviderOperation
                .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(
                    ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID,
                    rawContactInsertIndex)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER,
                    phone)
                .withValue(
                    ContactsContract.CommonDataKinds.Phone.TYPE,
                    ContactsContract.CommonDataKinds.Phone.TYPE_WORK)
                .build());

            // Email and organization rows are added only when non-empty, so the batch has three to
            // five operations.
            if (!TextUtils.isEmpty(email)) {
                op_list.add(ContentProviderOperation
                    .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                    .withValueBackReference(
                        ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID,
                        rawContactInsertIndex)
                    .withValue(
                        ContactsContract.Data.MIMETYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                    .withValue(ContactsContract.CommonDataKinds.Email.DATA,
                        email)
                    .withValue(
                        ContactsContract.CommonDataKinds.Phone.TYPE,
                        ContactsContract.CommonDataKinds.Email.TYPE_WORK)
                    .build());
            }

            if (!TextUtils.isEmpty(organization)) {
                op_list.add(
                    ContentProviderOperation
                        .newInsert(android.provider.ContactsContract.Data.CONTENT_URI)
                        .withValueBackReference(
                            ContactsContract.CommonDataKinds.Organization.RAW_CONTACT_ID,
                            rawContactInsertIndex)
                        .withValue(
                            ContactsContract.Data.MIMETYPE,
                            ContactsContract.CommonDataKinds.Organization.CONTENT_ITEM_TYPE)
                        .withValue(
                            ContactsContract.CommonDataKinds.Organization.COMPANY,
                            organization)
                        .withValue(
                            ContactsContract.CommonDataKinds.Phone.TYPE,
                            ContactsContract.CommonDataKinds.Organization.TYPE_WORK)
                        .build());
            }

            // All operations run as one batch against the contacts provider; the first result
            // belongs to the raw contact insert.
            ContentProviderResult[] pres = context.getContentResolver().applyBatch(
                ContactsContract.AUTHORITY, op_list);
            // A URI on the raw contact result is taken as proof the contact was created.
            if (pres[0] != null) {
                Uri contact = pres[0].uri;
                if (contact != null) {
                    Log.d("addContact(): contact added. URI=" + contact);
                    return true;
                } else {
                    throw new Exception();
                }
            }
        } else {
            Log.w("addContact(): Action is not permitted (either by user setting or native permission).");
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    boolean addCalendarEvent(CalendarEvent calendarEvent) {
        boolean res = false;

        // A null event or missing calendar permission returns false without opening anything.
        if (calendarEvent == null) {
            return res;
        }

        if (!getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.CALENDAR)) {
            Log.w("addCalendarEvent(): Action is not permitted (either by user setting or native permission).");
            return res;
        }

        Date startDate = null;
        Date endDate = null;


        // Start and end are tried first as date-time in the pattern yyyy-MM-dd'T'HH:mm and then as
        // a plain yyyy-MM-dd date; if both fail the value stays null.
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", java.util.Locale.GERMAN);
        SimpleDateFormat dateFormatter2 = new SimpleDateFormat("yyyy-MM-dd", java.util.Locale.GERMAN);
        // The US locale keeps weekday abbreviations in English so their first two letters match
        // RRULE day codes.
        SimpleDateFormat shortDayFormatter = new SimpleDateFormat("EEE", Locale.US);

        // parse dates
        if (!TextUtils.isEmpty(calendarEvent.startDate)) {
            try {
                startDate = dateFormatter.parse(calendarEvent.startDate);
            } catch (ParseException pex) {
                try {
                    startDate = dateFormatter2.parse(calendarEvent.startDate);
                } catch (ParseException pex2) {
                    Log.w("addCalendarEvent(): cannot parse startDate");
                }
            } catch (Exception ex) {
                Log.e("addCalendarEvent(): " + ex.getMessage());
            }
        }
        if (!TextUtils.isEmpty(calendarEvent.endDate)) {
            try {
                endDate = dateFormatter.parse(calendarEvent.endDate);
            } catch (ParseException pex) {
                try {
                    endDate = dateFormatter2.parse(calendarEvent.endDate);
                } catch (ParseException pex2) {
                    Log.w("addCalendarEvent(): cannot parse endDate");
                }
            } catch (Exception ex) {
                Log.e("addCalendarEvent(): " + ex.getMessage());
            }
        }

        // create intent to start calendar activity
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // set values
        if (!TextUtils.isEmpty(calendarEvent.title)) {
            intent.putExtra(Events.TITLE, calendarEvent.title);
        }
        if (!TextUtils.isEmpty(calendarEvent.description)) {
            intent.putExtra(Events.DESCRIPTION, calendarEvent.description);
        }
        // Dates are passed as epoch milliseconds; a date that failed to parse is simply left out.
        if (startDate != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startDate.getTime());
        }
        if (endDate != null) {
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endDate.getTime());
        } else {
            // Without an end date the event is marked all-day.
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, true); // all day event
        }
        if (!TextUtils.isEmpty(calendarEvent.location)) {
            intent.putExtra(Events.EVENT_LOCATION, calendarEvent.location);
        }

        // let's try to handle occurrence
        if (!TextUtils.isEmpty(calendarEvent.occurrence)) {
            String rrule = "";
            // Occurrence keywords map to iCalendar RRULE strings; "onetime" and any unrecognised
            // keyword leave the rule empty, so no RRULE extra is set.
            switch (calendarEvent.occurrence) {
                case "onetime":
                    rrule = "";
                    break;
                case "everyday":
                    rrule = "FREQ=DAILY";
                    break;
                case "weekdays":
                    rrule = "FREQ=WEEKLY;WKST=MO;BYDAY=MO,TU,WE,TH,FR;";
                    break;
                case "weekdaysplus":
                    rrule = "FREQ=WEEKLY;WKST=MO;BYDAY=MO,TU,WE,TH,FR,SA;";
                    break;
                case "weekend":
                    rrule = "FREQ=WEEKLY;WKST=MO;BYDAY=SA,SU;";
                    break;
                case "everymonth":
                    rrule = "FREQ=MONTHLY";
                    break;
                case "everyweek":
                    try {
                        // Weekly repeats use the start date's weekday: "Wed" becomes "WE", giving
                        // "FREQ=WEEKLY;BYDAY=WE"; with no parsed start date formatting throws, the
                        // warning is logged and no rule is added.
                        rrule = shortDayFormatter.format(startDate).toUpperCase(Locale.getDefault()).substring(0, 2);
                        if (!TextUtils.isEmpty(rrule)) {
                            rrule = "FREQ=WEEKLY;BYDAY=" + rrule;
                        }
                    } catch (Exception ex) {
                        Log.w("addCalendarEvent(): " + ex.getMessage());
                    }
                    break;
                case "everyyear":
                    rrule = "FREQ=YEARLY";
                    break;
            }

            Log.l("RRULE=" + rrule);
            if (!TextUtils.isEmpty(rrule)) {
                intent.putExtra(CalendarContract.Events.RRULE, rrule);
            }
        }

        // try to start the activity
        try {
            context.startActivity(intent);
            // True once the calendar activity has been started, regardless of whether the user
            // saves the event.
            res = true;
        } catch (Exception ex) {
            Toast.makeText(context, "Task cannot be performed...", Toast.LENGTH_LONG).show();
            Log.e("addCalendarEvent(): cannot be performed. Exception=" + ex.getMessage());
        }

        return res;
    }

    boolean storePicture(final String url) {
        boolean started = false;
        if (!TextUtils.isEmpty(url)) {
            // Only the permission check and thread start are synchronized; the download itself
            // runs unlocked on the new thread.
            synchronized (this) {
                if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.STORE_PICTURE)) {
                    Thread storePictureThread = new Thread() {
                        @Override
                        public void run() {
                            try {
                                // The download runs off the caller's thread because openUrlStream
                                // blocks on network I/O.
                                InputStream is = openUrlStream(url);
                                File pictureDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                                // Create a media file name
                                String timeStamp = String.valueOf(System.currentTimeMillis());
                                // Files are named picture-<milliseconds>.jpg in the public
                                // pictures directory, whatever the downloaded format is.
                                File pictureFile = new File(pictureDir, "picture-" + timeStamp + ".jpg");
                                writeStreamToFile(is, pictureFile);
                                // Scanning the new file makes it visible to the media store and
                                // gallery apps; the callback only logs completion.
                                MediaScannerConnection.scanFile(context, new String[] {pictureFile.toString()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                                    @Override
                                    public void onScanCompleted(String path, Uri uri) {
                                        Log.l("storePicture(): storing picture completed.");
                                    }
                                });
                            } catch (Exception ex) {
                                Log.w("storePicture(): Exception=" + ex.getMessage());
                            }
                        }
                    };
                    storePictureThread.setName("storePicture");
                    storePictureThread.start();
                    // True means the background thread was started, not that the picture was
                    // saved; download and write failures are only logged.
                    started = true;
                } else {
                    Log.w("storePicture(): Action is not permitted (either by user setting or native permission).");
                }
            }
        }
        return started;
    }

    String getConnectionType() {
        // Every failure path returns the UNKNOWN name instead of null.
        if (context == null) {
            return Enum.ConnectionType.UNKNOWN.name();
        }

        String networkType = Enum.ConnectionType.UNKNOWN.name();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            try {
                // No active network leaves the result UNKNOWN.
                if (connectivityManager.getActiveNetworkInfo() != null) {
                    networkType = getConnectionTypeName(connectivityManager.getActiveNetworkInfo().getType(),
                        connectivityManager.getActiveNetworkInfo().getSubtype());
                }
            } catch (SecurityException ex) {
                Log.e("getConnectionType(): not permitted. SecurityException=" + ex);
            } catch (Exception ex) {
                Log.e("getConnectionType(): " + ex.getMessage());
            }
        }

        return networkType;
    }

    /**
     * Maps a network type and subtype to the name of the connection type.
     */
    private String getConnectionTypeName(int type, int subType) {
        // Mobile subtypes map to CELL_2G, CELL_3G, CELL_4G or, for all other listed and unlisted
        // subtypes, the generic CELL name.
        if (type == ConnectivityManager.TYPE_MOBILE) {
            switch (subType) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                    return Enum.ConnectionType.CELL_2G.name();
                case TelephonyManager.NETWORK_TYPE_EDGE:
                    return Enum.ConnectionType.CELL_2G.name();
                case TelephonyManager.NETWORK_TYPE_UMTS:
                    return Enum.ConnectionType.CELL_3G.name();
                case TelephonyManager.NETWORK_TYPE_CDMA:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                    return Enum.ConnectionType.CELL_3G.name();
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_HSPA:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return Enum.ConnectionType.CELL_4G.name();
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                    return Enum.ConnectionType.CELL.name();
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return Enum.ConnectionType.CELL.name();
                default:
                    return Enum.ConnectionType.CELL.name();
            }
        } else if (type == ConnectivityManager.TYPE_WIFI) {
            // Wi-Fi returns the literal "WiFi", not an enum name like the other branches.
            return "WiFi";
        } else if (type == 9) {
            // Type 9 maps to the ETHERNET name; any other network type gives UNKNOWN.
            return Enum.ConnectionType.ETHERNET.name();
        }
        return Enum.ConnectionType.UNKNOWN.name();
    }

    boolean openGoogleMapsAt(final String lat, final String lng) {
        double latitude = 0.0d;
        double longitude = 0.0d;

        // a latitude or longitude of 0 is treated as invalid
        try {
            latitude = Double.parseDouble(lat);
            // If parsing throws, whichever value was not parsed stays 0 and is rejected by the
            // next check.
            longitude = Double.parseDouble(lng);
        } catch (Exception ex) {
            Log.w("openGoogleMaps(String lat, String lng): Exception occurred while parsing lat and/or lng. Exception=" + ex.getMessage());
        }

        // Exactly 0 for either coordinate is rejected, which also rejects genuine points on the
        // equator or prime meridian.
        if (latitude == 0.0 || longitude == 0.0) {
            Log.e("openGoogleMaps(String lat, String lng): invalid parameter(s).");
            return false;
        }

        // Latitude must lie in [-90, 90] and longitude in [-180, 180]; the bounds themselves are
        // accepted.
        if (latitude < -90d || latitude > 90d) {
            Log.e("openGoogleMaps(String lat, String lng): latitude value out of range of -90 > lng < 90.");
            return false;
        }

        if (longitude < -180d || longitude > 180d) {
            Log.e("openGoogleMaps(String lat, String lng): longitude value out of range of -180 > lng < 180.");
            return false;
        }

        // A geo: URI lets any installed map app handle the intent, e.g. 52.5 and 13.4 give
        // "geo:52.5,13.4".
        Uri latlon = Uri.parse("geo:" + latitude + "," + longitude);

        Intent mapsIntent = new Intent(Intent.ACTION_VIEW, latlon);
        mapsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(mapsIntent);
        } catch (Exception ex) {
            Toast.makeText(context, "Task cannot be performed...", Toast.LENGTH_LONG).show();
            Log.e("openGoogleMaps(String lat, String lng): cannot be performed. Exception=" + ex.getMessage());
            // False after a toast and log when no activity can handle the intent.
            return false;
        }
        return true;
    }

    boolean openGoogleMapsForAddress(final String address) {
        if (TextUtils.isEmpty(address)) {
            Log.e("openGoogleMaps(String address): invalid parameter(s).");
            return false;
        }

        // The address is URL-encoded into a query on a geo:0,0 URI, so the map app searches for it
        // instead of showing fixed coordinates.
        Uri addr = Uri.parse("geo:0,0?q=" + Uri.encode(address));

        Intent mapsIntent = new Intent(Intent.ACTION_VIEW, addr);
        mapsIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            context.startActivity(mapsIntent);
        } catch (Exception ex) {
            Toast.makeText(context, "Task cannot be performed...", Toast.LENGTH_LONG).show();
            Log.e("openGoogleMaps(String address): cannot be performed. Exception=" + ex.getMessage());
            return false;
        }
        return true;
    }

    boolean openPlayStore(final String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Log.e("openPlayStore(): invalid App package name.");
            return false;
        } else {
            try {
                // The market URI opens the store listing for the given package; the name is not
                // validated beyond being non-empty.
                Intent linkIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
                linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(linkIntent);
                return true;
            } catch (Exception ex) {
                Log.e("openPlayStore(): cannot be performed. Exception=" + ex.getMessage());
            }
        }

        return false;
    }

    /**
     * Checks if NFC feature of the device is enabled.
     *
     * @param context The application's context.
     * @return <code>true</code> if the NFC feature is supported and enabled.
     */
    static boolean isNfcEnabled(final Context context) {
        try {
            // Returns false when NFC hardware or the service is missing, and when NFC is turned
            // off.
            NfcManager manager = (NfcManager) context.getSystemService(Context.NFC_SERVICE);
            if (manager != null) {
                NfcAdapter adapter = manager.getDefaultAdapter();
                if (adapter != null) {
                    return adapter.isEnabled();
                }
            }
        } catch (Exception ex) {
            Log.e("Could check the NFC status on this device.");
        }
        return false;
    }

    /**
     * Checks if Bluetooth feature of the device is enabled.
     *
     * @param context The application's context.
     * @return <code>true</code> if the Bluetooth feature is supported and
     * enabled.
     */
    static boolean isBluetoothEnabled(final Context context) {
        try {
            // Without the BLUETOOTH permission the adapter is never queried and false is returned.
            boolean isBtPermitted = (context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED);
            if (isBtPermitted) {
                // A null default adapter means the device has no Bluetooth support.
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    return adapter.isEnabled();
                }
            }
        } catch (Exception ex) {
            Log.e("Could check the Bluetooth status on this device.");
        }
        return false;
    }

    /**
     * Sensor start methods share one pattern: check permission, stop any running listener of the
     * same kind, create and start a new one with the callback; errors go to the callback with code
     * x0 when not permitted and x1 when starting fails.
     */
    void startAcceleration(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.ACCELEROMETER)) {
            try {
                if (accelerometerSensor != null) {
                    // Stopping first means a repeated start replaces the old listener rather than
                    // leaving two registered.
                    accelerometerSensor.stop();
                }
                accelerometerSensor = new AccelerationListener(context, callBack);
                accelerometerSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start Accelerometer sensor. " + ex.getMessage();
                    // Start failures report code 131; the listener field may already point to the
                    // new, unstarted listener.
                    callBack.deliverError(msg, 131);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                // Not-permitted is reported with code 130 and also logged; a null callback only
                // gets the log.
                callBack.deliverError(msg, 130);
            }
            Log.w("startAcceleration(): Action is not permitted (either by user setting or native permission).");
        }
    }

    /**
     * Stop methods are safe to call repeatedly; after the first call the field is null and nothing
     * happens.
     */
    void stopAcceleration() {
        if (accelerometerSensor != null) {
            accelerometerSensor.stop();
            accelerometerSensor = null;
        }
    }

    void startGeoLocation(int precision, boolean enableGpsProvider, int minTimeSeconds, int distance,
                           ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.LOCATION)) {
            try {
                if (locationSensor != null) {
                    locationSensor.stop();
                }
                // The minTimeSeconds argument is not passed to the listener; precision, GPS flag
                // and distance are.
                locationSensor = new GeoLocationListener(context, callBack, precision, enableGpsProvider, distance);
                locationSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start GPS sensor. " + ex.getMessage();
                    // Location start failure reports 111 and not-permitted 110.
                    callBack.deliverError(msg, 111);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 110);
            }
            Log.w("startGeoLocation(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopGeoLocation() {
        if (locationSensor != null) {
            locationSensor.stop();
            locationSensor = null;
        }
    }

    void startGyro(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.GYROSCOPE)) {
            try {
                if (gyroscopeSensor != null) {
                    gyroscopeSensor.stop();
                }
                gyroscopeSensor = new GyroListener(context, callBack);
                gyroscopeSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start Gyroscope sensor. " + ex.getMessage();
                    // Gyroscope codes: 141 on start failure, 140 when not permitted.
                    callBack.deliverError(msg, 141);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 140);
            }
            Log.w("startGyro(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopGyro() {
        if (gyroscopeSensor != null) {
            gyroscopeSensor.stop();
            gyroscopeSensor = null;
        }
    }

    void startLightSensor(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.LIGHT)) {
            try {
                if (lightSensor != null) {
                    lightSensor.stop();
                }
                lightSensor = new LightListener(context, callBack);
                lightSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start light sensor. " + ex.getMessage();
                    // Light sensor codes: 151 on start failure, 150 when not permitted.
                    callBack.deliverError(msg, 151);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 150);
            }
            Log.w("startLightSensor(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopLightSensor() {
        if (lightSensor != null) {
            lightSensor.stop();
            lightSensor = null;
        }
    }

    void startPressureSensor(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.PRESSURE)) {
            try {
                if (pressureSensor != null) {
                    pressureSensor.stop();
                }
                pressureSensor = new PressureListener(context, callBack);
                pressureSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start pressure sensor. " + ex.getMessage();
                    // Pressure sensor codes: 161 on start failure, 160 when not permitted.
                    callBack.deliverError(msg, 161);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 160);
            }
            Log.w("startPressureSensor(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopPressureSensor() {
        if (pressureSensor != null) {
            pressureSensor.stop();
            pressureSensor = null;
        }
    }

    void startTemperatureSensor(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.TEMPERATURE)) {
            try {
                if (temperatureSensor != null) {
                    temperatureSensor.stop();
                }
                temperatureSensor = new TemperatureListener(context, callBack);
                temperatureSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start temperature sensor. " + ex.getMessage();
                    // Temperature sensor codes: 191 on start failure, 190 when not permitted.
                    callBack.deliverError(msg, 191);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 190);
            }
            Log.w("startTemperatureSensor(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopTemperatureSensor() {
        if (temperatureSensor != null) {
            temperatureSensor.stop();
            temperatureSensor = null;
        }
    }

    void startHumiditySensor(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.HUMIDITY)) {
            try {
                if (humiditySensor != null) {
                    humiditySensor.stop();
                }
                humiditySensor = new HumidityListener(context, callBack);
                humiditySensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start humidity sensor. " + ex.getMessage();
                    // Humidity sensor codes: 201 on start failure, 200 when not permitted.
                    callBack.deliverError(msg, 201);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 200);
            }
            Log.w("startHumiditySensor(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopHumiditySensor() {
        if (humiditySensor != null) {
            humiditySensor.stop();
            humiditySensor = null;
        }
    }

    void startStepCounterSensor(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.PEDOMETER)) {
            try {
                if (stepCounterSensor != null) {
                    stepCounterSensor.stop();
                }
                stepCounterSensor = new StepCounterListener(context, callBack);
                stepCounterSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start step detector sensor. " + ex.getMessage();
                    // Step counter codes: 171 on start failure, 170 when not permitted.
                    callBack.deliverError(msg, 171);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 170);
            }
            Log.w("startStepCounterSensor(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopStepCounterSensor() {
        if (stepCounterSensor != null) {
            stepCounterSensor.stop();
            stepCounterSensor = null;
        }
    }

    void startProximitySensor(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.PROXIMITY)) {
            try {
                if (proximitySensor != null) {
                    proximitySensor.stop();
                }
                proximitySensor = new ProximityListener(context, callBack);
                proximitySensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start proximity sensor. " + ex.getMessage();
                    // Proximity sensor codes: 181 on start failure, 180 when not permitted.
                    callBack.deliverError(msg, 181);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 180);
            }
            Log.w("startProximitySensor(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopProximitySensor() {
        if (proximitySensor != null) {
            proximitySensor.stop();
            proximitySensor = null;
        }
    }

    void startCompass(ResultCallback callBack) {
        if (getPermissions().isFeatureSupported(PermittedAndSupportedFeatures.Features.COMPASS)) {
            try {
                if (compassSensor != null) {
                    compassSensor.stop();
                }
                compassSensor = new CompassListener(context, callBack);
                compassSensor.start();
            } catch (Exception ex) {
                if (callBack != null) {
                    String msg = "Could not start Compass sensor. " + ex.getMessage();
                    // Compass codes: 111 on start failure, 110 when not permitted.
                    callBack.deliverError(msg, 111);
                }
            }
        } else {
            if (callBack != null) {
                String msg = "Action is not permitted (either by user setting or native permission).";
                callBack.deliverError(msg, 110);
            }
            Log.w("startCompass(): Action is not permitted (either by user setting or native permission).");
        }
    }

    void stopCompass() {
        if (compassSensor != null) {
            compassSensor.stop();
            compassSensor = null;
        }
    }

    /**
     * Parses Advantage Ad server URL placeholders.
     *
     * @param serverUrl The URL template string.
     * @param placements The placement identifier string (placeholder .. %1%)
     * @param adSpaces The adspace identifier string (placeholder .. %2%)
     * @param version The version identifier string (placeholder .. %4%)
     * @return serverUrl The parsed and placeholder replaced URL string.
     */
    static String parseAdServerUrl(String serverUrl, final String placements, final String adSpaces, final String version) {
        if (!TextUtils.isEmpty(serverUrl)) {
            try {
                // %3% receives the absolute value of a random int and %5% the current epoch
                // milliseconds, which makes each built URL differ between calls.
                String random = String.valueOf(Math.abs(new Random().nextInt()));
                String timestamp = String.valueOf(System.currentTimeMillis());
                // Every occurrence of each placeholder is replaced and null inputs become empty
                // strings; only the version is URL-encoded, e.g. "1.0 b" becomes "1.0+b".
                serverUrl = serverUrl.replace("%1%", ((placements != null) ? placements : ""));
                serverUrl = serverUrl.replace("%2%", ((adSpaces != null) ? adSpaces : ""));
                serverUrl = serverUrl.replace("%4%", ((version != null) ? URLEncoder.encode(version, "UTF-8") : ""));
                serverUrl = serverUrl.replace("%3%", random);
                serverUrl = serverUrl.replace("%5%", timestamp);
            } catch (Exception ex) {
                // If encoding throws, the URL keeps whatever replacements were done before it.
                Log.e("parseAdServerUrl(): " + ex.getMessage());
            }
        } else {
            // A null or empty template yields an empty string, never null.
            serverUrl = "";
        }
        return serverUrl;
    }

    /**
     * Gets the protocol of the given command URL.
     *
     * @param url The url used to determine the protocol command.
     * @return the detected protocol.
     */
    static String getProtocol(String url) {
        String protocol = null;
        try {
            // The protocol is the text before the first "://"; without it indexOf returns -1,
            // substring throws and null is returned.
            int dividerIndex = url.indexOf("://");
            protocol = url.substring(0, dividerIndex);
        } catch (Exception ex) {
            Log.w("getProtocol(): invalid protocol. Exception= " + ex.getMessage());
        }
        return protocol;
    }

    /**
     * Gets the command part of the given command URL.
     *
     * @param url The url used to determine the command.
     * @return the detected command.
     */
    static String getCommand(String url) {
        String command = null;
        try {
            int dividerIndex = url.indexOf("://");
            int endIndex = url.length();
            // The command ends at the first "?" or at the end of the string when there is no
            // query.
            if (url.contains("?")) {
                endIndex = url.indexOf("?");
            }
            // A command is only extracted when a non-empty protocol exists, so input without "://"
            // gives null.
            if (!TextUtils.isEmpty(getProtocol(url))) {
                command = url.substring(dividerIndex + 3, endIndex);
            }
        } catch (Exception ex) {
            Log.e("getCommand(): invalid command. Exception=" + ex.getMessage());
        }
        return command;
    }

    /**
     * Gets the commands specified parameters that can be used to specify
     * various values according to the command.
     *
     * @param url The url used to determine the parameters.
     * @return the detected parameter.
     */
    static HashMap<String, String> getParameters(String url) {
        HashMap<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(url)) {
            // Everything after the first "?" is the query; no "?" gives an empty map.
            int startIndex = url.indexOf("?");
            if (startIndex >= 0) {
                String queryString = url.substring(startIndex + 1, url.length());
                String[] queries = queryString.split("&");
                for (String query : queries) {
                    try {
                        // Only the first two "=" parts are used, so "a=b=c" stores "a" -> "b"; a
                        // key with no "=" maps to an empty string.
                        String[] parts = query.split("=");
                        String key = URLDecoder.decode(parts[0], "UTF-8");
                        String value = "";
                        if (parts.length > 1) {
                            value = URLDecoder.decode(parts[1], "UTF-8");
                        }
                        // Keys and values are UTF-8 decoded; a repeated key keeps its last value,
                        // and a pair that fails to decode is skipped.
                        params.put(key, value);
                    } catch (Exception ex) {
                        Log.w("getParameters(): Exception=" + ex.getMessage());
                    }
                }
            }
        }
        return params;
    }

    /**
     * Formats the provided SDK template version string.
     *
     * @param version The SDK template version string.
     * @return the formatted SDK version string.
     */
    static String formatVersionString(String version) {
        String formattedVersion = null;
        try {
            if (TextUtils.isEmpty(version)) {
                version = "%d.%d.%d.%d";
            }
            // The template may use any of the four numbers, e.g. "%d.%d" gives "2.5" and extra
            // arguments are ignored.
            formattedVersion = String.format(version,
                2,
                5,
                4,
                2);
        } catch (Exception ex) {
            Log.w("Could not format the version number!");
            // A template that String.format rejects falls back to "2.+".
            formattedVersion = "2.+";
        }
        return formattedVersion;
    }

    /**
     * Parses the publisher template properties.
     *
     * @param properties The publishers properties string.
     * @return the parsed properties.
     */
    HashMap<String, String> parseProperties(String properties) {

        HashMap<String, String> parsedProperties = new HashMap<String, String>();
        try {

            // Splits on "&" and "=" without URL decoding; with a null input the split throws and
            // an empty map is returned.
            String[] parts = properties.split("&");
            for (String part : parts) {
                String[] values = part.split("=");
                String key = values[0];
                String value = "";
                // As in getParameters, only the text up to a second "=" is kept as the value and
                // later duplicate keys overwrite earlier ones.
                if (values.length > 1) {
                    value = values[1];
                }
                parsedProperties.put(key, value);
            }
        } catch (Exception ex) {
            Log.e("Fetch properties failed. due to: " + ex.getMessage());
        }

        return parsedProperties;
    }

    /**
     * Decrypts a given value.
     *
     * @param value The encrypted string
     * @return decrypted string
     */
    String decryptString(String value) {
        // Exact inverse of encryptString: Base64 decode, shift each char down by 10, then reverse
        // the order.
        String decrypted = value;
        try {
            byte[] decoded = Base64.decode(value.getBytes(), Base64.DEFAULT);
            decrypted = new String(decoded);
        } catch (Exception ex) {
            decrypted = value;
            Log.e("Could not decrypt the given string.");
            // Input that is not valid Base64 is returned unchanged; a null input also returns null
            // here.
            return decrypted;
        }

        try {
            StringBuilder tmp = new StringBuilder();
            for (int i = 0; i < decrypted.length(); ++i) {
                // Each char is lowered by 10 before reversal; with the encryptString example, "lk"
                // becomes "ba" and reverses to "ab".
                tmp.append((char) (decrypted.charAt(i) - 10));
            }
            StringBuilder rev = new StringBuilder(tmp.toString());
            decrypted = rev.reverse().toString();
        } catch (Exception ex) {
            Log.e("Could not decrypt the given string.");
        }

        return decrypted;
    }

    /**
     * Encrypts a given value.
     *
     * @param value The string to be encrypted
     * @return encrypted string
     */
    String encryptString(String value) {
        // Shifts each char up by 10, reverses the string, then Base64-encodes the platform-default
        // bytes without line breaks; "ab" becomes "kl", reversed "lk", encoded "bGs=".
        String encrypted = "";
        try {
            StringBuilder tmp = new StringBuilder();
            for (int i = 0; i < value.length(); ++i) {
                tmp.append((char) (value.charAt(i) + 10));
            }
            StringBuilder rev = new StringBuilder(tmp.toString());

            encrypted = Base64.encodeToString(rev.reverse().toString().getBytes(), Base64.NO_WRAP);
        } catch (Exception ex) {
            // Empty string, not null, is returned on failure, e.g. for a null input.
            encrypted = "";
            Log.e("Could not encrypt the given string.");
        }

        return encrypted;
    }

    /**
     * Parses a JSON string into a MAP
     *
     * @param jsonResponse the response
     * @return json MAP object
     */
    HashMap<String, String> parseJsonToMap(String jsonResponse) {
        HashMap<String, String> map = new HashMap<String, String>();
        try {
            JSONObject json = new JSONObject(jsonResponse);
            Iterator<?> keys = json.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                // Only top-level keys are read; getString turns numbers, booleans and nested
                // objects into their text, so nested JSON comes back as a string.
                map.put(key, json.getString(key));
            }
        } catch (Exception ex) {
            // On a parse error the map holds whatever keys were copied before the failure, often
            // none.
            Log.e("JSON Conversion failed. due to: " + ex.getMessage());
        }
        return map;
    }

    /**
     * Parses a JSON string into a JSON object
     *
     * @param jsonResponse the response
     * @return json object
     */
    static JSONObject parseJson(String jsonResponse) {
        JSONObject parsed = null;
        try {
            parsed = new JSONObject(jsonResponse);
        } catch (JSONException ex) {
            Log.e("parseJSON(): JSONException=" + ex.getMessage());
        } catch (Exception ex) {
            Log.e("parseJSON(): Exception=" + ex.getMessage());
        }

        // Null on any parse failure, so callers must check before use.
        return parsed;
    }

    static JSONObject toJson(Object object) {

        JSONObject jsonObject = new JSONObject();
        try {
            // getFields lists public fields including inherited ones; the exact equality below
            // keeps only fields that are public and nothing else, so static or final fields are
            // skipped.
            for (Field field : object.getClass().getFields()) {
                int modifiers = field.getModifiers();
                if (modifiers == Modifier.PUBLIC) {
                    com.galvovik.advantage.annotation.Label annotation = field.getAnnotation(com.galvovik.advantage.annotation.Label.class);
                    // A Label annotation on the field supplies the JSON key; otherwise the Java
                    // field name is used.
                    String fieldName = annotation != null ? annotation.value() : field.getName();
                    // Each field value is converted recursively; a value with no qualifying public
                    // fields, such as a String or number, gives an empty object and is stored as
                    // the raw value instead.
                    JSONObject fieldValue = toJson(field.get(object));
                    if (fieldValue.length() == 0) {
                        jsonObject.put(fieldName, field.get(object));
                    } else {
                        jsonObject.put(fieldName, fieldValue);
                    }
                }
            }
        } catch (Throwable ex) {
            Log.e("JSON Conversion failed. due to: " + ex);
        }

        return jsonObject;
    }

    String toSuccessJson(String method, Object result) {
        // Wraps the method name and result in a SuccessResult and serialises it with the same
        // reflective conversion.
        return DeviceBridge.toJson(new SuccessResult(method, result))
            .toString();
    }

    String toErrorJson(final String method, final int errorCode,
                       final String methodName) {
        // Builds the error reply the same way from an ErrorResult holding the method, the numeric
        // code and the method name.
        return DeviceBridge.toJson(new ErrorResult(method, errorCode, methodName)).toString();
    }
}
