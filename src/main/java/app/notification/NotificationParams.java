/*
 * Wraps one object of a type that depends on the constructor: a copy of a push-message Bundle, an
 * options container set up for the preview use case, a registered quirk, dynamic range profiles,
 * an image plane or a closable resource. Bundle reads go through getString, which also tries the
 * long "gcm.notification." form of a "gcm.n." key, and the typed getters parse its result, log bad
 * values and return null. Every other method casts wrapped to the type it expects, so a call that
 * does not match the wrapped object throws ClassCastException.
 */
package app.notification;

import android.content.res.Resources;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.Image;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.camera.camera2.internal.compat.quirk.SmallDisplaySizeQuirk;

import util.Preconditions;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.MissingFormatArgumentException;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;

import camera.ManagedResource;
import camera.PreviewUseCase;

import config.CameraConfig;
import config.CameraOptions;
import config.OptionKey;
import config.OptionsAdapter;
import config.OptionsBuilder;
import config.OptionsContainer;
import config.OptionsConverter;
import config.ResultConsumer;
import config.UseCaseType;

import builder.ConfigMarker;
import callback.ThrowableCloser;
import dynamicrange.DynamicRangeProfilesCompat;
import dynamicrange.DynamicRangesDefault;
import quirk.QuirkRegistry;
import target.ConfigKeys;

/**
 * Which of the interface methods work depends on what the constructor stored in wrapped.
 */
public final class NotificationParams implements ConfigMarker, ResultConsumer, ThrowableCloser {
    /**
     * Set by every constructor except the no-argument one, which leaves it null.
     */
    public Object wrapped;

    public NotificationParams(Object wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Copies the bundle, so later changes to the caller's bundle are not seen here; a null bundle
     * throws a NullPointerException with the message "data".
     */
    public NotificationParams(Bundle bundle) {
        if (bundle == null) {
            throw new NullPointerException("data");
        }
        this.wrapped = new Bundle(bundle);
    }

    // Keeps only the analytics keys ("google.c.a.") and the sender.
    public Bundle filterBundle() {
        Bundle bundle = (Bundle) this.wrapped;
        // Keys are removed from a copy while the original's key set is iterated, so the set being
        // walked is never changed mid-loop.
        Bundle filtered = new Bundle(bundle);
        for (String key : bundle.keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                filtered.remove(key);
            }
        }
        return filtered;
    }

    /**
     * Only the exact string "1" under "gcm.n.e" or "gcm.notification.e" counts, so "true" gives
     * false here even though getBoolean would accept it.
     */
    public static boolean hasNotificationFlag(Bundle eventBundle) {
        return "1".equals(eventBundle.getString("gcm.n.e")) || "1".equals(eventBundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    public boolean getBoolean(String key) {
        String string = getString(key);
        // True for "1" or any casing of "true"; a missing key gives null, which parseBoolean turns
        // into false.
        return "1".equals(string) || Boolean.parseBoolean(string);
    }

    /**
     * Missing, empty or non-numeric values give null; the warning names the key without its
     * "gcm.n." prefix.
     */
    public Integer getInteger(String key) {
        String string = getString(key);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return Integer.valueOf(Integer.parseInt(string));
        } catch (NumberFormatException unused) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix(key) + "(" + string + ") into an int");
            return null;
        }
    }

    public JSONArray getJsonArray(String key) {
        String string = getString(key);
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return new JSONArray(string);
        } catch (JSONException unused) {
            Log.w("NotificationParams", "Malformed JSON for key " + stripNotificationPrefix(key) + ": " + string + ", falling back to default");
            return null;
        }
    }

    /**
     * Expects exactly three entries: a colour string and two integers, for example ["#FF0000",
     * 1000, 500] gives {0xFFFF0000, 1000, 500}. A colour equal to Color.BLACK, a colour string
     * parseColor cannot read, or a length other than three gives null with a warning.
     */
    public int[] getLightSettings() {
        JSONArray jsonArray = getJsonArray("gcm.n.light_settings");
        if (jsonArray == null) {
            return null;
        }
        int[] lightSettings = new int[3];
        try {
            if (jsonArray.length() != 3) {
                throw new JSONException("lightSettings don't have all three fields");
            }
            int parseColor = Color.parseColor(jsonArray.optString(0));
            if (parseColor == Color.BLACK) {
                throw new IllegalArgumentException("Transparent color is invalid");
            }
            lightSettings[0] = parseColor;
            // optInt gives 0 for an entry that is not a number.
            lightSettings[1] = jsonArray.optInt(1);
            lightSettings[2] = jsonArray.optInt(2);
            return lightSettings;
        } catch (IllegalArgumentException e) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". " + e.getMessage() + ". Skipping setting LightSettings");
            return null;
        } catch (JSONException unused) {
            Log.w("NotificationParams", "LightSettings is invalid: " + jsonArray + ". Skipping setting LightSettings");
            return null;
        }
    }

    /**
     * Reads the JSON array under the key plus "_loc_args", for example "gcm.n.title_loc_args",
     * turning every entry into its string form; a missing or malformed array gives null.
     */
    public Object[] getLocalizedArgs(String key) {
        JSONArray jsonArray = getJsonArray(key.concat("_loc_args"));
        if (jsonArray == null) {
            return null;
        }
        int length = jsonArray.length();
        String[] strArr = new String[length];
        for (int i = 0; i < length; i++) {
            strArr[i] = jsonArray.optString(i);
        }
        return strArr;
    }

    public String getLocalizationKey(String key) {
        return getString(key.concat("_loc_key"));
    }

    /**
     * packageName is the package used to look up the resource. A literal value wins, then a string
     * resource named by the "_loc_key" entry, formatted with the "_loc_args" entries if there are
     * any. Every failure gives null.
     */
    public String getLocalizedString(Resources resources, String packageName, String key) {
        String string = getString(key);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        String localizationKey = getLocalizationKey(key);
        if (TextUtils.isEmpty(localizationKey)) {
            return null;
        }
        // getIdentifier returns 0 when the package has no string resource of that name.
        int identifier = resources.getIdentifier(localizationKey, "string", packageName);
        if (identifier == 0) {
            Log.w("NotificationParams", stripNotificationPrefix(key.concat("_loc_key")) + " resource not found: " + key + " Default value will be used.");
            return null;
        }
        Object[] localizedArgs = getLocalizedArgs(key);
        if (localizedArgs == null) {
            return resources.getString(identifier);
        }
        try {
            // Fewer arguments than the format string needs throws MissingFormatArgumentException,
            // which falls back to null.
            return resources.getString(identifier, localizedArgs);
        } catch (MissingFormatArgumentException e) {
            Log.w("NotificationParams", "Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(localizedArgs) + " Default value will be used.", e);
            return null;
        }
    }

    /**
     * Needs at least two entries, so an array of one or none gives null; a non-numeric entry
     * becomes 0 through optLong.
     */
    public long[] getVibrateTimings() {
        JSONArray jsonArray = getJsonArray("gcm.n.vibrate_timings");
        if (jsonArray == null) {
            return null;
        }
        try {
            if (jsonArray.length() <= 1) {
                throw new JSONException("vibrateTimings have invalid length");
            }
            int length = jsonArray.length();
            long[] timings = new long[length];
            for (int i = 0; i < length; i++) {
                timings[i] = jsonArray.optLong(i);
            }
            return timings;
        } catch (NumberFormatException | JSONException unused) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: " + jsonArray + ". Skipping setting vibrateTimings.");
            return null;
        }
    }

    // Falls back to the "gcm.notification." form of a "gcm.n." key.
    public String getString(String key) {
        // The fallback is tried only when the exact key is absent; for "gcm.n.title" with only
        // "gcm.notification.title" present, the latter is read, and with neither present the
        // result is null.
        if (!((Bundle) this.wrapped).containsKey(key) && key.startsWith("gcm.n.")) {
            String substring = !key.startsWith("gcm.n.") ? key : key.replace("gcm.n.", "gcm.notification.");
            if (((Bundle) this.wrapped).containsKey(substring)) {
                key = substring;
            }
        }
        return ((Bundle) this.wrapped).getString(key);
    }

    /**
     * Drops the six characters of "gcm.n.", so "gcm.n.title" becomes "title"; other keys pass
     * through unchanged.
     */
    public static String stripNotificationPrefix(String key) {
        return key.startsWith("gcm.n.") ? key.substring(6) : key;
    }

    /**
     * Missing, empty or non-numeric values give null, with a warning for the non-numeric case.
     */
    public Long getEventTime() {
        String string = getString("gcm.n.event_time");
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        try {
            return Long.valueOf(Long.parseLong(string));
        } catch (NumberFormatException unused) {
            Log.w("NotificationParams", "Couldn't parse value of " + stripNotificationPrefix("gcm.n.event_time") + "(" + string + ") into a long");
            return null;
        }
    }

    public NotificationParams(int code) {
        initFromCode(code);
    }

    public NotificationParams(OptionsContainer optionsContainer) {
        initFromOptions(optionsContainer);
    }

    /**
     * Code 8 builds default preview options from a new container; any other code stores the
     * SmallDisplaySizeQuirk looked up in the quirk registry.
     */
    private void initFromCode(int code) {
        switch (code) {
            default:
                final SmallDisplaySizeQuirk smallDisplaySizeQuirk = (SmallDisplaySizeQuirk) QuirkRegistry.quirks.getQuirk(SmallDisplaySizeQuirk.class);
                this.wrapped = smallDisplaySizeQuirk;
                break;
            case 8:
                initFromOptions(OptionsContainer.create());
                break;
        }
    }

    /**
     * Fills in the preview defaults on the given container in place. A lookup that throws
     * IllegalArgumentException counts as an absent option.
     */
    private void initFromOptions(OptionsContainer optionsContainer) {
        Class cls = null;
        this.wrapped = optionsContainer;
        OptionKey targetClassKey = ConfigKeys.TARGET_CLASS;
        try {
            cls = (Class) optionsContainer.retrieveOption(targetClassKey);
        } catch (IllegalArgumentException unused) {
        }
        // The target class is checked before it is overwritten, so a container already aimed at
        // another use case is refused instead of silently retargeted.
        if (cls != null && !cls.equals(PreviewUseCase.class)) {
            throw new IllegalArgumentException("Invalid target class configuration for " + this + ": " + cls);
        }
        ((OptionsContainer) this.wrapped).insertOption(OptionsBuilder.USE_CASE_TYPE, UseCaseType.PREVIEW);
        ((OptionsContainer) this.wrapped).insertOption(ConfigKeys.TARGET_CLASS, PreviewUseCase.class);
        OptionsContainer optionsContainer2 = (OptionsContainer) this.wrapped;
        Object id = null;
        try {
            id = optionsContainer2.retrieveOption(ConfigKeys.ID);
        } catch (IllegalArgumentException unused2) {
        }
        // A missing ID becomes the preview class's canonical name, a dash and a random UUID, so
        // each such configuration gets a distinct ID.
        if (id == null) {
            String canonicalName = PreviewUseCase.class.getCanonicalName();
            ((OptionsContainer) this.wrapped).insertOption(ConfigKeys.ID, canonicalName + "-" + UUID.randomUUID());
        }
        // -1 marks a missing mode, so a stored -1 is also replaced by 2.
        int mode = -1;
        try {
            mode = ((Integer) optionsContainer.retrieveOption(CameraOptions.MODE)).intValue();
        } catch (IllegalArgumentException unused3) {
        }
        if (mode == -1) {
            optionsContainer.insertOption(CameraOptions.MODE, 2);
        }
    }

    public NotificationParams() {
    }

    /**
     * The throwable argument is ignored; the wrapped resource is closed and anything it throws is
     * rethrown unchanged, checked exceptions included.
     */
    @Override
    public void close(Throwable th) {
        try {
            ((ManagedResource) this.wrapped).close();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception leaves without being
        // declared; the return type only lets callers write "throw".
        throw (T) thrown;
    }

    /**
     * On API 33 or higher with profiles reported by the camera, the profiles are wrapped in a
     * compat object; otherwise the shared default instance is returned.
     */
    public static NotificationParams fromCameraCharacteristics(CharacteristicsReader cameraCharacteristics) {
        NotificationParams notificationParams = null;
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
            DynamicRangeProfiles dynamicRangeProfiles = (DynamicRangeProfiles) cameraCharacteristics.get(CameraCharacteristics.REQUEST_AVAILABLE_DYNAMIC_RANGE_PROFILES);
            if (dynamicRangeProfiles != null) {
                Preconditions.checkArgument("DynamicRangeProfiles can only be converted to DynamicRangesCompat on API 33 or higher.", sdkVersion >= Build.VERSION_CODES.TIRAMISU);
                notificationParams = new NotificationParams(new DynamicRangeProfilesCompat(dynamicRangeProfiles));
            }
        }
        if (notificationParams == null) {
            return DynamicRangesDefault.INSTANCE;
        }
        return notificationParams;
    }

    /**
     * These three accessors need an Image.Plane in wrapped and forward to it.
     */
    public ByteBuffer getBuffer() {
        return ((Image.Plane) this.wrapped).getBuffer();
    }

    public int getPixelStride() {
        return ((Image.Plane) this.wrapped).getPixelStride();
    }

    public int getRowStride() {
        return ((Image.Plane) this.wrapped).getRowStride();
    }

    /**
     * Casting to Void accepts only null; any other result throws ClassCastException.
     */
    @Override
    public void consume(Object result) {
        Void unused = (Void) result;
    }

    @Override
    public CameraConfig getConfig() {
        return (OptionsContainer) this.wrapped;
    }

    @Override
    public OptionsBuilder getOptions() {
        // Builds a new builder adapter over a conversion of the wrapped container each time it is
        // called.
        return new OptionsAdapter(OptionsConverter.convert((OptionsContainer) this.wrapped));
    }
}
