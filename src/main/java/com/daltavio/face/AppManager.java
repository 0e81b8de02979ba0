/*
 * Keeps one shared holder of app-wide helpers: an avatar resource manager, a share helper and a
 * bitmap loader. init stores the context, builds each helper with it and hands the same context to
 * HistoryRepository. The getters rebuild a missing helper on demand, using whatever context is
 * stored, which is null until init runs. destroy clears history and the share helper, then drops
 * the holder itself.
 */
package com.daltavio.face;

import android.content.Context;
import android.graphics.Bitmap;

import com.daltavio.face.database.HistoryRepository;
import com.daltavio.face.manager.AvatarResources;
import com.daltavio.face.manager.ShareHelper;
import com.toolkit.library.BitmapLoader;
import com.toolkit.library.bitmap.DisplayMetricsHelper;

public class AppManager {

	private static AppManager instance = null;

	private AvatarResources dataManager;
	
	private ShareHelper shareHelper;
    
    private Context appContext;

	private BitmapLoader imageLoader = null;
	
	public void init(Context context) {
		appContext = context;
		dataManager = new AvatarResources();
		dataManager.setContext(appContext);
		HistoryRepository.getInstance().setContext(appContext);
		shareHelper = new ShareHelper();
		shareHelper.setContext(appContext);
        initImageLoader();
	}

    /**
     * Sets a white placeholder for loading and for failure and decodes RGB_565 bitmaps at two
     * bytes per pixel. It caps bitmap size at the screen size and caches in memory only.
     */
    private void initImageLoader() {
        imageLoader = new BitmapLoader(appContext);
        imageLoader.setLoadingImage(R.color.white);
        imageLoader.setLoadFailedImage(R.color.white);

        imageLoader.setBitmapConfig(Bitmap.Config.RGB_565);
        imageLoader.setBitmapMaxSize(DisplayMetricsHelper.getScreenSize(appContext).scale(1));
        imageLoader.setDiskCacheEnabled(false);
        imageLoader.setMemoryCacheEnabled(true);
    }

    /**
     * Creates the holder on first call. After destroy, the next call builds a fresh one whose
     * fields stay null until init runs again.
     */
    public static AppManager getInstance() {
		if (null == instance) {
			instance = new AppManager();
		}
		return instance;
	}
	
    /**
     * If init never ran, this fallback loader gets none of the settings from initImageLoader.
     */
    public BitmapLoader getImageLoader() {
        if (null == imageLoader)
            imageLoader = new BitmapLoader(appContext);
        return imageLoader;
    }

	public AvatarResources getDataManager() {
		if (null == dataManager) {
			dataManager = new AvatarResources();
			dataManager.setContext(appContext);
		}
		return dataManager;
	}
	
	public ShareHelper getShareHelper() {
		if (null == shareHelper) {
			shareHelper = new ShareHelper();
			shareHelper.setContext(appContext);
		}
		return shareHelper;
	}
	
	/**
	 * Only the share helper and history are cleared; dataManager and imageLoader stay set.
	 */
	private void release() {
		HistoryRepository.clear();
		shareHelper = null;
	}
	
	public static void destroy() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}

}
