/*
 * Checks a server for a newer build, downloads it and offers to install it, through a chain of
 * callbacks. checkUpdate reads the installed version and calls queryUpdate. Its JSON reply,
 * handled by CheckUpdateCallback, sets updateInfo, and when a newer packageCode is found,
 * fetchUpdateInfo loads an XML description that parseUpdateXml uses to rewrite the APK URL before
 * showUpdateDialog prompts the user. Confirming runs downloadApk, whose ApkDownloadCallback calls
 * showInstallDialog; both that dialog and installApk go ahead only when the file's package name
 * and signatures match the installed app. The callbacks and dialog listeners share the
 * package-level fields context, dialog, updateInfo, listener and manualCheck.
 */
package com.daltavio.face.manager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.b.a.c_2;
import com.daltavio.face.R;
import com.daltavio.face.listener.ICheckUpdateListener;
import com.daltavio.face.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class UpdateChecker {
    private static UpdateChecker instance;
    /**
     * Filled by checkUpdate; CheckUpdateCallback compares the server's packageCode with
     * versionCode, and the update dialog shows versionName.
     */
    private static String versionName;
    static int versionCode;
    static String TAG = "自动升级TAG:";
    Context context;
    boolean manualCheck;
    /**
     * Holds whichever dialog was shown last, either the update prompt or the install prompt; the
     * button listeners dismiss it through this field.
     */
    AlertDialog dialog;
    private SharedPreferences prefs;
    /**
     * deviceId is loaded by queryUpdate and reused by notifyUpdateFinished; userId is never
     * assigned in this class, so the userid parameter is left out there.
     */
    private String deviceId = "";
    private String userId = "";
    ICheckUpdateListener listener;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static UpdateChecker getInstance() {
        if (instance == null) {
            instance = new UpdateChecker();
        }
        return instance;
    }

    /**
     * Only stores the context, which later dialogs and package lookups use.
     */
    public void setContext(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unused")
    public void attachContext(Context context) {
        this.context = context;
    }

    /**
     * manual decides whether an up-to-date result or a failed parse shows a toast. If the app's
     * own package cannot be found, no query is sent and the listener is never called.
     */
    public void checkUpdate(Context context, ICheckUpdateListener listener, boolean manual) {
        this.context = context;
        manualCheck = manual;
        this.listener = listener;
        PackageManager manager = context.getPackageManager();
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
            versionName = info.versionName;
            queryUpdate(versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    protected void queryUpdate(int version) {
        // Reads the devices_id registered by HeartbeatManager from the same preferences file; an
        // empty string is sent when none is stored.
        prefs = context.getSharedPreferences("devices_info_47", Context.MODE_PRIVATE);
        deviceId = prefs.getString("devices_id", null);
        if (deviceId == null) {
            deviceId = "";
        }

        String baseUrl = "http://www.appserver.example/fbsapi/api/update/checkupdate?type=XEBL&versioncode="
                + String.valueOf(version) +
                "&isPub=1&deviceid=" + deviceId + "&ilikeit=0";

        c_2 http = new c_2();
        http.b(1000 * 10);
        // The reply is handled by CheckUpdateCallback, not returned here.
        http.a(com.b.a.e.b.c_2.a.GET, baseUrl, new CheckUpdateCallback(this));
    }


    /**
     * The reply goes to UpdateInfoCallback, which runs parseUpdateXml and then showUpdateDialog.
     */
    protected void fetchUpdateInfo(final String url) {
        c_2 http = new c_2();
        http.b(1000 * 10);
        http.a(com.b.a.e.b.c_2.a.GET, url, new UpdateInfoCallback(this));

    }

    /**
     * Confirm runs downloadApk through UpdateNowListener; cancel dismisses the dialog and calls
     * notifyUpdateFinished through SkipUpdateListener. Any failure while building or showing the
     * dialog is ignored, and the listener is not called.
     */
    protected void showUpdateDialog(UpdateInfo update) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage("软件有更新，当前版本：" + versionName
                    + ", 最新版本：" + update.getVersionName() + ",点击确定更新应用！")
                    .setTitle("提示")
                    .setPositiveButton("确认", new UpdateNowListener(this))
                    .setNegativeButton("取消", new SkipUpdateListener(this));
            dialog = builder.create();
            dialog.show();
        } catch (Throwable e) {
        }
    }

    /**
     * Set by CheckUpdateCallback, its URL rewritten by parseUpdateXml, and read by downloadApk,
     * showInstallDialog and notifyUpdateFinished.
     */
    UpdateInfo updateInfo;

    /**
     * A non-static inner class, so it is created through an UpdateChecker instance, as
     * CheckUpdateCallback does with updater.new. The constructor does not take id, which defaults
     * to an empty string and is set afterwards.
     */
    public class UpdateInfo {
        private int packageCode;
        private int isPub;
        private int forceUpdate;
        private String downloadUrl;
        private String versionName;
        private String id = "";

        public UpdateInfo(int packageCode, int isPub, int forceUpdate, String downloadUrl, String versionName) {
            super();
            this.packageCode = packageCode;
            this.isPub = isPub;
            this.forceUpdate = forceUpdate;
            this.downloadUrl = downloadUrl;
            this.versionName = versionName;
        }

        public int getPackageCode() {
            return packageCode;
        }

        public void setPackageCode(int packageCode) {
            this.packageCode = packageCode;
        }

        public int getIsPub() {
            return isPub;
        }

        public void setIsPub(int isPub) {
            this.isPub = isPub;
        }

        public int getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(int forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        public void setDownloadUrl(String downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public String getVersionName() {
            return versionName;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

    }

    /**
     * The file name is the last path segment of the download URL, saved under the app cache path.
     * For example, a URL ending in /app-13.apk is saved as app-13.apk there. Any existing file
     * with that name is deleted first, so the download does not find an old copy.
     */
    protected void downloadApk() {
        String[] param = updateInfo.getDownloadUrl().split("/");
        String name = param[param.length - 1];
        String apkPath = AppUtils.getCachePath(context) + "/" + name;

        File file = new File(apkPath);
        if (file.exists()) {
            file.delete();
        }
        String url = updateInfo.getDownloadUrl();
        c_2 http = new c_2();
        http.e(3);
        http.a(url, apkPath, true, false, new ApkDownloadCallback(this, apkPath));
    }

    /**
     * A downloaded file whose package name or signatures do not match the installed app is
     * deleted, and no dialog appears.
     */
    protected void showInstallDialog(final String apkPath) {
        if (!matchesInstalledPackage(apkPath)) {
            new File(apkPath).delete();
            return;
        }
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(context.getString(R.string.app_name) + "新版本已下载，点击确定安装！"
                    + ", 新版本号：" + updateInfo.getVersionName())
                    .setTitle("提示")
                    .setPositiveButton("确认", new InstallNowListener(this, apkPath))
                    .setNegativeButton("取消", new CancelInstallListener(this));
            dialog = builder.create();
            dialog.show();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the archive's package info with signatures and requires a non-empty signature array,
     * the same package name as this app, and signature arrays equal element by element to those of
     * the installed package. Any missing piece returns false, and so does a failed lookup of the
     * installed package.
     */
    private boolean matchesInstalledPackage(String apkPath) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Checks again at click time, so a file replaced after the dialog appeared is not installed.
     * It then opens the file through an ACTION_VIEW intent with the package-archive MIME type and
     * a file Uri.
     */
    protected void installApk(String apkPath) {
        if (!matchesInstalledPackage(apkPath)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)),
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @SuppressLint("NewApi")
    final UpdateInfo parseUpdateXml(String xmlString) {
        UpdateInfo info = null;
        try {
            if (xmlString != null) {
                ByteArrayInputStream inputStream = null;
                if (xmlString != null && !xmlString.trim().equals("")) {
                    inputStream = new ByteArrayInputStream(xmlString.getBytes());
                }

                if (inputStream != null) {
                    String apkName = "";
                    String md5 = "";

                    String increased = null;
                    String majorization = null;
                    XmlPullParserFactory pullParserFactory = null;
                    XmlPullParser parser = null;

                    pullParserFactory = XmlPullParserFactory.newInstance();
                    pullParserFactory.setNamespaceAware(true);
                    try {
                        parser = pullParserFactory.newPullParser();
                        parser.setInput(inputStream, "UTF-8");
                        int type = parser.getEventType();
                        while (type != XmlPullParser.END_DOCUMENT) {

                            switch (type) {
                                case XmlPullParser.START_TAG:
                                    String tag = parser.getName();
                                    if (tag.equals("name")) {
                                        apkName = parser.nextText();
                                    } else if (tag.equals("md5")) {
                                        md5 = parser.nextText();
                                    } else if (tag.equals("increased")) {
                                        increased = parser.nextText();
                                    } else if (tag.equals("majorization")) {
                                        majorization = parser.nextText();
                                    } else {
                                        // Other start tags only advance the parser; the known tags
                                        // are already moved past their text by nextText.
                                        type = parser.next();
                                        continue;
                                    }

                                    break;
                                default:
                                    break;
                            }
                            type = parser.next();
                        }

                        if (apkName.contains(".apk")) {

                            if (increased != null) {
                                increased = increased.replaceAll("<br>", "\r\n");
                            }

                            if (majorization != null) {
                                majorization = majorization.replaceAll("<br>", "\r\n");
                            }

                            String downloadurl = updateInfo.getDownloadUrl()
                                    .replace("configuration.xml", apkName)
                                    .replace("Configuration.xml", apkName);
                            if (md5 != null && downloadurl != null && !md5.isEmpty() && !downloadurl.isEmpty()) {
                                updateInfo.setDownloadUrl(downloadurl);
                                return updateInfo;
                            }
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return info;

    }

    /**
     * Sends a GET with updatePkgId from updateInfo and deviceid, plus userid when one is set, and
     * passes no callback, so its outcome is not observed. It does nothing until a check has set
     * updateInfo. It is called after a finished or failed download and when the update prompt is
     * cancelled.
     */
    final void notifyUpdateFinished() {
        if (updateInfo != null) {
            String url = "http://www.appserver.example/fbsapi/api/update/pubapi/notifyupdatefinished_new?";
            url += "updatePkgId=" + updateInfo.getId();
            url += "&deviceid=" + deviceId;
            if (userId != null && userId.length() > 0) {
                url += "&userid=" + userId;
            }
            c_2 http = new c_2();
            http.b(1000 * 10);
            http.a(com.b.a.e.b.c_2.a.GET, url, (com.b.a.e.a.d) null);
        }
    }

}
