/*
 * Queues click records in SharedPreferences and sends them in batches. saveRemember turns each
 * instance field of a clickRemember into a JSON property by reflection and appends the record to
 * the stored array. startUpload sends a snapshot on a background thread and, if the reply reports
 * success, removes that many entries from the front. Both methods rely on the static context,
 * which only saveRemember sets, so an upload before any save does nothing.
 */
package com.daltavio.face.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.b.a.c_2;
import com.daltavio.face.AppConstants;
import com.daltavio.face.data.clickRemember;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Click records are kept in prefs as a JSON array until the report server takes them. Each
 * record's fields are sent under their own names.
 */
public class RemarkUploader {

    private static final String PREFS = "remark_records";
    private static final String KEY = "records";
    /**
     * This lock is separate from the class monitor, which guards the stored array. One upload runs
     * at a time, while saves can proceed during the request.
     */
    private static final Object uploadLock = new Object();
    private static Context context;

    public static synchronized void saveRemember(Context ctx, clickRemember remember) {
        if (ctx != null) {
            // The application context is kept rather than the one passed in, so no activity is
            // retained by this static field.
            context = ctx.getApplicationContext();
        }
        // A null ctx before any earlier save drops the record.
        if (context == null) {
            return;
        }
        JSONObject record = new JSONObject();
        try {
            for (Field field : clickRemember.class.getDeclaredFields()) {
                if (field.isSynthetic() || Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                // A field whose value is null is left out of the record, because org.json's put
                // with null removes the key.
                record.put(field.getName(), field.get(remember));
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any reflection failure drops the whole record rather than storing part of it.
            return;
        }
        JSONArray records = readRecords();
        records.put(record);
        // commit, not apply: a crash record is saved just before the process exits.
        prefs().edit().putString(KEY, records.toString()).commit();
    }

    public static void startUpload() {
        if (context == null) {
            return;
        }
        // Returns at once; the request runs on a thread named RemarkUpload.
        new Thread(new Runnable() {
            @Override
            public void run() {
                upload();
            }
        }, "RemarkUpload").start();
    }

    private static void upload() {
        synchronized (uploadLock) {
            JSONArray records;
            // Only the read is done under the class monitor, so saves can go on during the network
            // call.
            synchronized (RemarkUploader.class) {
                records = readRecords();
            }
            // With nothing stored, no request is made.
            if (records.length() == 0) {
                return;
            }
            boolean success = false;
            try {
                c_2 http = new c_2();
                http.b(10000);
                com.b.a.e.d params = new com.b.a.e.d();
                params.c("data", records.toString());
                String body = http.a(com.b.a.e.b.c_2.a.POST, AppConstants.REPORT_URL, params).h();
                // Any Throwable, including a reply that is not JSON, leaves success false, so the
                // stored records stay for a later attempt.
                success = new JSONObject(body).optBoolean("success");
            } catch (Throwable e) {
                e.printStackTrace();
            }
            if (success) {
                // Only the records sent are dropped; any saved meanwhile stay for the next upload.
                synchronized (RemarkUploader.class) {
                    JSONArray current = readRecords();
                    JSONArray rest = new JSONArray();
                    // Saves only append, so the first records.length() entries are the ones sent.
                    // For example, with 3 sent and 5 now stored, indexes 3 and 4 are kept.
                    for (int i = records.length(); i < current.length(); i++) {
                        rest.put(current.opt(i));
                    }
                    prefs().edit().putString(KEY, rest.toString()).commit();
                }
            }
        }
    }

    private static JSONArray readRecords() {
        try {
            // A missing key reads as an empty array. Unparsable text also gives an empty array,
            // and the next write replaces that text.
            return new JSONArray(prefs().getString(KEY, "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private static SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
