/*
 * Collects device facts once and keeps them in static fields for other code to read. load builds a
 * set of installed package names, a SystemInfo snapshot of build, telephony, kernel, screen and
 * CPU details, a tablet flag, the screen density, whether the default locale equals Locale.PRC,
 * and whether the Play Store package is present. load must run before isInstalled or any static
 * field is read; until then the fields hold their initial values and sSystemInfo is null. The
 * /proc readers fall back to "Unavailable" when reading fails with an IOException.
 */
package com.torrario.ad.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class PhoneUtil {
    /**
     * Used as a set: key and value are both the package name, and only containsKey is ever read.
     */
    private static Map<String, String> sInstalledAppMap = new HashMap<String, String>();

    public static SystemInfo sSystemInfo;
    public static boolean sIsPad = false;
    public static int sPhoneDensity = DisplayMetrics.DENSITY_DEFAULT;
    public static boolean sInChinaPRC = false;

    public static boolean sGooglePlayInstalled = false;

    private static final String TAG = "====PhoneUtil====";

    /**
     * Runs every query in sequence on the caller's thread; calling it again adds newly found
     * packages but keeps ones from earlier calls, because the map is never cleared.
     */
    public static void load(Context context) {
        List<PackageInfo> installedPackageList = context.getPackageManager().getInstalledPackages(0);
        for(PackageInfo pkg : installedPackageList) {
            sInstalledAppMap.put(pkg.packageName, pkg.packageName);
        }

        sSystemInfo = querySystemInfo(context);

        sIsPad = isPad(context);
        sPhoneDensity = queryPhoneDensity(context);
        sInChinaPRC = Locale.PRC.equals(Locale.getDefault());

        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means the store is installed; otherwise the flag keeps its previous
            // value.
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            sGooglePlayInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.i(TAG, "google play not installed");
        }
    }

    /**
     * Computes the smallest screen width in dp, the shorter pixel side divided by the density
     * factor and truncated. For example, 1200x1920 px at density 2.0 gives 600 dp and returns
     * true, while 1080x1920 px at 3.0 gives 360 dp and returns false.
     */
    private static boolean isPad(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        int width = display.getHeight() < display.getWidth()? display.getHeight(): display.getWidth();
        int sw = (int)(width / metrics.density);
        return  sw >= 600;
    }

    /**
     * densityDpi is the bucketed dots-per-inch value, for example 160 for DENSITY_DEFAULT or 480
     * for a 3.0 density screen.
     */
    private static int queryPhoneDensity(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        return metrics.densityDpi;
    }

    /**
     * Reflects only packages seen during load or added through updateNewApp, so it returns false
     * for everything before load runs.
     */
    public static boolean isInstalled(String pkgName) {
        return sInstalledAppMap.containsKey(pkgName);
    }

    /**
     * Lets callers record a package installed after load, since the cached set is not rescanned.
     */
    public static void updateNewApp(String pkgName) {
        sInstalledAppMap.put(pkgName, pkgName);
    }

    /**
     * Build fields are always filled. phoneType and meidEsn stay null on devices without
     * FEATURE_TELEPHONY, and simSerial and operator also stay null when the SIM is absent.
     */
    public static SystemInfo querySystemInfo(Context context){
        PackageManager pkgManager = context.getPackageManager();
        SystemInfo systemInfo = new SystemInfo();
        systemInfo.manufacturer = Build.MANUFACTURER;
        systemInfo.brand = Build.BRAND;
        systemInfo.model = Build.MODEL;

        // Get phone data if applicable
        if (pkgManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Both branches read getDeviceId and differ only in the label, so any non-CDMA phone
            // type, including none, is labelled "GSM".
            if (TelephonyManager.PHONE_TYPE_CDMA == telephonyManager.getPhoneType()) {
                systemInfo.phoneType = "CDMA";
                systemInfo.meidEsn = telephonyManager.getDeviceId();
            } else  {
                systemInfo.phoneType = "GSM";
                systemInfo.meidEsn = telephonyManager.getDeviceId();
            }
            // Only SIM_STATE_ABSENT skips the SIM queries; states such as locked or unknown still
            // read the serial and operator.
            if (TelephonyManager.SIM_STATE_ABSENT != telephonyManager.getSimState()) {
                systemInfo.simSerial = telephonyManager.getSimSerialNumber();
                systemInfo.operator = telephonyManager.getNetworkOperator();
            }
        }

        // Android OS info
        systemInfo.firmware = Build.VERSION.RELEASE;
        systemInfo.kernel = getFormattedKernelVersion();

        // Other hardware info
        // Screen resolution
        systemInfo.display = context.getResources().getDisplayMetrics().widthPixels + "x" + context.getResources().getDisplayMetrics().heightPixels;
        systemInfo.cpuModel = getFormattedCpuInfo();
        // totalMemory is the Java heap currently reserved by this VM, not the device's physical
        // RAM.
        systemInfo.memory = Runtime.getRuntime().totalMemory();

        return systemInfo;
    }

    /**
     * Plain holder filled by querySystemInfo. toString joins name=value pairs with no separator
     * between them and does not include display.
     */
    static class SystemInfo {
        public String manufacturer;
        public String brand;
        public String model;
        public String phoneType;
        public String meidEsn;
        public String simSerial;
        public String operator;
        public String firmware;
        public String kernel;
        public String display;
        public String cpuModel;
        public long memory;

        @Override
        public String toString() {
            StringBuffer buffer = new StringBuffer();
            buffer.append("manufacturer=").append(manufacturer)
                    .append("brand=").append(brand)
                    .append("model=").append(model)
                    .append("phoneType=").append(phoneType)
                    .append("meidEsn=").append(meidEsn)
                    .append("simSerial=").append(simSerial)
                    .append("operator=").append(operator)
                    .append("firmware=").append(firmware)
                    .append("kernel=").append(kernel)
                    .append("cpuModel=").append(cpuModel)
                    .append("memory=").append(memory);
            return buffer.toString();
        }
    }

    /**
     * Reads only the first line of /proc/version and returns regex group 1, the kernel release.
     * For a line like "Linux version 3.4.0-perf (user@host) (gcc version 4.8 (GCC) ) #1 SMP
     * PREEMPT <timestamp>", the result is "3.4.0-perf".
     */
    private static String getFormattedKernelVersion() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/version"), 256);
            String procVersionStr;
            try {
                procVersionStr = reader.readLine();
                final String PROC_VERSION_REGEX =
                        "\\w+\\s+" /* ignore: Linux */ +
                                "\\w+\\s+" /* ignore: version */ +
                                "([^\\s]+)\\s+" /* group 1: 2.6.22-omap1 */ +
                                "\\(([^\\s@]+(?:@[^\\s.]+)?)[^)]*\\)\\s+" /* group 2: (xxxxxx@xxxxx.constant) */ +
                                "\\(.*?(?:\\(.*?\\)).*?\\)\\s+" /* ignore: (gcc ..) */ +
                                "([^\\s]+)\\s+" /* group 3: #26 */ +
                                "(?:PREEMPT\\s+)?" /* ignore: PREEMPT (optional) */ +
                                "(.+)"; /* group 4: date */
                final Pattern p = Pattern.compile(PROC_VERSION_REGEX);
                final Matcher m = p.matcher(procVersionStr);

                // matches() must cover the whole line, so any extra or missing section yields
                // "Unavailable" rather than a partial result.
                if (!m.matches()) {
                    Log.e(TAG, "Regex did not match on /proc/version: " + procVersionStr);
                    return "Unavailable";
                } else if (m.groupCount() < 4) {
                    Log.e(TAG, "Regex match on /proc/version only returned " + m.groupCount()
                            + " groups");
                    return "Unavailable";
                }
                else {
                    return m.group(1);
                }
            } finally {
                // The finally block closes the reader on every return path inside the inner try,
                // including the "Unavailable" returns.
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "IO Exception when getting kernel version for Device Info screen", e);
            return "Unavailable";
        }
    }

    /**
     * Takes the first line of /proc/cpuinfo, splits it at ':' and trims the second piece. For
     * example, "Processor : ARMv7 Processor rev 1 (v7l)" gives "ARMv7 Processor rev 1 (v7l)".
     */
    private static String getFormattedCpuInfo() {
        try {
            BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"), 256);
            try {
                return reader.readLine().split(":")[1].trim();
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "IO Exception when getting kernel version for Device Info screen", e);
            return "Unavailable";
        }
    }
}
