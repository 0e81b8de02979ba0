/*
 * Display helpers: they pick a storage directory for face files, convert between dp and pixels,
 * copy a view into a bitmap, and render an XML document onto a fixed-size bitmap. getFaceDirectory
 * depends on findStoragePath, which probes fstab mounts, environment variables and the external
 * storage directory for a writable location with more than 20 MiB free. The remaining methods are
 * independent.
 */
package com.daltavio.face.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.Map;

import org.dom4j.Document;

import com.daltavio.face.picture.SvgPictureBuilder;

public class DisplayUtils {

    /**
     * A null context gives "". Otherwise the directory is created under the storage path, or under
     * internal files storage when findStoragePath finds nothing, and the base path is returned if
     * it cannot be made.
     */
    public static String getFaceDirectory(Context context) {
        if (context == null) {
            return "";
        }

        String path = findStoragePath();
        if (path.equals("")) {
            path = context.getFilesDir().getPath();
        }

        // The literal produces "<base>//Face/", with a doubled separator and a capital F.
        String tmp = path + "/" + "/Face/";
        File dir = new File(tmp);
        boolean ok = dir.exists() || dir.mkdirs();
        return ok ? tmp : path;
    }

    /**
     * Same probe order as the storage search in this package: fstab first, environment variables
     * only if the fstab read throws, then external storage and its siblings. Here the dev_mount
     * label must equal "sdcard" exactly.
     */
    public static String findStoragePath() {
        String ePath = "" ;

        try {
            FileReader fileReader = new FileReader ( "/system/etc/vold.fstab" ) ;
            BufferedReader reader = new BufferedReader ( fileReader ) ;

            while ( reader.ready ( ) ) {
                String tmp = reader.readLine ( ) .trim ( ) ;

                if ( tmp.startsWith ( "dev_mount" ) ) {
                    String strings[ ] = tmp.split ( " " ) ;

                    if ( strings.length >= 5 && strings[ 0 ].equals ( "dev_mount" ) && strings[ 1 ].equals ( "sdcard" ) ) {
                        ePath = strings[ 2 ];

                        if ( fileExists ( ePath ) && new File ( ePath ).canWrite ( ) ) {
                            StatFs statFs = new StatFs ( ePath ) ;
                            // The cast makes the product long; free bytes are divided twice by
                            // 1024, so the threshold below is 20 MiB.
                            long usable = ( statFs.getAvailableBlocks ( ) * ( long ) statFs.getBlockSize ( ) ) / 1024 / 1024 ;

                            if ( usable > 20 ) {
                                // The reader is closed here before the early return, since the
                                // close after the loop is skipped on this path.
                                reader.close ( ) ;
                                return ePath ;
                            }
                        }
                    }
                }
            }

            if ( reader != null ) {
                reader.close ( ) ;
            }
        } catch ( Exception e ) {
            ePath = "" ;
            Map < String, String > envs = System.getenv ( ) ;

            if ( envs.containsKey ( "SECONDARY_STORAGE" ) ) {
                ePath = envs.get ( "SECONDARY_STORAGE" ).split ( ":" ) [ 0 ];
            } else if ( envs.containsKey ( "EXTERNAL_STORAGE" ) ) {
                ePath = envs.get ( "EXTERNAL_STORAGE" ) ;
            }

            if ( fileExists ( ePath ) && new File ( ePath ).canWrite ( ) ) {
                StatFs statFs = new StatFs ( ePath ) ;
                long usable = ( statFs.getAvailableBlocks ( ) * ( long ) statFs.getBlockSize ( ) ) / 1024 / 1024 ;

                if ( usable > 20 ) {
                    return ePath ;
                }
            }
        }

        ePath = Environment.getExternalStorageDirectory ( ) .getPath ( ) ;

        if ( fileExists ( ePath ) && new File ( ePath ).canWrite ( ) ) {
            StatFs statFs = new StatFs ( ePath ) ;
            long usable = ( statFs.getAvailableBlocks ( ) * ( long ) statFs.getBlockSize ( ) ) / 1024 / 1024 ;

            if ( usable > 20 ) {
                return ePath ;
            }
        }

        File rootFile = Environment. getExternalStorageDirectory ( ) ;

        if ( rootFile != null ) {
            File[] files = rootFile.getParentFile ( ) .listFiles ( ) ;

            for ( int i = 0 ; files != null && i < files.length; i++ ) {
                if ( files[i].canWrite ( ) && fileExists ( files[i].getPath ( ) ) ) {
                    StatFs statFs = new StatFs ( files[i].getPath ( ) ) ;
                    long usable = ( long ) statFs.getBlockSize ( ) * statFs.getAvailableBlocks ( ) / 1024 / 1024 ;

                    if ( usable > 20 ) {
                        return files[i].getPath ( ) ;
                    }
                }
            }
        }

        return "" ;
    }

    private static boolean fileExists ( String fileName ) {
        return new File ( fileName ) .exists ( ) ;
    }

    public static int dpToPx(Context context, float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel for positive values. Example:
        // density 2.0 and dp 10.3 give 20.6 + 0.5 = 21.1, so 21.
        return (int) (dp * scale + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (px / scale + 0.5f);
    }

    public static Bitmap captureViewBitmap(View view) {
        // Forces a fresh drawing cache, copies it into a new bitmap so the result does not depend
        // on the cache, then turns caching off again.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);

        Bitmap src = view.getDrawingCache(true);
        Bitmap dst = Bitmap.createBitmap(src);
        src.recycle();

        view.setDrawingCacheEnabled(false);
        return dst;
    }

    public static Bitmap renderDocument(Document doc) {
        // The canvas is a fixed 720×720 ARGB bitmap filled with a solid color before the picture
        // is drawn, so transparent areas of the picture show that color.
        Bitmap bitmap = Bitmap.createBitmap(720, 720, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        canvas.drawRGB(0, 174, 255);
        // The dom4j document is serialized to an XML string, which the builder parses into a
        // Picture.
        SvgPictureBuilder builder = SvgPictureBuilder.parse(doc.asXML(), 0, 0);
        canvas.drawPicture(builder.getPicture());
        return bitmap;
    }

}
