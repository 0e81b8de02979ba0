// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.umeng.socialize.weixin.c;
public class a extends android.app.Activity {}
