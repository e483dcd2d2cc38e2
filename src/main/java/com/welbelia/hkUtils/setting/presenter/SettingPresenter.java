/*
 * Serves the settings page in four ways: it builds the version text, builds the intent for the
 * app's store page, clears caches in the background, and asks for the current user again. A
 * private UpdateUserInfoPresenter does the user refresh. It is attached and detached together with
 * this presenter, so both share one view. getVersionNum, getAppStortIntent and clearCache never
 * touch the view; only updateCurrentUserInfo needs it attached.
 */
package com.welbelia.hkUtils.setting.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.welbelia.hkUtils.pc_hk.inter.UpdateUserInfoView;
import com.welbelia.hkUtils.pc_hk.presenter.UpdateUserInfoPresenter;
import com.welbelia.hkUtils.setting.view.inter.SettingBaseView;
import com.welbelia.utils.mvp.BasePresenter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * The actions of the settings page: version text, the app store entry, clearing the cache, and
 * fetching the user again after a setting changed.
 */
public class SettingPresenter extends BasePresenter<SettingBaseView> {

    /**
     * HandleSucc runs after the caches are cleared, and HandleFail runs if the clearing throws;
     * both run on the main thread.
     */
    public interface HandleStateListener {
        void HandleSucc();

        void HandleFail();
    }

    /**
     * It takes the settings view directly, because SettingBaseView extends UpdateUserInfoView.
     */
    private final UpdateUserInfoPresenter<UpdateUserInfoView> mUpdateUserInfoPresenter = new UpdateUserInfoPresenter<>();

    @Override
    public void attachView(SettingBaseView view) {
        super.attachView(view);
        // The inner presenter gets the same view, which is how its refreshed user reaches this
        // page.
        mUpdateUserInfoPresenter.attachView(view);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        mUpdateUserInfoPresenter.detachView(retainInstance);
    }

    /**
     * The installed version name; with showBuildInfo the build text follows in brackets. When the
     * version name cannot be read, the part of buildInfo before "__" stands for it.
     */
    public String getVersionNum(Context context, boolean showBuildInfo, String buildInfo) {
        String versionName = null;
        try {
            // Flag 0 asks for the basic package info of this app's own package;
            // NameNotFoundException leaves versionName null.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Fallback example: versionName is empty and buildInfo is "1.2.0__dev", which gives
        // "1.2.0". A buildInfo with no "__" is used whole, and an empty buildInfo gives "".
        if (TextUtils.isEmpty(versionName) && buildInfo != null) {
            int end = buildInfo.indexOf("__");
            versionName = end >= 0 ? buildInfo.substring(0, end) : buildInfo;
        }
        // Example: versionName "1.2.0", showBuildInfo true and buildInfo "b7" give "1.2.0 (b7)".
        // If versionName and buildInfo are both null, the result is null.
        if (showBuildInfo && !TextUtils.isEmpty(buildInfo)) {
            return versionName + " (" + buildInfo + ")";
        }
        return versionName;
    }

    /**
     * Opens this app's page in the app store.
     */
    public Intent getAppStortIntent(Context context) {
        // Starting this intent where no app handles market: links throws
        // ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        // NEW_TASK lets the intent be started from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * Deletes the app's cache folders and the image caches off the main thread; the listener is
     * told on the main thread.
     */
    public void clearCache(final Activity activity, final HandleStateListener listener) {
        // Only the application context is captured by the background work, so the Activity itself
        // is not held by it.
        final Context context = activity.getApplicationContext();
        Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                // Only the contents are deleted, not the folders. getExternalCacheDir may return
                // null when external storage is unavailable, and deleteDirContent skips null.
                deleteDirContent(context.getCacheDir());
                deleteDirContent(context.getExternalCacheDir());
                // The image loader's caches are cleared only once it has been initialised.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().clearDiskCache();
                }
                // In RxJava 1, a throw before this point is routed to the error callback instead.
                subscriber.onNext(true);
                subscriber.onCompleted();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean aBoolean) {
                        if (ImageLoader.getInstance().isInited()) {
                            // The memory cache is cleared here on the main thread, after the disk
                            // work has finished.
                            ImageLoader.getInstance().clearMemoryCache();
                        }
                        if (listener != null) {
                            listener.HandleSucc();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        if (listener != null) {
                            listener.HandleFail();
                        }
                    }
                });
    }

    /**
     * Each sub-folder is emptied before its own delete runs, because File.delete fails on a
     * non-empty directory. Failed deletes are ignored. listFiles returns null for a folder it
     * cannot read, which ends that branch.
     */
    private static void deleteDirContent(File dir) {
        if (dir == null) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleteDirContent(file);
            }
            file.delete();
        }
    }

    /**
     * Fetches the logged-in user again; the view gets it through doAfterGetUserInfo.
     */
    public void updateCurrentUserInfo() {
        if (!isViewAttached()) {
            return;
        }
        // The inner presenter does the request and reports to the shared view.
        mUpdateUserInfoPresenter.updateCurrentUserInfo();
    }
}
