/*
 * Keeps this device registered with a control server and reports device stats to it. init reads
 * the app version into clientParams and schedules a daily wake-up broadcast. start runs
 * HeartbeatRunnable, which loops on registration and handshakes until stop is called, and
 * startSendMessage runs MessageSendRunnable, which sends at most one stats report per calendar
 * day. Both runnables share the devices_id and sendMessageDate values in the devices_info_47
 * preferences through the prefs and editor fields. Every request goes through requestControl,
 * which turns the JSON reply into a ControlResult; clientParams is only set by init, so init needs
 * to run before the register and send requests.
 */
package com.daltavio.face.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.b.a.c_2;
import com.daltavio.face.CrashHandler;
import com.daltavio.face.data.ControlResult;
import com.daltavio.face.util.SystemInfo;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class HeartbeatManager {
    /**
     * Request kinds for requestControl: registration replies carry an id and an interval, while
     * send and shake replies carry a success flag and an interval.
     */
    private static final int TYPE_REGISTER = 1;
    private static final int TYPE_SEND = 2;
    private static final int TYPE_SHAKE = 3;
    private static HeartbeatManager instance;
    SharedPreferences.Editor editor;
    /**
     * stopped ends the HeartbeatRunnable loop at its next check; sending keeps startSendMessage
     * from starting a second MessageSendRunnable, and that runnable clears it when it finishes.
     */
    boolean stopped = false;
    boolean sending = false;
    SharedPreferences prefs;
    private Context context;
    private String baseUrl = "http://www.appserver.example" + "/fbsapi/api/jk";
    private String clientParams;
    /**
     * Set while a registration request is in flight, so a failed shake or send reply does not
     * start a second registration from inside parseControlResult.
     */
    private boolean registering = false;
    /**
     * Counts failed retries across runs; MessageSendRunnable resets it only after a first-try
     * success, so once it reaches 3, later failed sends are not retried until a first try
     * succeeds.
     */
    int sendRetryCount = 0;

    /**
     * Lazily creates the shared instance on the first call.
     */
    public static HeartbeatManager getInstance() {
        if (instance == null) {
            instance = new HeartbeatManager();
        }
        return instance;
    }

    /**
     * Takes its Context from CrashHandler, so CrashHandler must already hold one.
     */
    public void init() {
        CrashHandler handler = CrashHandler.getInstance();
        context = handler.getContext();
        // 定时唤醒alarm
        scheduleAlarm(context, System.currentTimeMillis());

        PackageManager manager = context.getPackageManager();
        String versionName = "";
        try {
            PackageInfo info = manager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        try {
            // clientParams ends with an ampersand so that callers can append key=value pairs
            // directly. Example: version name 1.2 and code 5 give
            // ?clientType=PHONE_ANDROID&clientVerName=1.2&clientVerCode=5&clientVerId=47&. If the
            // lookup fails, it stays null.
            clientParams = "?clientType=PHONE_ANDROID"
                    + "&clientVerName="
                    + versionName
                    + "&clientVerCode="
                    + context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionCode
                    + "&clientVerId=47&";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the preferences before the thread starts, because HeartbeatRunnable reads prefs and
     * editor right away.
     */
    public void start() {
        if (context == null) {
            CrashHandler handler = CrashHandler.getInstance();
            context = handler.getContext();
        }
        prefs = context.getSharedPreferences("devices_info_47", Context.MODE_PRIVATE);
        editor = context.getSharedPreferences("devices_info_47", Context.MODE_PRIVATE).edit();
        stopped = false;

        new Thread(new HeartbeatRunnable(this), "startShareHandControl").start();
    }

    public void startSendMessage() {
        // sending stays true until MessageSendRunnable finishes, so calls made in the meantime
        // return at once.
        if (sending)
            return;
        sending = true;

        if (context == null) {
            CrashHandler handler = CrashHandler.getInstance();
            context = handler.getContext();
        }
        if (prefs == null) {
            prefs = context.getSharedPreferences("devices_info_47", Context.MODE_PRIVATE);
        }

        if (editor == null) {
            editor = context.getSharedPreferences("devices_info_47", Context.MODE_PRIVATE).edit();
        }

        stopped = false;
        new Thread(new MessageSendRunnable(this), "SentMessageThread").start();
    }

    public void stop() {
        stopped = true;
    }

    /**
     * Synchronized, so requests from the heartbeat and send threads run one at a time on this
     * object; the nested registerDevice call from parseControlResult runs on the same thread and
     * can enter again. A network or parse failure leaves jObj null, which parseControlResult turns
     * into a failed result with interval 0.
     */
    private synchronized ControlResult requestControl(String url, int type) {
        JSONObject jObj = null;
        c_2 http = new c_2();
        com.b.a.e.d headers = new com.b.a.e.d();
        headers.a("accept", "application/json; charset=utf-8");
        http.b(1000 * 10);
        try {
            String res = http.a(com.b.a.e.b.c_2.a.GET, url, headers).h();
            try {
                jObj = new JSONObject(res);
            } catch (JSONException ignored) {
            }
        } catch (Throwable e) {
        }

        // Cleared once the registration reply arrives and before parsing, so a later failed shake
        // or send can register again.
        if (type == TYPE_REGISTER) {
            registering = false;
        }
        return parseControlResult(jObj, type);
    }

    /**
     * For registration, success needs a non-empty id, and the result carries that id and the
     * interval. For shake or send, success 0 calls registerDevice unless a registration is already
     * running, so the caller receives the registration result, which includes a new id. Any other
     * value keeps the interval. A missing key or a null object gives ControlResult(false, 0).
     */
    private ControlResult parseControlResult(JSONObject jObj, int type) {
        ControlResult result = new ControlResult(false, 0);
        if (jObj != null) {
            if (type == TYPE_REGISTER) {
                try {
                    String devices_id = jObj.getString("id");
                    if (devices_id == null || devices_id.length() < 1) {
                        result.setIsSuc(false);
                    } else {
                        result.setDevices_id(jObj.getString("id"));
                        result.setInterval(jObj.getInt("interval"));
                        result.setIsSuc(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new ControlResult(false, 0);
                }
            } else if (type == TYPE_SHAKE || type == TYPE_SEND) {
                try {
                    int success = jObj.getInt("success");
                    if (success == 0) {
                        if (!registering) {
                            result = registerDevice();
                        } else {
                            result.setIsSuc(false);
                        }
                    } else {
                        result.setInterval(jObj.getInt("interval"));
                        result.setIsSuc(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = new ControlResult(false, 0);
                }
            }
        } else {
            result = new ControlResult(false, 0);
        }
        return result;
    }

    /**
     * Builds the URL from baseUrl, /registerDevice, clientParams, then the cpu, disk, memory, mac
     * and imei values from SystemInfo, concatenated as they are.
     */
    public ControlResult registerDevice() {
        registering = true;
        String url = baseUrl + "/registerDevice" + clientParams;
        int cpu = (int) SystemInfo.getInstance().getCpuUsage();
        int disk = SystemInfo.getInstance().getTotalStorageGb();
        int memory = SystemInfo.getInstance().getAvailableMemoryMb();
        String mac = SystemInfo.getInstance().getMacAddress();
        String imei = SystemInfo.getInstance().getImei();

        url = url + "cpu=" + cpu + "&disk=" + disk + "&memory=" + memory
                + "&mac=" + mac + "&imei=" + imei;
        return requestControl(url, TYPE_REGISTER);
    }

    /**
     * Unlike the other two requests, this URL carries only the id and no clientParams;
     * HeartbeatRunnable calls it on every pass.
     */
    ControlResult shakeHand(String deviceId) {
        String url = baseUrl + "/deviceShake?id=" + deviceId;
        Log.e("ShakeHand", deviceId + "");
        return requestControl(url, TYPE_SHAKE);
    }

    /**
     * Uses the same endpoint as shakeHand but adds clientParams and the SystemInfo stats, and is
     * sent as TYPE_SEND so that its reply is parsed for the success flag.
     */
    final ControlResult sendMessage(String deviceId) {
        Log.e("SendMessage", deviceId + "");
        String url = baseUrl + "/deviceShake" + clientParams;
        int cpu = (int) SystemInfo.getInstance().getCpuUsage();
        int disk = SystemInfo.getInstance().getTotalStorageGb();
        int memory = SystemInfo.getInstance().getAvailableMemoryMb();
        String mac = SystemInfo.getInstance().getMacAddress();
        String imei = SystemInfo.getInstance().getImei();

        url = url + "id=" + deviceId + "&cpu=" + cpu + "&disk=" + disk
                + "&memory=" + memory + "&mac=" + mac + "&imei=" + imei;
        return requestControl(url, TYPE_SEND);
    }

    /**
     * Returns true when date is 0 (nothing sent yet) or when it falls on an earlier calendar day
     * than now, comparing year, then month, then day of month in local time. Example: a send at
     * 23:50 yesterday is due now, but one at 00:10 today is not. A date later today or in the
     * future gives false.
     */
    boolean isSendDue(long date) {
        if (date == 0) {
            return true;
        } else {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(date);
            Date lastDate = c.getTime();
            Date now = new Date();
            if (now.getYear() == lastDate.getYear()) {
                if (now.getMonth() == lastDate.getMonth()) {
                    return now.getDate() > lastDate.getDate();
                } else {
                    return now.getMonth() > lastDate.getMonth();
                }
            } else {
                return now.getYear() > lastDate.getYear();
            }
        }
    }

    /**
     * Sets a repeating RTC_WAKEUP alarm that starts at timeMills and fires every 86 400 000 ms,
     * broadcasting the given action. FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for the
     * same intent before creating this one.
     */
    private void scheduleAlarm(Context context, long timeMills) {

        Intent intent = new Intent("android.alarm.ryc.action");

        PendingIntent pi = PendingIntent
                .getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        // per 24 hours;
        int repeattime = 24 * 60 * 60 * 1000;
        AlarmManager alarm = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);

        alarm.setRepeating(AlarmManager.RTC_WAKEUP, timeMills, repeattime, pi);
    }

    /**
     * Rereads the preferences into prefs; context must already be set by init or start. Returns
     * null until a registration has been stored.
     */
    public String getDeviceId() {
        prefs = context.getSharedPreferences("devices_info_47", Context.MODE_PRIVATE);
        return prefs.getString("devices_id", null);
    }
}
