/*
 * Gives the follow-up list screens their data as rx Observables, either from a server request
 * wrapped in ModelSource with a Gson transform and a validity check, or from values held locally.
 * Several requests read and write the static FulCache in sCache, which holds the fetched matter
 * and place lists plus one local draft matter. That draft is loaded from shared preferences when a
 * cache is built and written back as JSON by saveLocalFulMatter. Creating or editing a matter is a
 * two-step chain: uploadMatterImageObservable uploads the locally copied pictures and writes the
 * returned server URLs into the matter's items, then submitMatterObservable sends the matter
 * itself. Pictures enter a matter through createPicture2Matter, which copies them into an app
 * folder on external storage, and leave it through removePicture4Matter, which deletes that copy.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.FulModule;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulItem;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatter;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulMatterRemarkBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulPlace;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulSubmitResultType;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.FulTagBean;
import com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean.InterfaceObj;
import com.welbelia.mainland.publibs.imagemodule.ImageModule;
import com.welbelia.mainland.publibs.imagemodule.uploadImgs.UploadMultiImageCallback;
import com.welbelia.utils.helper.Helper_SpV2;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.resource.SysRes;
import com.welbelia.utils.serverrequest.ServerOption;
import com.welbelia.utils.widget.multiImageView.model.MultiImageInterfaces;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.joda.time.DateTime;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Every member is static, and the Context, ServerOption and language mode all come from the
 * FulModule singleton, so that module must be set up before any method here runs.
 */
public class FulDataManager {

    /**
     * Tag for the verbose log lines written while copying picture files.
     */
    private static final String TAG = FulDataManager.class.getSimpleName();
    /**
     * Shared-preferences key for the contact number saved by saveDefaultMobilePhone, which
     * getDefaultMobilePhone prefers over the user's own number.
     */
    public static final String FUL_MATTER_MOBILE_PHONE = "FulMatter_MobilePhone";
    /**
     * Preferences key for the draft matter's JSON; putFulMatter2Storage writes an empty string
     * here to drop the draft.
     */
    public static final String KEY_LOCAL_FUL_MATTER = "key_LocalFulMatter";
    /**
     * Preferences key for the JSON of the last saved FulPlace, read back by getDefaultMatterPlace.
     */
    public static final String FUL_MATTER_MATTER_PLACE = "FulMatter_MatterPlace";

    /**
     * Shared by all the observables below; it is built when the class is first loaded, which
     * already reads the draft from preferences through FulModule, and destroyAllCache replaces it
     * with a fresh one.
     */
    public static FulCache sCache = new FulCache();

    /**
     * Keeps data between screens: the server matter list, the place list and the single local
     * draft addressed by the id id_local_Record. Getters hand out the live fields, not copies, so
     * a caller's changes land in the cache.
     */
    public static class FulCache {

        /**
         * Starts true in each new cache and only disableFirstInTag turns it off, so
         * destroyAllCache brings it back to true.
         */
        private boolean mFirstIn = true;

        /**
         * Starts as an empty list rather than null, so getFulMatter and isMatterExist can walk it
         * before any fetch; the setters can still replace it with any list they are given.
         */
        private ArrayList<FulMatter> mFulMatterArrayList = new ArrayList<>();
        /**
         * Draft restored from preferences; it may be null when nothing usable was stored or after
         * clearLocalFulMatter.
         */
        private FulMatter mLocalFulMatter;
        /**
         * Null until setFulPlace runs, for example through the memory setter in
         * getMatterPlaceListObservable.
         */
        private ArrayList<FulPlace> mFulPlaceArrayList;

        public FulCache() {
            // Reads preferences through FulModule's context, so constructing a cache needs the
            // module ready.
            mLocalFulMatter = getFulMatterFromStorage();
        }

        /**
         * Returns the live list, so edits by the caller change the cache directly.
         */
        public ArrayList<FulMatter> getFulMatterArrayList() {
            return mFulMatterArrayList;
        }

        public void setFulMatterArrayList(ArrayList<FulMatter> fulMatterArrayList) {
            mFulMatterArrayList = fulMatterArrayList;
        }

        /**
         * Linear search that returns the first matter whose id equals defectId, or null; each
         * element needs a non-null id because equals is called on it.
         */
        public FulMatter getFulMatter(String defectId) {
            for (FulMatter fulMatter : mFulMatterArrayList) {
                if(fulMatter.getMatterId().equals(defectId)){
                    return fulMatter;
                }
            }
            return null;
        }

        /**
         * Keeps list order by replacing an equal element at its own index, otherwise appends.
         * Example: with [A, B, C] and a new B2 equal to B, the list becomes [A, B2, C]; an
         * unmatched D gives [A, B, C, D]. Equality is whatever FulMatter.equals decides.
         */
        public void setFulMatter(FulMatter newFfulMatter) {
            for (int i = 0; i < mFulMatterArrayList.size(); i++) {
                FulMatter oldMatter = mFulMatterArrayList.get(i);
                if (oldMatter.equals(newFfulMatter)){
                    mFulMatterArrayList.remove(i);
                    mFulMatterArrayList.add(i,newFfulMatter);
                    return;
                }
            }
            mFulMatterArrayList.add(newFfulMatter);
        }

        /**
         * Same search as getFulMatter, but the fixed id id_local_Record returns the draft, and any
         * exception during the search is swallowed and reported as null.
         */
        public FulMatter getMatter8id(String id){
            if ("id_local_Record".equals(id)) {
                return getLocalFulMatter();
            }

            try {
                for (FulMatter fulMatter : mFulMatterArrayList) {
                    if (fulMatter.getMatterId().equals(id)) {
                        return fulMatter;
                    }
                }
            }catch (Exception e){
                // on any error, treat as not found
            }
            return null;
        }

        /**
         * Same effect as setFulMatterArrayList: the given list replaces the cached one by
         * reference.
         */
        public void setFulMatterList(ArrayList<FulMatter> fulMatterArrayList) {
            mFulMatterArrayList = fulMatterArrayList;
        }


        public FulMatter getLocalFulMatter() {
            return mLocalFulMatter;
        }

        /**
         * Deletes the draft's picture files, empties its item list, then drops the draft and
         * clears its stored copy; a null draft leaves memory and storage untouched.
         */
        public void clearLocalFulMatter() {
            if (mLocalFulMatter == null) {
                return;
            }

            ArrayList<FulItem> matterList = mLocalFulMatter.getMatterList();

            if (matterList != null) {
                // walk backwards since each call removes the item at the index
                for (int i = matterList.size() - 1; i >= 0; i--) {
                    // With three items the calls go to indexes 2, 1 and 0, so every index still
                    // exists when reached; going forward would shift later items down and skip
                    // every second one.
                    removePicture4Matter(mLocalFulMatter, i);
                }
            }

            // Nulling first matters: saveLocalFulMatter then sees null and stores an empty string
            // instead of the draft's JSON.
            setLocalFulMatter(null);
            saveLocalFulMatter();
        }

        /**
         * Changes memory only; storage follows after saveLocalFulMatter.
         */
        public void setLocalFulMatter(FulMatter localFulMatter) {
            mLocalFulMatter = localFulMatter;
        }


        public ArrayList<FulPlace> getFulPlace() {
            return mFulPlaceArrayList;
        }

        public void setFulPlace(ArrayList<FulPlace> mFulPlaceArrayList) {
            this.mFulPlaceArrayList = mFulPlaceArrayList;
        }

        /**
         * Writes the current draft as JSON, or an empty string when it is null, under
         * KEY_LOCAL_FUL_MATTER.
         */
        public void saveLocalFulMatter() {
            FulDataManager.putFulMatter2Storage(mLocalFulMatter);
        }

        public boolean isFirstIn() {
            return mFirstIn;
        }

        public void disableFirstInTag() {
            mFirstIn = false;
        }

        /**
         * Drops draft items whose isEmpty returns true, using the iterator's remove so the walk
         * neither skips elements nor throws a concurrent modification error. Picture files are not
         * deleted, and preferences keep the old item list until saveLocalFulMatter runs.
         */
        public void clearEmptyItem4LocalFulMatter() {
            if (mLocalFulMatter == null) {
                return;
            }

            ArrayList<FulItem> matterList = mLocalFulMatter.getMatterList();

            if (matterList == null) {
                return;
            }

            Iterator<FulItem> iterator = matterList.iterator();

            while (iterator.hasNext()) {
                FulItem next = iterator.next();
                if (next.isEmpty()) {
                    iterator.remove();
                }
            }
        }

        /**
         * True when the cached server list holds at least one matter; the draft is not counted.
         */
        public boolean isMatterExist() {
            return mFulMatterArrayList.size() > 0;
        }
    }

    /**
     * The server and place lists are lost, the first-in flag is true again, and the draft is
     * reloaded from preferences, so draft changes not yet saved disappear.
     */
    public static void destroyAllCache() {
        sCache = new FulCache();
    }

    /**
     * Emits a fixed list of three places built from string literals, with no server call.
     */
    public static Observable<ArrayList<FulPlace>> getPositionStrListObservable(){
        ArrayList<FulPlace> arrayList = new ArrayList<>();
        arrayList.add(new FulPlace("客厅家私家电"));
        arrayList.add(new FulPlace("客厅家私家1"));
        arrayList.add(new FulPlace("客厅家私家电2"));
        return Observable.just(arrayList);
    }


    /**
     * Fetches the user's matters for the given sort and stage filter. The reply is parsed into
     * FulMatter.ParseObj entries and converted by FulMatter.newServerInstanceList, a null or empty
     * result counts as invalid, and the memory getter and setter read and replace sCache's matter
     * list.
     */
    public static Observable<ArrayList<FulMatter>> getMatterListObservable(UserInterface ui,String sortType,String matterStageFilterType) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();

        String userId = ui.getUserId();
        String userToken = ui.getUserToken();
        int languageType = getLanguageType();

        FollowUpListInterface.GetMatterList getMatterList = new FollowUpListInterface.GetMatterList(userId, userToken, languageType,sortType,matterStageFilterType);
        Func1<String, ArrayList<FulMatter>> transFormFun = new Func1<String, ArrayList<FulMatter>>() {
            @Override
            public ArrayList<FulMatter> call(String json) {
                Gson gson = new Gson();
                // The anonymous TypeToken subclass keeps the generic element type, which a plain
                // ArrayList class literal would lose, so Gson builds ParseObj elements rather than
                // generic maps.
                Type type = new TypeToken<ArrayList<FulMatter.ParseObj>>() {
                }.getType();
                ArrayList<FulMatter.ParseObj> parseObjs = gson.fromJson(json, type);
                return FulMatter.newServerInstanceList(parseObjs);
            }
        };

        return new ModelSource<>(context, serverOption, getMatterList, transFormFun)
                .setIsDataValidFun(new Func1<ArrayList<FulMatter>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<FulMatter> fulMatters) {
                        return fulMatters != null && fulMatters.size() > 0;
                    }
                })
                .setLogMode(true, true)
                .setMemoryFun(new Func1<FollowUpListInterface.GetMatterList, ArrayList<FulMatter>>() {
                                  @Override
                                  public ArrayList<FulMatter> call(FollowUpListInterface.GetMatterList getMatterList) {
                                      return sCache.getFulMatterArrayList();
                                  }
                              }, new Action1<ArrayList<FulMatter>>() {
                                  @Override
                                  public void call(ArrayList<FulMatter> fulMatterArrayList) {
                                      // Replaces the cached list as a whole; single matters
                                      // fetched by getMatterDetailObservable are merged through
                                      // setFulMatter instead.
                                      sCache.setFulMatterArrayList(fulMatterArrayList);
                                  }
                              }
                ).setMode(ModelSource.MODE_MEMORY_AND_NETWORK).Observable();
    }

    /**
     * Picks the request's language code from the candidates 2, 2 and 1 according to FulModule's
     * language mode.
     */
    private static int getLanguageType() {
        Integer languageType = SysRes.chooseContentAccordingToLanguageMode(FulModule.getInstance().getLanguageMode(), 2, 2, 1);
        return languageType;
    }

    /**
     * Read from the FulModule singleton on every call, so a change there applies to the next
     * request.
     */
    private static ServerOption getServerOption() {
        return FulModule.getInstance().getServerOption();

    }

    private static Context getContext() {
        return FulModule.getInstance().getContext();
    }


    /**
     * For the draft id no request is made; any other id is fetched from the server in network mode
     * with lastUpdateDatetime passed along. Only a null parse counts as invalid there, and the
     * memory setter merges the fetched matter into the cached list by setFulMatter.
     */
    public static Observable<FulMatter> getMatterDetailObservable(UserInterface ui, final String defectId, String lastUpdateDatetime) {

        // Same fixed draft id that FulCache.getMatter8id maps to the draft.
        if ("id_local_Record".equals(defectId)) { //default

            FulMatter localFulMatter = sCache.getLocalFulMatter();
            if (localFulMatter == null) {
                // A new empty draft takes the saved phone and place as defaults and is kept in
                // sCache, but it reaches preferences only when saveLocalFulMatter runs.
                localFulMatter = FulMatter.newLocalEmptyInstance(getDefaultMobilePhone(ui),getDefaultMatterPlace());
                sCache.setLocalFulMatter(localFulMatter);
            }

            return Observable.just(localFulMatter);
        } else { //from service

            Context context = getContext();
            ServerOption serverOption = getServerOption();
            String userId = ui.getUserId();
            String userToken = ui.getUserToken();
            int languageType = getLanguageType();
            FollowUpListInterface.GetMatterDetail getMatterDetail = new FollowUpListInterface.GetMatterDetail(userId, userToken, languageType, defectId, lastUpdateDatetime);
            return new ModelSource<>(context, serverOption, getMatterDetail, new Func1<String, FulMatter>() {
                @Override
                public FulMatter call(String json) {
                    Gson gson = new Gson();
                    // The detail reply maps straight onto FulMatter, unlike the list reply, which
                    // goes through ParseObj.
                    return gson.fromJson(json, FulMatter.class);
                }
            })
                    .setIsDataValidFun(new Func1<FulMatter, Boolean>() {
                        @Override
                        public Boolean call(FulMatter fulMatter) {
                            return fulMatter != null;
                        }
                    })
                    .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                    .setLogMode(true, true)
                    .setMemoryFun(new Func1<FollowUpListInterface.GetMatterDetail, FulMatter>() {
                                      @Override
                                      public FulMatter call(FollowUpListInterface.GetMatterDetail getMatterList) {
                                          // Uses the captured defectId, hence final in the
                                          // signature; the request object passed in is not read.
                                          return sCache.getFulMatter(defectId);
                                      }
                                  }, new Action1<FulMatter>() {
                                      @Override
                                      public void call(FulMatter fulMatter) {
                                          sCache.setFulMatter(fulMatter);
                                      }
                                  }
                    ).setMode(ModelSource.MODE_NETWORK).Observable();
        }
    }

    /**
     * Fetches the places a matter can be filed under; a null or empty list is invalid, and the
     * memory functions read and store the list in sCache.
     */
    public static Observable<ArrayList<FulPlace>> getMatterPlaceListObservable(UserInterface ui) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        String userId = ui.getUserId();
        String userToken = ui.getUserToken();
        int languageType = getLanguageType();

        FollowUpListInterface.GetMatterPlaceList getMatterPlaceList = new FollowUpListInterface.GetMatterPlaceList(userId, userToken, languageType);

        return new ModelSource<>(context, serverOption, getMatterPlaceList, new Func1<String, ArrayList<FulPlace>>() {
            @Override
            public ArrayList<FulPlace> call(String s) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<FulPlace>>() {
                }.getType();
                // The cast is unchecked; the element type comes from the TypeToken.
                return (ArrayList<FulPlace>) gson.fromJson(s, type);
            }
        })
                .setIsDataValidFun(new Func1<ArrayList<FulPlace>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<FulPlace> fulPlaces) {
                        return fulPlaces != null && fulPlaces.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMemoryFun(new Func1<FollowUpListInterface.GetMatterPlaceList, ArrayList<FulPlace>>() {
                                  @Override
                                  public ArrayList<FulPlace> call(FollowUpListInterface.GetMatterPlaceList getMatterPlaceList) {
                                      return sCache.getFulPlace();
                                  }
                              }, new Action1<ArrayList<FulPlace>>() {
                                  @Override
                                  public void call(ArrayList<FulPlace> fulPlaces) {
                                      sCache.setFulPlace(fulPlaces);
                                  }
                              }
                ).setMode(ModelSource.MODE_NETWORK).Observable();
    }

    /**
     * Sends a text-only summary and parses the reply into FulSubmitResultType; sCache is not used.
     */
    public static Observable<FulSubmitResultType> submitTextMatterObservable(UserInterface ui, String textSummary) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        String userId = ui.getUserId();
        String userToken = ui.getUserToken();
        int languageType = getLanguageType();
        FollowUpListInterface.SubmitTextMatter httpRequestable = new FollowUpListInterface.SubmitTextMatter(userId, userToken, languageType, textSummary);

        return new ModelSource<>(context, serverOption, httpRequestable, new Func1<String, FulSubmitResultType>() {
                    @Override
                    public FulSubmitResultType call(String json) {
                        return new Gson().fromJson(json, FulSubmitResultType.class);
                    }
                })
                .setIsDataValidFun(new Func1<FulSubmitResultType, Boolean>() {
                    @Override
                    public Boolean call(FulSubmitResultType fulSubmitResultType) {
                        return fulSubmitResultType != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK).Observable();
    }

    //region Edit/Create Matter
    //1.upload Image
    public static Observable<FulMatter> uploadMatterImageObservable(final UserInterface ui, final FulMatter fulMatter) {

        // Maps each item index to its non-empty local image path so upload results can be written
        // back to the right item. Example: of items 0 to 3, if only items 1 and 3 have local
        // paths, the map is {1: path of item 1, 3: path of item 3}.
        final HashMap<Integer, String> imageUrlMap = new HashMap<>();
        final ArrayList<FulItem> matterList = fulMatter.getMatterList();

        for (int i = 0; i < matterList.size(); i++) {
            FulItem item = matterList.get(i);
            String localImageUrl = item.getLocalImageUrl();
            if (!TextUtils.isEmpty(localImageUrl)) {
                imageUrlMap.put(i, localImageUrl);
            }
        }

        // With no local pictures the matter is emitted unchanged and no upload runs.
        if(imageUrlMap.size() == 0){
            return Observable.just(fulMatter);
        }else{
            // The chain turns the map into a path list, flatMaps it into the multi-image upload,
            // then maps the results back onto the matter.
            return Observable.just(imageUrlMap).map(new Func1<HashMap<Integer, String>, ArrayList<String>>() {
                @Override
                public ArrayList<String> call(HashMap<Integer, String> integerStringHashMap) {
                    // The argument is ignored; the paths come from the captured map in its own
                    // iteration order.
                    return new ArrayList<String>(imageUrlMap.values());
                }
            }).flatMap(new Func1<ArrayList<String>, Observable<ArrayList<InterfaceObj.UploadImgResult>>>() {
                @Override
                public Observable<ArrayList<InterfaceObj.UploadImgResult>> call(ArrayList<String> o) {
                    return UploadImageRequestableObservable(ui,o);
                }
            }).map(new Func1<ArrayList<InterfaceObj.UploadImgResult>, FulMatter>() {
                @Override
                public FulMatter call(ArrayList<InterfaceObj.UploadImgResult> uploadImgResults) {
                    // Result i goes to key i; keySet and values of one unchanged HashMap iterate
                    // in the same order, so in the example above result 0 goes to item 1 and
                    // result 1 to item 3. The matter passed in is changed in place and then
                    // emitted.
                    for (int i = 0;i<uploadImgResults.size();i++) {
                        ArrayList<Integer> integers = new ArrayList<>(imageUrlMap.keySet());
                        InterfaceObj.UploadImgResult uploadImgResult = uploadImgResults.get(i);
                        Integer key = integers.get(i);
                        //Set Server image url
                        fulMatter.getMatterList().get(key).setImageUrl(uploadImgResult.getFileUrl());
                    }
                    return fulMatter;
                }
            });
        }
    }

    /**
     * For each image id and byte array that ImageModule hands to the callback, builds an
     * UploadMatterImage request with the user's id, token and language code; each reply string is
     * parsed into an UploadImgResult.
     */
    private static Observable<ArrayList<InterfaceObj.UploadImgResult>> UploadImageRequestableObservable(final UserInterface ui, ArrayList<String> o) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        UploadMultiImageCallback uploadMultiImageCallback = new UploadMultiImageCallback() {
            @Override
            public MultiImageInterfaces.UploadImageRequestable createUploadImageRequestable(String imgId, byte[] bytes) {
                String userId = ui.getUserId();
                String userToken = ui.getUserToken();
                int languageType = getLanguageType();
                return new FollowUpListInterface.UploadMatterImage(userId, userToken, languageType, imgId, bytes);
            }
        };
        // Declared with the raw Func1 type, so its generic types go unchecked where it is passed
        // on.
        Func1 transForm = new Func1<String, InterfaceObj.UploadImgResult>() {
            @Override
            public InterfaceObj.UploadImgResult call(String s) {
                Gson gson = new Gson();
                InterfaceObj.UploadImgResult uploadImgResult = gson.fromJson(s, InterfaceObj.UploadImgResult.class);
                return uploadImgResult;
            }
        };
        return new ImageModule().uploadMutilImages(context, serverOption, uploadMultiImageCallback, o, transForm);
    }

    //2.upload Matter
    public static Observable<FulSubmitResultType> submitMatterObservable(UserInterface ui, FulMatter fulMatter) {
        // Second step of creating or editing, after uploadMatterImageObservable has put server
        // image URLs into the items. The request carries the owner phone, the place id and the
        // text detail as separate fields next to the whole matter; the matter must have a place,
        // because its id is read without a null check.
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        String userId = ui.getUserId();
        String userToken = ui.getUserToken();
        int languageType = getLanguageType();

        InterfaceObj.getJsonStr4SubmitTextAndImageMatter(fulMatter);
        String mobilePhone = fulMatter.getOwnerPhone();
        String placeId = fulMatter.getMatterPlace().getMatterPlaceId();
        String matterTitle = fulMatter.getTextDetail();

        FollowUpListInterface.SubmitMatter uploadMatter = new FollowUpListInterface.SubmitMatter(userId, userToken, languageType,mobilePhone,placeId,matterTitle,fulMatter);
        // Only a null parse is invalid; server error codes go to the shared pre-handler, and
        // nothing is cached.
        return new ModelSource<>(context, serverOption, uploadMatter, new Func1<String, FulSubmitResultType>() {
            @Override
            public FulSubmitResultType call(String s) {
                String strjson = s;
                return new Gson().fromJson(strjson, FulSubmitResultType.class);
            }
        })
                .setIsDataValidFun(new Func1<FulSubmitResultType, Boolean>() {
                    @Override
                    public Boolean call(FulSubmitResultType fulSubmitResultType) {
                        return fulSubmitResultType != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK).Observable();
    }
    //endregion


    public static int createPicture2Matter(FulMatter matter, String picturePath) {
        //Copy Picture To External Storage
        String name = String.format("%1$s_%2$s.png",matter.getMatterId(),new DateTime().getMillis());
        // The copy is named from the matter id and the current time in milliseconds, so id abc at
        // 1700000000000 gives abc_1700000000000.png, and picks for one matter differ unless made
        // in the same millisecond. The new item points at the copy, not the original, and the
        // method returns addFulMatter's int result.
        String picturePath2 = copyImgFile(picturePath, name);

        FulItem pictureObj = FulItem.newLocalPictureInstance(picturePath2);
        return matter.addFulMatter(pictureObj);
    }


    //src:picturePath
    public static String copyImgFile(String src,String targetName) {
        // Copies go to CardApp/CIC_TwinPeaks under the external storage root; mkdirs also creates
        // any missing parent folders.
        String sdcardDir = Environment.getExternalStorageDirectory().toString();

        File sourceLocation = new File(src);

        //Copy To Path
        String targetLocationPath = sdcardDir + "/CardApp/CIC_TwinPeaks";
        File targetLocation = new File(targetLocationPath);
        if (!targetLocation .exists()) { //create new directory
            targetLocation .mkdirs();
        }

        File tmpFile = new File(targetLocation,targetName);

        Log.v(TAG, "sourceLocation: " + sourceLocation);
        Log.v(TAG, "targetLocation: " + tmpFile);

        try {
            if (sourceLocation.exists()) {
                InputStream in = new FileInputStream(sourceLocation);
                OutputStream out = new FileOutputStream(tmpFile);
                // Copy the bits to Output Stream from Input Stream
                byte[] buf = new byte[1024];
                int len;
                // read returns -1 at end of stream, which ends the loop, and each pass writes only
                // the len bytes actually read, so the last partial buffer is not padded.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }

                in.close();
                out.close();
                Log.v(TAG, "Copy file successful.");
            } else {
                Log.v(TAG, "Copy file failed. Source file missing.");
            }

        } catch(NullPointerException e){
            e.printStackTrace();
        } catch (Exception e) {//Catch exception if any
            e.printStackTrace();
        }

        // The target path comes back in every case, also when the source was missing or the copy
        // threw, so it may name a file this call never wrote.
        return tmpFile.getPath();
    }

    /**
     * Deletes the item's local picture file when it has a path, then removes the item from the
     * list; any exception, such as an index out of range or a null list, is printed and reported
     * as false.
     */
    public static boolean removePicture4Matter(FulMatter fulMatter, int index) {
        try {
            ArrayList<FulItem> matterList = fulMatter.getMatterList();
            String localImageUrl = matterList.get(index).getLocalImageUrl();
            if (!TextUtils.isEmpty(localImageUrl)) {
                File file = new File(localImageUrl);
                file.delete();
            }

            matterList.remove(index);
            return true;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Once saved, this number wins over the user's own number in getDefaultMobilePhone.
     */
    public static void saveDefaultMobilePhone(String inputText) {
        Helper_SpV2.put(getContext(), FUL_MATTER_MOBILE_PHONE, inputText);
    }

    /**
     * Prefers the number saved in preferences; when none is saved it falls back to the user's
     * number, turning the placeholder N/A into an empty string.
     */
    public static String getDefaultMobilePhone(UserInterface ui) {
        String contactNum = (String)Helper_SpV2.get(getContext(), FUL_MATTER_MOBILE_PHONE, "");
        if(TextUtils.isEmpty(contactNum)){
            contactNum = ui.getMobilePhone();
            if("N/A".equals(contactNum)){
                contactNum = "";
            }
        }
        return contactNum;
    }

    /**
     * Stored as Gson JSON so getDefaultMatterPlace can rebuild the FulPlace.
     */
    public static void saveDefaultMatterPlace(FulPlace matterPlace) {
        Helper_SpV2.put(getContext(), FUL_MATTER_MATTER_PLACE, new Gson().toJson(matterPlace));
    }

    /**
     * Parses the saved JSON; a parse exception yields a FulPlace built from an empty string rather
     * than an error.
     */
    public static FulPlace getDefaultMatterPlace() {
        String contactPlace = (String) Helper_SpV2.get(getContext(), FUL_MATTER_MATTER_PLACE, "");
        try {
            FulPlace fulPlace = new Gson().fromJson(contactPlace, FulPlace.class);
            return fulPlace;
        }catch (Exception e){
            return new FulPlace("");
        }
    }


    /**
     * Reads the JSON written by putFulMatter2Storage; runs once for each FulCache built.
     */
    private static FulMatter getFulMatterFromStorage() {
        String localJsonStr = (String) Helper_SpV2.get(FulModule.getInstance().getContext(), KEY_LOCAL_FUL_MATTER, "");
        Gson gson = new Gson();
        return gson.fromJson(localJsonStr, FulMatter.class);
    }

    /**
     * Null is written as an empty string, so the previous draft's JSON is dropped.
     */
    private static void putFulMatter2Storage(FulMatter fulMatter) {
        Context context = FulModule.getInstance().getContext();
        if (fulMatter != null) {
            String json = new Gson().toJson(fulMatter);
            Helper_SpV2.put(context, KEY_LOCAL_FUL_MATTER, json);
        } else {
            Helper_SpV2.put(context, KEY_LOCAL_FUL_MATTER, "");
        }
    }



    /**
     * Fetches tags for the given category; unlike the matter calls this request sends no language
     * code. A null or empty list is invalid, and no memory getter or setter is given, so sCache is
     * not touched.
     */
    public static Observable<ArrayList<FulTagBean>> GetFulTagListObservable(UserInterface ui,int categoryType) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        String userId = ui.getUserId();
        String userToken = ui.getUserToken();

        FollowUpListInterface.GetFulTagList getMatterList = new FollowUpListInterface.GetFulTagList(userId, userToken, categoryType);
        Func1<String, ArrayList<FulTagBean>> transFormFun = new Func1<String, ArrayList<FulTagBean>>() {
            @Override
            public ArrayList<FulTagBean> call(String json) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<FulTagBean>>() {
                }.getType();
                return gson.fromJson(json, type);
            }
        };

        return new ModelSource<>(context, serverOption, getMatterList, transFormFun)
                .setIsDataValidFun(new Func1<ArrayList<FulTagBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<FulTagBean> fulMatters) {
                        return fulMatters != null && fulMatters.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MEMORY_AND_NETWORK).Observable();
    }

    /**
     * Fetches the remarks of one matter id, parsed by Gson into FulMatterRemarkBean entries; a
     * null or empty list is invalid, no language code is sent and sCache is not used.
     */
    public static Observable<ArrayList<FulMatterRemarkBean>> GetFulMatterRemarkListObservable(UserInterface ui, String matterId) {
        Context context = getContext();
        ServerOption serverOption = getServerOption();
        String userId = ui.getUserId();
        String userToken = ui.getUserToken();

        FollowUpListInterface.GetMalfunctionMatterRemarkList getMatterList = new FollowUpListInterface.GetMalfunctionMatterRemarkList(userId, userToken, matterId);
        Func1<String, ArrayList<FulMatterRemarkBean>> transFormFun = new Func1<String, ArrayList<FulMatterRemarkBean>>() {
            @Override
            public ArrayList<FulMatterRemarkBean> call(String json) {
                Gson gson = new Gson();
                Type type = new TypeToken<ArrayList<FulMatterRemarkBean>>() {
                }.getType();
                return gson.fromJson(json, type);
            }
        };

        return new ModelSource<>(context, serverOption, getMatterList, transFormFun)
                .setIsDataValidFun(new Func1<ArrayList<FulMatterRemarkBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<FulMatterRemarkBean> fulMatters) {
                        return fulMatters != null && fulMatters.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_MEMORY_AND_NETWORK).Observable();
    }

}
