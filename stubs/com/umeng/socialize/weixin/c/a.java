// Stand-in for the UMeng share SDK's WeChat callback screen: nothing to hand back, so it closes.
package com.umeng.socialize.weixin.c;

import android.app.Activity;
import android.os.Bundle;

public class a extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
