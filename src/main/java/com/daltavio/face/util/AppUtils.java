/*
 * Static helpers for a face app: network state and local address lookup, file decryption, string
 * encryption into hex, hex conversion, picking a writable storage directory, reading APK archives,
 * email checks, recursive delete, string preferences and duration formatting. The methods share no
 * mutable state; the only shared data are the constant key, IV and hex table. The hex helpers
 * carry the AES output: encryptToHex derives a key, encrypts, then hex-encodes, and decryptFromHex
 * runs the same steps in reverse. getCachePath and getFacePath both rely on findStoragePath and
 * fall back to the app's internal files directory when it finds nothing.
 */
package com.daltavio.face.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AppUtils {

    /**
     * Return codes of getNetworkType; TYPE_NONE means neither Wi-Fi nor mobile is in the CONNECTED
     * state.
     */
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 1;
    public static final int TYPE_MOBILE = 2;

    /**
     * Indexed by a 4-bit nibble (0 to 15) to give one uppercase hex digit.
     */
    private static final String HEX_CHARS = "0123456789ABCDEF";
    // Placeholder DES key (8 bytes)
    private static byte[] DES_KEY = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
    /**
     * Eight-byte CBC initialization vector used with DES_KEY in decryptFile; a file decrypts
     * correctly only if it was encrypted with this same key and IV.
     */
    private static byte[] DES_IV = new byte[] { 43, -122, 28, -29, -70, 0, -63, 127 };

    /**
     * Walks every interface and its addresses in enumeration order and returns the first address
     * that is not loopback, which may be IPv4 or IPv6. Returns null if there is no such address or
     * if a SocketException occurs.
     */
    public static String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface networkInterface = en.nextElement();

                for(Enumeration<InetAddress> enumIpAddress = networkInterface.getInetAddresses(); enumIpAddress.hasMoreElements();){
                    final InetAddress inetAddress = enumIpAddress.nextElement();

                    if (!inetAddress.isLoopbackAddress()){
                        return inetAddress.getHostAddress();
                    }
                }
            }
        } catch (final SocketException ex) {
        }

        return null;
    }

    /**
     * Streams src through a DES/CBC/PKCS5 cipher in decrypt mode into dst, 4096 bytes at a time.
     * The padding is checked and stripped only when the cipher stream is closed, so the output is
     * complete only after the finally block runs.
     */
    public static void decryptFile(File src, File dst) throws Exception {
        Cipher cipher = null;
        CipherOutputStream cos = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;

        try {
            cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            DESKeySpec keySpec = new DESKeySpec(DES_KEY);
            cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(keySpec), new IvParameterSpec(DES_IV));
            fis = new FileInputStream(src);
            fos = new FileOutputStream(dst);
            bis = new BufferedInputStream(fis);
            bos = new BufferedOutputStream(fos);
            cos = new CipherOutputStream(bos, cipher);

            byte[] block = new byte[4096];
            for (;;) {
                int read = bis.read(block, 0, block.length);
                if (-1 == read) {
                    break;
                }

                cos.write(block, 0, read);
            }
        } finally {
            // The cipher stream has to be closed first so that it writes the final decrypted block
            // into bos before the underlying streams are closed.
            if (cos != null) {
                cos.close();
            }
            if (bis != null) {
                bis.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (fis != null) {
                fis.close();
            }
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * The key string's bytes seed the key derivation, and the ciphertext comes back as uppercase
     * hex, two characters per byte.
     */
    public static String encryptToHex(String key, String src) throws Exception{
        return bytesToHex(aesEncrypt(deriveAesKey(key.getBytes()), src.getBytes()));
    }

    /**
     * Reverses encryptToHex: the hex is decoded to bytes, decrypted with a key derived the same
     * way, and turned into a String with the platform charset.
     */
    public static String decryptFromHex(String key, String hex) throws Exception{
        return new String(aesDecrypt(deriveAesKey(key.getBytes()), hexToBytes(hex)));
    }

    // Derives a 128-bit AES key from a SHA1PRNG seeded with the given bytes
    private static byte[] deriveAesKey(byte[] rawKey) throws Exception{
        KeyGenerator keyGen = KeyGenerator.getInstance("AES");
        SecureRandom random = SecureRandom.getInstance("SHA1PRNG");
        random.setSeed(rawKey);
        keyGen.init(128, random);
        return keyGen.generateKey().getEncoded();
    }

    /**
     * Uses the provider's default AES transformation; aesDecrypt must use the same transformation
     * string so the two stay compatible.
     */
    private static byte[] aesEncrypt(byte[] raw, byte[] src) throws Exception{
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
        return cipher.doFinal(src);
    }

    private static byte[] aesDecrypt(byte[] raw, byte[] encrypted) throws Exception{
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        Cipher cipher = Cipher.getInstance("AES");
        cipher.init(Cipher.DECRYPT_MODE, skeySpec);
        return cipher.doFinal(encrypted);
    }

    public static String stringToHex(String s) {
        return bytesToHex(s.getBytes());
    }

    public static String hexToString(String hex) {
        return new String(hexToBytes(hex));
    }

    /**
     * Reads two characters per byte, so an odd-length input drops its last character. Example:
     * "0aff" gives {10, -1}, because 0xff parses to 255 and byteValue wraps it to -1. A non-hex
     * pair throws NumberFormatException.
     */
    public static byte[] hexToBytes(String hex) {
        byte[] bts = new byte[hex.length() / 2];
        for (int i = 0; i < bts.length; i++) {
            bts[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bts;
    }

    /**
     * A null array gives the empty string rather than an exception.
     */
    public static String bytesToHex(byte[] bytes) {
        if (bytes != null) {
            StringBuffer sb = new StringBuffer(bytes.length * 2);
            for (int i = 0; i < bytes.length; i++) {
                appendHexByte(sb, bytes[i]);
            }
            return sb.toString();
        }
        return "";
    }

    private static void appendHexByte(StringBuffer buf, byte b) {
        // The mask after each shift discards sign extension. Example: byte -1 becomes int -1, and
        // -1 >> 4 is still -1, so without & 0x0f the index would be negative; with the mask both
        // nibbles are 15 and the output is "FF".
        buf.append(HEX_CHARS.charAt(((int) b >> 4) & 0x0f)).append(HEX_CHARS.charAt(((int) b) & 0x0f));
    }

    /**
     * Returns "<base>/face/cache" with no trailing slash, or the base path itself if the directory
     * can neither be found nor created. The base is the storage path, or internal files storage
     * when findStoragePath returns "".
     */
    public static String getCachePath(Context context) {
        String path = findStoragePath();
        if (path.equals("")) {
            path = context.getFilesDir().getPath();
        }
        String tmp = path + "/" + "face/cache";
        File dir = new File(tmp);
        boolean ok = dir.exists() || dir.mkdirs();
        return ok ? tmp : path;
    }

    /**
     * Works like getCachePath but returns "<base>/face/" with a trailing slash.
     */
    public static String getFacePath(Context context) {
        String path = findStoragePath();
        if (path.equals("")) {
            path = context.getFilesDir().getPath();
        }
        String tmp = path + "/" + "face/";
        File dir = new File(tmp);
        boolean ok = dir.exists() || dir.mkdirs();
        return ok ? tmp : path;
    }

    /**
     * Tries candidates in this order: sdcard dev_mount entries in vold.fstab; SECONDARY_STORAGE
     * (first entry) or EXTERNAL_STORAGE, but only if reading the fstab throws; the external
     * storage directory; then each entry in that directory's parent. The first candidate that
     * exists, is writable and has more than 20 MiB free is returned. If none qualifies, the result
     * is "".
     */
    public static String findStoragePath() {
        String ePath = "";

        try {
            FileReader fileReader = new FileReader ( "/system/etc/vold.fstab" ) ;
            BufferedReader reader = new BufferedReader ( fileReader ) ;

            while ( reader.ready ( ) ) {
                String tmp = reader.readLine ( ) .trim ( ) ;

                if ( tmp.startsWith ( "dev_mount" ) ) {
                    String strings[ ] = tmp.split ( " " ) ;

                    // A matching line needs at least five space-separated fields, with the label
                    // starting with "sdcard"; the third field is the mount point.
                    if ( strings.length >= 5 && strings[ 0 ].equals ( "dev_mount" ) && strings[ 1 ].startsWith ( "sdcard" ) ) {
                        reader.close ( ) ;
                        ePath = strings[ 2 ];

                        if ( fileExists ( ePath ) && new File ( ePath ).canWrite ( ) ) {
                            StatFs statFs = new StatFs ( ePath ) ;
                            // The cast makes the multiplication long, so large volumes do not
                            // overflow int. Example: 10000 free blocks × 4096 bytes = 40,960,000
                            // bytes, /1024/1024 = 39 MiB, which passes the > 20 check.
                            long usable = ( statFs.getAvailableBlocks ( ) * ( long ) statFs.getBlockSize ( ) ) / 1024 / 1024 ;

                            if ( usable > 20 ) {
                                return ePath ;
                            }
                        }
                    }
                }
            }
            reader.close ( ) ;
        } catch ( Exception e ) {
            ePath = "" ;
            Map < String, String > envs = System.getenv ( ) ;

            if ( envs.containsKey ( "SECONDARY_STORAGE" ) ) {
                // The variable may list several colon-separated paths; only the first is tried, so
                // "/x:/y" gives "/x".
                ePath = envs.get ( "SECONDARY_STORAGE" ).split ( ":" ) [ 0 ];
            } else if ( envs.containsKey ( "EXTERNAL_STORAGE" ) ) {
                ePath = envs.get ( "EXTERNAL_STORAGE" ) ;
            }

            if ( fileExists ( ePath ) && new File ( ePath ).canWrite ( ) ) {
                StatFs statFs = new StatFs ( ePath ) ;
                long usable = ( statFs.getAvailableBlocks ( ) * ( long ) statFs.getBlockSize ( ) ) / 1024 / 1024 ;

                if ( usable > 20 ) {
                    return ePath ;
                }
            }
        }

        ePath = Environment.getExternalStorageDirectory ( ) .getPath ( ) ;

        if ( fileExists ( ePath ) && new File ( ePath ).canWrite ( ) ) {
            StatFs statFs = new StatFs ( ePath ) ;
            long usable = ( statFs.getAvailableBlocks ( ) * ( long ) statFs.getBlockSize ( ) ) / 1024 / 1024 ;

            if ( usable > 20 ) {
                return ePath ;
            }
        }

        File rootFile = Environment. getExternalStorageDirectory ( ) ;

        if ( rootFile != null ) {
            // Last resort: scans siblings of the external storage directory, and the null check
            // covers a parent that cannot be listed.
            File[] files = rootFile.getParentFile ( ) .listFiles ( ) ;

            for ( int i = 0 ; files != null && i < files.length; i++ ) {
                if ( files[i].canWrite ( ) && fileExists ( files[i].getPath ( ) ) ) {
                    StatFs statFs = new StatFs ( files[i].getPath ( ) ) ;
                    long usable = ( long ) statFs.getBlockSize ( ) * statFs.getAvailableBlocks ( ) / 1024 / 1024 ;

                    if ( usable > 20 ) {
                        return files[i].getPath ( ) ;
                    }
                }
            }
        }

        return "" ;
    }

    private static boolean fileExists(String fileName) {
        return new File(fileName).exists();
    }

    public static String getWifiMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        return info.getMacAddress();
    }

    /**
     * Builds a Resources object for an APK file that is not installed. It creates an AssetManager
     * reflectively, adds the APK path to it, and pairs it with the current display metrics and
     * configuration, so lookups resolve for this screen and locale.
     */
    public static Resources loadApkResources(Context context, String apk) throws Exception {
        Class<?> clazz = Class.forName("android.content.res.AssetManager");
        Object assetMgr = clazz.getConstructor((Class<?>[])null).newInstance((Object[])null);

        clazz.getDeclaredMethod("addAssetPath", String.class).invoke(assetMgr, apk);
        Resources superRes = context.getResources();

        Constructor<?> c = Resources.class.getConstructor(new Class[] { assetMgr.getClass(), superRes.getDisplayMetrics().getClass(), superRes.getConfiguration().getClass() });
        return (Resources) c.newInstance(new Object[] { assetMgr, superRes.getDisplayMetrics(), superRes.getConfiguration() });
    }

    public static Drawable getApkIcon(Context context, String apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);

        if (pkgInfo != null) {
            ApplicationInfo appInfo = pkgInfo.applicationInfo;

            // The archive info has no source paths of its own; setting both to the APK file lets
            // loadIcon read the icon from that archive.
            appInfo.sourceDir = apk;
            appInfo.publicSourceDir = apk;
            return appInfo.loadIcon(pm);
        }

        return null;
    }

    public static String getApkPackageName(Context context, String apk) {
        PackageManager pm = context.getPackageManager();
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apk, PackageManager.GET_ACTIVITIES);

        if (pkgInfo != null) {
            return pkgInfo.packageName;
        }

        return null;
    }

    /**
     * True only when the active network reports connected and its state is CONNECTED; any
     * exception is treated as not connected.
     */
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            if (cm != null) {
                NetworkInfo info = cm.getActiveNetworkInfo();

                if (info != null && info.isConnected()) {
                    NetworkInfo.State state = info.getState();

                    if (state == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }

        return false;
    }

    public static boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile ("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        return pattern.matcher(email).matches();
    }

    /**
     * Null, empty or nonexistent paths count as success. For a directory, failures on its children
     * are ignored, and the result is whether the directory itself was deleted, which fails while
     * any child remains. A path that exists but is neither a file nor a directory returns false.
     */
    public static boolean deleteRecursively(String filename) {
        if (filename == null || filename.length() == 0) {
            return true;
        }

        File file = new File(filename);

        if(file.exists()) {
            if (file.isFile()) {
                return file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();

                for (File tmp : files) {
                    if (tmp.isFile()) {
                        tmp.delete();
                    } else if (tmp.isDirectory()) {
                        deleteRecursively(tmp.getAbsolutePath());
                    }
                }

                return file.delete();
            }
        } else {
            return true;
        }

        return false;
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("chengquan", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit writes synchronously; its boolean result is discarded.
        editor.commit();
    }

    public static String getPreference(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("chengquan", Context.MODE_PRIVATE);
        // A missing key gives the string "0", not null.
        return preferences.getString(key, "0");
    }

    public static String getPreferenceOrDefault(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences("chengquan", Context.MODE_PRIVATE);
        return preferences.getString(key, defaultValue);
    }

    /**
     * Milliseconds are truncated to whole seconds, and hours appear only when nonzero. Example:
     * 3,725,000 ms is 3725 s, giving "01:02:05"; 65,000 ms gives "01:05".
     */
    public static String formatDuration(long duration) {
        int totalSeconds = (int) (duration / 1000);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        if (hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        } else {
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    public static int getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        // Wi-Fi is checked first, so when both networks are connected the result is TYPE_WIFI.
        if ((wifiNetInfo != null) && wifiNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            return TYPE_WIFI;
        }

        if ((mobileNetInfo != null) && mobileNetInfo.getState() == NetworkInfo.State.CONNECTED){
            return TYPE_MOBILE;
        }

        return TYPE_NONE;
    }

    public static boolean isMobileConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileNetInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if ((mobileNetInfo != null) && mobileNetInfo.getState() == NetworkInfo.State.CONNECTED) {
            return true;
        }

        return false;
    }

}
