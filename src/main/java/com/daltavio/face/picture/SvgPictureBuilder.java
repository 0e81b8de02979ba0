// PLACEHOLDER by the lead so main compiles; the owning branch replaces this file whole on merge.
package com.daltavio.face.picture;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.RectF;
import java.io.InputStream;
public class SvgPictureBuilder {
    public static SvgPictureBuilder parse(String s, int a, int b) { return new SvgPictureBuilder(); }
    public Picture getPicture() { return new Picture(); }
    public static PictureInfo build(InputStream in, int a, int b, int w, int h) { return new PictureInfo(new Picture(), new RectF()); }
    public static Path parsePath(String d) { return new Path(); }
}
