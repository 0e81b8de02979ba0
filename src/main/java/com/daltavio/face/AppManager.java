package com.daltavio.face;

import android.content.Context;
import android.graphics.Bitmap;

import com.daltavio.face.database.HistoryRepository;
import com.daltavio.face.manager.AvatarResources;
import com.daltavio.face.manager.ShareHelper;
import com.toolkit.library.BitmapLoader;
import com.toolkit.library.bitmap.DisplayMetricsHelper;

/**
 * Process-wide singleton. init must run with a context first, or the helpers get a null context.
 */
public class AppManager {

	private static AppManager instance = null;

	private AvatarResources dataManager;
	
	private ShareHelper networkManager;
    
    private Context appContext;

	private BitmapLoader imageLoaderConfig = null;
	
	/**
	 * appContext is assigned first because every helper and the bitmap loader below take it.
	 */
	public void init(Context context) {
		appContext = context;
		dataManager = new AvatarResources();
		dataManager.setContext(appContext);
		HistoryRepository.getInstance().setContext(appContext);
		networkManager = new ShareHelper();
		networkManager.setContext(appContext);
        initImageLoaderConfig();
	}

    private void initImageLoaderConfig() {
        imageLoaderConfig = new BitmapLoader(appContext);
        imageLoaderConfig.setLoadingImage(R.color.white);
        imageLoaderConfig.setLoadFailedImage(R.color.white);

        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
        // dropping alpha.
        imageLoaderConfig.setBitmapConfig(Bitmap.Config.RGB_565);
        imageLoaderConfig.setBitmapMaxSize(DisplayMetricsHelper.getScreenSize(appContext).scale(1));
        // Memory cache only, so images are loaded again after a process restart.
        imageLoaderConfig.setDiskCacheEnabled(false);
        imageLoaderConfig.setMemoryCacheEnabled(true);
    }

    public static AppManager getInstance() {
		if (null == instance) {
			instance = new AppManager();
		}
		return instance;
	}
	
    /**
     * Fallback when init has not run: a loader without the placeholders and limits set above.
     */
    public BitmapLoader getImageLoaderConfig() {
        if (null == imageLoaderConfig)
            imageLoaderConfig = new BitmapLoader(appContext);
        return imageLoaderConfig;
    }

	public AvatarResources getDataManager() {
		if (null == dataManager) {
			dataManager = new AvatarResources();
			dataManager.setContext(appContext);
		}
		return dataManager;
	}
	
	public ShareHelper getNetworkManager() {
		if (null == networkManager) {
			networkManager = new ShareHelper();
			networkManager.setContext(appContext);
		}
		return networkManager;
	}
	
	/**
	 * Only the network helper and history are cleared; dataManager and imageLoaderConfig stay set.
	 */
	private void release() {
		HistoryRepository.clear();
		networkManager = null;
	}
	
	/**
	 * The next getInstance after this creates a fresh instance that needs init again.
	 */
	public static void destroy() {
		if (instance != null) {
			instance.release();
			instance = null;
		}
	}

}
