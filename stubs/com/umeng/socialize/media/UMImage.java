// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.umeng.socialize.media;
public class UMImage { public UMImage(android.content.Context c, android.graphics.Bitmap b) {} }
