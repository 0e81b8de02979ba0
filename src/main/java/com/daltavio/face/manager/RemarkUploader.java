// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.daltavio.face.manager;
public class RemarkUploader {
    public static void saveRemember(android.content.Context c, com.daltavio.face.data.clickRemember r) {}
    public static void startUpload() {}
}
