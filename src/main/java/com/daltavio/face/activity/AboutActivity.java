/*
 * Shows the about screen: a title bar with a back control, the installed version name, a
 * check-for-update action and a website link that opens in a browser. A tap on check update shows
 * a progress dialog and asks UpdateChecker to run, with this activity as the listener.
 * onCheckFinish later closes the dialog and shows a toast if the check failed. onResume hands this
 * activity to UpdateChecker each time the screen comes back to the front.
 */
package com.daltavio.face.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.daltavio.face.R;
import com.daltavio.face.listener.ICheckUpdateListener;
import com.daltavio.face.manager.UpdateChecker;

public class AboutActivity extends Activity implements View.OnClickListener, ICheckUpdateListener {

    /**
     * Created once in initViews and reused for every update check. Touches outside it do not
     * cancel it, so it stays up until onCheckFinish dismisses it.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_layout);
        initViews();
    }

    private void initViews() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        TextView title = (TextView) findViewById(R.id.title_center_text);
        title.setText(R.string.about_title);
        View back = findViewById(R.id.title_left_text);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(this);
        findViewById(R.id.check_update).setOnClickListener(this);//检查更新
        TextView ver = (TextView) findViewById(R.id.versoin);//版本号

        ver.setText(getVersionName());
        findViewById(R.id.websit).setOnClickListener(this);//开启浏览器
    }

    /**
     * Reads versionName from the package manager for this app's own package. If the lookup throws
     * NameNotFoundException, the default 1.0.0 is returned instead.
     */
    public String getVersionName() {
        PackageManager pm = getPackageManager();
        String vername = "1.0.0";
        try {
            vername = pm.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return vername;
    }

    @Override
    protected void onResume() {
        UpdateChecker.getInstance().attachContext(this);
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.title_left_text:
                finish();
                break;
            case R.id.check_update:
                progressDialog.setMessage(getString(R.string.checking));
                progressDialog.show();
                // This activity is passed both as the context and as the ICheckUpdateListener,
                // which is how onCheckFinish gets called for this check.
                UpdateChecker.getInstance().checkUpdate(this, this, true);
                break;
            case R.id.websit:
                TextView website = (TextView) v;
                intent = new Intent();
                intent.setAction("android.intent.action.VIEW");
                Uri contentUrl = Uri.parse("http://" + website.getText().toString());
                intent.setData(contentUrl);
                try {
                    // Any error from starting the viewer, such as no app handling the URI, is
                    // caught and dropped, so the tap then has no visible effect.
                    startActivity(intent);
                } catch (Throwable t) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onCheckFinish(boolean success) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (!success)
            Toast.makeText(this, R.string.check_fail, Toast.LENGTH_SHORT).show();
    }
}
