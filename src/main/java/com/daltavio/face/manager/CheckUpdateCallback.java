/*
 * Handles the reply to UpdateChecker.queryUpdate. The listener is told the check finished before
 * the body is parsed; the body is read as JSON, and the first entry of its list array becomes
 * UpdateChecker.updateInfo. When that entry's packageCode is above the installed versionCode, the
 * file URL is fetched through fetchUpdateInfo; otherwise, on a manual check, a toast is shown.
 */
package com.daltavio.face.manager;

import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

class CheckUpdateCallback
        extends com.b.a.e.a.d<String> {
    final UpdateChecker updater;

    CheckUpdateCallback(UpdateChecker updater) {
        this.updater = updater;
    }

    @Override
    public void d() {
    }

    @Override
    public void a(long total, long current, boolean isUploading) {
    }

    @Override
    public void a(com.b.a.e.e<String> response) {
        if (updater.listener != null) {
            updater.listener.onCheckFinish(true);
        }
        try {
            // A parse problem, such as a missing list, an empty array or a missing key, ends in
            // the catch, which on a manual check shows the same toast as an up-to-date result.
            JSONObject obj = new JSONObject(response.a);
            Log.d(UpdateChecker.TAG, obj.toString());
            JSONArray jsonArray = obj.getJSONArray("list");
            JSONObject item = jsonArray
                    .getJSONObject(0);
            int packageCode = item
                    .getInt("packageCode");
            int isPub = item
                    .getInt("isPub");
            int forceUpdate = item
                    .getInt("forceUpdate");
            // filePath is URL-decoded and appended to a fixed server prefix; fetchUpdateInfo loads
            // this URL, and parseUpdateXml later rewrites it into the APK URL.
            String url = "http://www.appserver.example/xfolder"
                    + Uri.decode(item.getString("filePath"));
            String versionName = item
                    .getString("packageVersion");
            String updateId = item.getString("id");
            updater.updateInfo = updater.new UpdateInfo(
                    packageCode, isPub,
                    forceUpdate, url, versionName);
            updater.updateInfo.setId(updateId);
            // Example: installed versionCode 12 with packageCode 13 triggers the fetch; 13 against
            // 13 does not.
            if (UpdateChecker.versionCode < packageCode) {
                updater.fetchUpdateInfo(url);
            } else if (updater.manualCheck) {
                Toast.makeText(updater.context, "当前版本已是最新",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (updater.manualCheck) {
                Toast.makeText(updater.context, "当前版本已是最新",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void a(com.b.a.d.c err, String msg) {
        // 获取升级内容失败...
        if (updater.listener != null) {
            updater.listener.onCheckFinish(false);
        }
    }
}
