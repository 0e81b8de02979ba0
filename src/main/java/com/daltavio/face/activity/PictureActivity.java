/*
 * Full-screen viewer for one saved history picture received as the "item" extra. Tapping the
 * picture toggles a title bar and delete button; showing them starts a Timer whose HideTitleTask
 * posts message 100 to PictureHandler, which hides them on the UI thread. The timer is cancelled
 * whenever the bars are hidden and in onDestroy. The left title text closes the screen, the center
 * text reopens the item in MakeupActivity, the right text shares the displayed image, and the
 * delete button asks for confirmation through DeleteConfirmListener and CancelDeleteListener.
 */
package com.daltavio.face.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daltavio.face.AppManager;
import com.daltavio.face.R;
import com.daltavio.face.data.HistoryData;
import com.daltavio.face.data.clickRemember;
import com.daltavio.face.manager.RemarkUploader;
import com.daltavio.face.util.DisplayUtils;
import com.umeng.socialize.media.UMImage;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 查看图片的activity
 */
public class PictureActivity extends Activity implements View.OnClickListener {

    /**
     * Shows the picture at currentItem's path and is also the view whose bitmap is shared.
     */
    private ImageView pictureView;
    /**
     * 查看的历史记录对象
     */
    HistoryData currentItem;
    /**
     * 自动隐藏标题和删除按钮的Timer
     */
    private Timer hideTimer;
    /**
     * 标题
     */
    View titleBar;
    /**
     * 删除按钮
     */
    View deleteButton;
    /**
     * 自动隐藏标题和删除按钮的消息
     */
    private final int hideMessageWhat = 100;
    /** 标记标题和删除按钮是否显出 */
    boolean titleVisible = false;

    /** 用于自动隐藏标题和删除按钮的handler */
    Handler handler = new PictureHandler(this);


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            try {
                // A failing cast is only printed, leaving currentItem unset.
                currentItem = (HistoryData) (intent.getSerializableExtra("item"));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        setContentView(R.layout.pictrue_layout);
        initViews();
    }

    /** 取消自动隐藏标题和删除按钮的定时 */
    final void cancelHideTimer() {
        // Called on a manual hide, from PictureHandler after an automatic hide, and from
        // onDestroy; nulling the field marks that no countdown is pending.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
    }

    /** 开启自动隐藏标题和删除按钮 */
    private void scheduleHide() {
        // Any earlier timer is cancelled first so only one hide is pending; each show or share
        // restarts the full 3000 ms countdown.
        if (hideTimer != null) {
            hideTimer.cancel();
            hideTimer = null;
        }
        hideTimer = new Timer();
        TimerTask hideTask = new HideTitleTask(this);
        // After 3000 ms HideTitleTask posts message 100 from the Timer's thread; the views change
        // only when PictureHandler handles it.
        hideTimer.schedule(hideTask, 3000);
    }

    /**
     * 初始化界面
     */
    private void initViews() {
        titleBar = findViewById(R.id.pictrue_titlebar);
        deleteButton = findViewById(R.id.delete_btn);
        // Clicks on the picture layout, the delete button and the three title texts all go to
        // onClick, which switches on the view id.
        deleteButton.setOnClickListener(this);
        findViewById(R.id.picture_layout).setOnClickListener(this);
        TextView titleCenter = (TextView) findViewById(R.id.title_center_text);
        titleCenter.setText(R.string.edit);
        titleCenter.setOnClickListener(this);
        View titleLeft = findViewById(R.id.title_left_text);
        titleLeft.setVisibility(View.VISIBLE);
        titleLeft.setOnClickListener(this);
        View rightText = findViewById(R.id.title_right_text);
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(this);
        pictureView = (ImageView) findViewById(R.id.pictrue);
        // The image is loaded here and again in onResume, so it is loaded twice when the screen
        // first opens.
        AppManager.getInstance().
                getImageLoader().displayImage(pictureView, currentItem
                        .getPath()
        );
    }

    @Override
    protected void onResume() {
        // Reloads the picture each time the screen resumes, including right after onCreate.
        AppManager.getInstance()
                .getImageLoader().displayImage(pictureView, currentItem
                .getPath()
        );
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // A pending hide would otherwise post to this screen after it is gone.
        cancelHideTimer();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.picture_layout:
                // titleVisible starts false, so the first tap shows the bar and delete button and
                // starts the countdown; the next tap hides them and drops the countdown.
                if (titleVisible) {
                    titleBar.setVisibility(View.GONE);
                    deleteButton.setVisibility(View.GONE);
                    cancelHideTimer();
                } else {
                    titleBar.setVisibility(View.VISIBLE);
                    deleteButton.setVisibility(View.VISIBLE);
                    scheduleHide();
                }
                // PictureHandler also sets this to false when the countdown fires, so the tap
                // after an automatic hide shows the bars again.
                titleVisible = !titleVisible;
                break;
            case R.id.delete_btn:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("确定删除所选图片吗？");
                builder.setTitle("温馨提示");
                // Confirming goes to DeleteConfirmListener, which deletes the file and history row
                // and finishes; cancelling only dismisses the dialog.
                builder.setPositiveButton("确认", new DeleteConfirmListener(this));
                builder.setNegativeButton("取消", new CancelDeleteListener(this));
                builder.create().show();
                break;
            case R.id.title_left_text:
                finish();
                break;
            case R.id.title_center_text:

                Intent intent = new Intent(this,
                        MakeupActivity.class);
                Bundle bundle = new Bundle();
                // Uses the same "item" key that onCreate reads, so the editor receives this
                // history record; this viewer then finishes.
                bundle.putSerializable("item",
                        currentItem);
                intent.putExtras(bundle);
                startActivity(intent);
                finish();
                break;
            case R.id.title_right_text:
                // Records a share click event before sharing.
                clickRemember clickRemember = new clickRemember(
                        0, "分享", "BTN-BN-SHARE");
                RemarkUploader.saveRemember(this,
                        clickRemember);
                AppManager.getInstance()
                        .getShareHelper()
                        .shareImage(this,
                                new UMImage(this, DisplayUtils
                                        .captureViewBitmap(pictureView)));
                // Restarts the countdown so the bars stay visible for another 3000 ms after
                // sharing.
                scheduleHide();
                break;
            default:
                break;
        }
    }
}
