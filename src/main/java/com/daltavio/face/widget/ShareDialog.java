/*
 * A dialog that shows a grid of four share targets: WeChat, WeChat Moments, QQ and Qzone. The
 * constructor stores the context and an optional ShareDialogListener. onCreate inflates
 * share_layout, builds the target list and its ShareAdapter, and wires the close button, cancel
 * handling and grid clicks. Clicking an item passes its grid position to the listener and then
 * dismisses the dialog.
 */
package com.daltavio.face.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.daltavio.face.R;
import com.daltavio.face.adapter.ShareAdapter;
import com.daltavio.face.data.ShareData;
import com.daltavio.face.listener.ShareDialogListener;

import java.util.ArrayList;

/**
 * 自定义分享弹出框
 *
 */
public class ShareDialog extends Dialog {
    private Context context;
    /**
     * Filled in onCreate. The order of the adds fixes the position each target reports to the
     * listener.
     */
    private ArrayList<ShareData> shareList = new ArrayList<ShareData>();
    /**
     * May be null. Item clicks check for that before calling it.
     */
    ShareDialogListener shareDialogListener;
    // 自定义分享 网格视图

    private GridView gridView;
    ShareAdapter adapter;

    /**
     * ShareDialog 构造器
     *
     * @param context             ： Activity 环境
     * @param listener            ： 网格监听器
     */
    public ShareDialog(Context context, ShareDialogListener listener) {
        // The shareTheme style is applied to this dialog's window.
        super(context, R.style.shareTheme);
        this.context = context;
        this.shareDialogListener = listener;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 加载 分享布局
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.share_layout, null);
        // 获取网格视图
        gridView = (GridView) linearLayout.findViewById(R.id.share_gridView);
        // 添加关闭按钮监听器
        linearLayout.findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareDialog.this.dismiss();
            }
        });
        // 触摸 空白部分取消
        setCanceledOnTouchOutside(true);
        // Cancelling, whether by touching outside or through the back key, also ends in an
        // explicit dismiss.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                ShareDialog.this.dismiss();
            }
        });

        // 准备 微信数据
        ShareData res_weixin = new ShareData(R.drawable.umeng_socialize_wechat, context.getString(R.string.weixin));
        // Position 0 in the grid.
        shareList.add(res_weixin);
        // 准备 微信朋友圈数据
        ShareData res_weixinCircle = new ShareData(R.drawable.umeng_socialize_wxcircle, context.getString(R.string.weixinCircle));
        // Position 1.
        shareList.add(res_weixinCircle);
        // 准备QQ数据
        ShareData res_qq = new ShareData(R.drawable.umeng_socialize_qq_on, context.getString(R.string.qq));
        // Position 2.
        shareList.add(res_qq);
        // 准备 qq空间
        ShareData res_qzone = new ShareData(R.drawable.umeng_socialize_qzone_on, context.getString(R.string.qzone));
        // Position 3.
        shareList.add(res_qzone);
        // 设置网格 适配器
        adapter = new ShareAdapter(context, shareList);
        gridView.setAdapter(adapter);
        // 监听网格 item 点击事件
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // 调用监听器
                if (shareDialogListener != null) {
                    // position indexes shareList. For example, 2 means the QQ entry, because of
                    // the order of the adds above.
                    shareDialogListener.onGridItemClick(position);
                }
                // 关闭dialog
                ShareDialog.this.dismiss();
            }
        });

        // 添加视图到 对话框
        setContentView(linearLayout);
    }
}
