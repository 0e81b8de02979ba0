/*
 * Acts as the start screen and sets up app-wide services when created. AppManager is initialised,
 * an update check runs with no listener, and HeartbeatManager is initialised and started. A
 * clickRemember record is then saved, uploading begins, and a CrashReportSender runs on a new
 * thread. Buttons open the about, history and makeup screens, and the makeup screen receives a
 * boolean male extra. AppManager.destroy is called in onDestroy, pairing with the init call made
 * in onCreate.
 */
package com.daltavio.face.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.data.clickRemember;
import com.daltavio.face.manager.HeartbeatManager;
import com.daltavio.face.manager.RemarkUploader;
import com.daltavio.face.manager.UpdateChecker;

public class MainActivity extends Activity implements View.OnClickListener {

    boolean destroyed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_layout);
        initListeners();

        AppManager.getInstance().init(this);

        // Unlike the about screen, no listener and a false flag are passed here, so no progress
        // dialog or toast is tied to this check.
        UpdateChecker.getInstance().checkUpdate(this, null, false);

        HeartbeatManager.getInstance().init();
        HeartbeatManager.getInstance().start();

        clickRemember remember=new clickRemember(1);
        RemarkUploader.saveRemember(getApplicationContext(),remember);
        RemarkUploader.startUpload();
        // Runs on its own Thread rather than the main thread, with this activity passed to it.
        new Thread(new CrashReportSender(this)).start();

    }

    private void initListeners() {
        findViewById(R.id.about_btn).setOnClickListener(this);
        findViewById(R.id.maleButton).setOnClickListener(this);
        findViewById(R.id.femaleButton).setOnClickListener(this);
        findViewById(R.id.start_btn).setOnClickListener(this);
        findViewById(R.id.history_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_btn:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            case R.id.maleButton:
                Intent intentMale = new Intent(this, MakeupActivity.class);
                intentMale.putExtra("male", true);
                startActivity(intentMale);
                break;
            case R.id.femaleButton:
                Intent intentFemale = new Intent(this, MakeupActivity.class);
                intentFemale.putExtra("male", false);
                startActivity(intentFemale);
                break;
            case R.id.history_btn:
                startActivity(new Intent(this, HistoryActivity.class));
                break;
            // Opens the makeup screen the same way the female button does, with male set to false.
            case R.id.start_btn:
                Intent intent = new Intent(this, MakeupActivity.class);
                intent.putExtra("male", false);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hands this activity to UpdateChecker on each resume, as AboutActivity also does in its
        // own onResume.
        UpdateChecker.getInstance().attachContext(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        AppManager.destroy();
        super.onDestroy();
    }


}
