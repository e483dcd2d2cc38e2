/*
 * Builds RxJava observables for the announcement screens by wrapping each server request in a
 * ModelSource together with a parser, a validity check, an error-code pre-handler and, for read
 * requests, a pair of functions that read and write an in-memory cache. Two static caches hold the
 * results: AnnounceDataCache keeps the category list and announcement details keyed by notice id,
 * and AnnounceItemListCache keeps the paged announcement list as one flat list in pages of ten.
 * The list cache also owns the single paged requester, so each list call first resets that
 * requester's page and server time before the request runs. The destroy methods swap in a fresh
 * cache, and the cache functions fetch the cache through its getter on every call, so they follow
 * the swap.
 */
package com.welbelia.AnnounceModule.model;

import android.content.Context;

import com.welbelia.AnnounceModule.AnnounceMvpModule;
import com.welbelia.AnnounceModule.model.bean.AnnounceClassListBean;
import com.welbelia.AnnounceModule.model.bean.AnnounceInterface;
import com.welbelia.AnnounceModule.model.bean.AnnounceItemListBean;
import com.welbelia.AnnounceModule.model.bean.ResultBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class AnnounceDataManager {


    /**
     * Sent as the ClientType field of every JSON request built by
     * AnnounceServerInterface.setBaseArguments.
     */
    public static final int ANDROID_CLIENT=2;

     /**
      * Replaced wholesale by destroyAnnounceDataCache rather than cleared in place.
      */
     private static AnnounceDataCache sAnnounceDataCache = new AnnounceDataCache();

     private static AnnounceItemListCache sAnnounceItemListCache = new AnnounceItemListCache();

    public static AnnounceDataCache getAnnounceDataCache() {
        return sAnnounceDataCache;
    }

    public static AnnounceItemListCache getAnnounceItemListCache() { return sAnnounceItemListCache; }



    /**
     * Drops all cached categories and details by swapping in a new empty cache; code still holding
     * the instance returned earlier by getAnnounceDataCache keeps seeing the old data.
     */
    public static void destroyAnnounceDataCache(){
        sAnnounceDataCache = new AnnounceDataCache();
    }

    /**
     * The new list cache has no stored requester, so the next list call adopts whichever requester
     * it is passed.
     */
    public static void destroyAnnounceItemListCache(){
        sAnnounceItemListCache = new AnnounceItemListCache();
    }

    //获取  类别列表  GetNoticeClassList
    public static Observable<ArrayList<AnnounceClassListBean>> GetAnnounceClassList(HttpRequestable httpRequestable,
                                                                              Func1<String, ArrayList<AnnounceClassListBean>> parsr,
                                                                              Func1<String, Observable<String>> preHandleErrorcodeFunc
                                                                            ) {


        // Without an application context no request is built and subscribers get an empty
        // observable that completes at once.
        Context context = AnnounceMvpModule.getInstance().getContext();
        if ( context == null ) {
            return Observable.empty();
        }

       ServerOption serverOption = AnnounceMvpModule.getInstance().getBgServerOption();
        // Memory-first mode lets a cached category list answer before the network is asked; the
        // validity function returns false for a null or empty list.
        return new ModelSource<>( context, serverOption, httpRequestable, parsr )
                .setIsDataValidFun(new Func1<ArrayList<AnnounceClassListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<AnnounceClassListBean> announceClassListBeen) {
                        return ((announceClassListBeen != null) && (announceClassListBeen.size() > 0));
                    }
                })
                .setPreHandleErrorcodeFunc(preHandleErrorcodeFunc)
                .setLogMode(true, true)
                .setMemoryFun(  new Func1<HttpRequestable, ArrayList<AnnounceClassListBean>>() {
                                    @Override
                                    public ArrayList<AnnounceClassListBean> call(HttpRequestable httpRequestable) {
                                        return AnnounceDataManager.getAnnounceDataCache()
                                                .getAnnounceClassList();
                                    }
                                }, new Action1<ArrayList<AnnounceClassListBean>>() {
                                    @Override
                                    public void call(ArrayList<AnnounceClassListBean> announceClassListBeen) {
                                        AnnounceDataManager.getAnnounceDataCache()
                                                .setAnnounceClassList(announceClassListBeen);

                                    }
                                }
                )
                .setMode(ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }

    //GetNoticeContent
    public static Observable<AnnounceInterface> GetAnnounceItem(
                                                                         Context context ,
                                                                        final long noticeId,
                                                                        boolean isMasterServer,

                                                                        HttpRequestable httpRequestable,
                                                                        Func1<String, AnnounceInterface> parsr,
                                                                        Func1<String, Observable<String>> preHandleErrorcodeFunc
                                                                    )
    {
        // Unlike the other two read methods, the context comes from the caller and is not checked
        // for null here.
        ServerOption serverOption = AnnounceMvpModule.getInstance().getBgServerOption();
        // noticeId is final so the cache functions below can capture it as the map key; when
        // isMasterServer is true the source runs in network mode, otherwise memory-first, so a
        // stored detail is served before the server is asked.
        return new ModelSource<>( context, serverOption, httpRequestable,
                parsr )
                .setIsDataValidFun(new Func1<AnnounceInterface, Boolean>() {
                    @Override
                    public Boolean call(AnnounceInterface announce) {
                        return (announce != null) ;
                    }
                })
                .setPreHandleErrorcodeFunc(preHandleErrorcodeFunc)
                .setLogMode(true, true)
                .setMemoryFun(  new Func1<HttpRequestable, AnnounceInterface>() {
                                    @Override
                                    public AnnounceInterface call(HttpRequestable httpRequestable) {
                                        return AnnounceDataManager.getAnnounceDataCache()
                                                .getAnnounceDetailBean(noticeId);
                                    }
                                }, new Action1<AnnounceInterface>() {
                                    @Override
                                    public void call(AnnounceInterface announce) {
                                        AnnounceDataManager.getAnnounceDataCache()
                                                .setAnnounceDetailBean(noticeId, announce);

                                    }
                                }

                )
                .setMode( isMasterServer ? ModelSource.MODE_NETWORK : ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }



    // 获取公告列表  //GetNoticeListByClassId
    public static Observable<ArrayList<AnnounceItemListBean>> GetAnnounceItemList(
                                                                                  final int page,
                                                                                  boolean isMasterServer,

                                                                                  MutiPageRequester httpRequestable,
                                                                                  Func1<String, ArrayList<AnnounceItemListBean>> parsr,
                                                                                  Func1<String, Observable<String>> preHandleErrorcodeFunc) {

        Context context = AnnounceMvpModule.getInstance().getContext();
        if ( context == null ) {


            return Observable.empty();
        }

        ServerOption serverOption = AnnounceMvpModule.getInstance().getBgServerOption();

        // The cache hands back its own stored requester, set to this page and stamped with the
        // server time of the first cached item, and that requester, not the argument, is what the
        // ModelSource sends.
        MutiPageRequester requester = getAnnounceItemListCache().
                requester4GetNoticeListByClassId(page, httpRequestable);

        // Valid only when the page holds at least one item; the write function merges the result
        // into the flat list at the page's slot range, and in non-master mode the read function
        // answers from that range first.
        return new ModelSource<>( context, serverOption, requester,
                parsr )
                .setIsDataValidFun(new Func1<ArrayList<AnnounceItemListBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<AnnounceItemListBean> announceItems) {
                        return (announceItems != null) && (announceItems.size() > 0) ;
                    }
                })
                .setPreHandleErrorcodeFunc(preHandleErrorcodeFunc)
                .setLogMode(true, true)
                .setMemoryFun(  new Func1<MutiPageRequester, ArrayList<AnnounceItemListBean>>() {
                        @Override
                        public ArrayList<AnnounceItemListBean> call(MutiPageRequester httpRequestable) {
                            return AnnounceDataManager.getAnnounceItemListCache()
                                    .getAnnounceItemBeanList8page(page);
                        }
                    }, new Action1<ArrayList<AnnounceItemListBean>>() {
                        @Override
                        public void call(ArrayList<AnnounceItemListBean> announceList) {
                            AnnounceDataManager.getAnnounceItemListCache()
                                    .setAnnounceItemBeanList8page(page, announceList);

                        }

                    }
                )

                .setMode( isMasterServer ? ModelSource.MODE_NETWORK : ModelSource.MODE_MEMORY_FIRST)
                .Observable();
    }


    /**
     * Stores pages back to back in one list, so page p occupies indices (p-1)*10 to (p-1)*10+9;
     * page numbers start at 1.
     */
    public static class AnnounceItemListCache {

        private static final int INT_PAGE_SIZE = 10;


        /**
         * Flat store of every loaded page; its size decides getLatestPage and getNextPage.
         */
        private ArrayList<AnnounceItemListBean> mAnnounceItemBeanList = new ArrayList<>();

        /**
         * Set once from the first requester passed in, then reused for every later page until the
         * cache is replaced.
         */
        private MutiPageRequester mGetNoticeListByClassId;

        /**
         * Only stored and returned here; nothing in this class sets it.
         */
        private boolean mReachEnd;

        /**
         * Writes one page into its ten-slot range; index is the offset inside the page because
         * startIndex starts at a multiple of ten. Slots past the end of the list are appended, and
         * while appending a missing incoming item ends the loop. Example: with 15 items cached and
         * page 2 arriving with 4, slots 10 to 13 are overwritten, slot 14 is removed, the loop
         * revisits 14, now past the end, finds no item 4 and stops with 14 items.
         */
        public void setAnnounceItemBeanList8page(int page, List<AnnounceItemListBean> announceItemListBeen) {

            int startIndex = getStartIndex(page);
            int endIndex = startIndex + INT_PAGE_SIZE ;
            for ( ; startIndex < endIndex; startIndex++) {

                int index = startIndex % INT_PAGE_SIZE;
                if ( mAnnounceItemBeanList.size() <= startIndex ) {
                    try {
                        final AnnounceItemListBean announceItemListBean = announceItemListBeen.get(index);
                        mAnnounceItemBeanList.add(announceItemListBean);
                    }catch (Exception e){
                        break;
                    }
                }
                else {
                    // An existing slot is overwritten. When the incoming page is shorter, the slot
                    // is removed instead. Removing shifts later items down, so startIndex and
                    // endIndex step back to revisit the shifted slot and trim the rest of the page.
                    try {
                        final AnnounceItemListBean announceItemListBean = announceItemListBeen.get(index);
                        mAnnounceItemBeanList.set(startIndex, announceItemListBean);

                    }
                    catch (Exception e){
                        // Example: with 25 items cached and page 2 arriving with 4, slot 14 is
                        // removed six times while endIndex falls from 20 to 14, so the list drops
                        // to 19 items and page 3's items now begin at index 14.
                        mAnnounceItemBeanList.remove(startIndex);
                        startIndex--;
                        endIndex--;

                    }
                }

            }



        }


        /**
         * Returns a copy of the page's slice, shorter than ten for a partial last page; page must
         * be 1 or more.
         */
        public ArrayList<AnnounceItemListBean> getAnnounceItemBeanList8page(int page) {

            int startIndex = getStartIndex(page);
            int endIndex = getEndIndex(page);

            int listSize = mAnnounceItemBeanList.size();
            // Example: with 14 items, page 2 (indices 10 to 19) yields the 4 items at 10 to 13 and
            // page 3 yields an empty list; with 25 items page 2 yields all ten.
            if ( listSize <= startIndex  ) {
                return new ArrayList<>();
            }

            else if (listSize > startIndex  && listSize <= endIndex) {
                return new ArrayList<>(mAnnounceItemBeanList.subList(startIndex, listSize));
            }

            else {
                // endIndex is inclusive, subList's end is exclusive
                return new ArrayList<>(mAnnounceItemBeanList.subList(startIndex, endIndex + 1));

            }

        }


        /**
         * The requester argument is adopted only when none is stored yet; afterwards it is ignored
         * and the stored one is updated and returned.
         */
        public MutiPageRequester requester4GetNoticeListByClassId(int page,MutiPageRequester requester) {

            if ( mGetNoticeListByClassId == null ) {
                mGetNoticeListByClassId = requester;
            }

            mGetNoticeListByClassId.setPage(page);

            // The first cached item carries the server time; on an empty list get(0) throws and
            // the requester keeps its previous time.
            try {
                AnnounceItemListBean announceItemListBean = mAnnounceItemBeanList.get(0);

                String currentServerTime = announceItemListBean.getCurrentServerTime();

                mGetNoticeListByClassId.setDtNow(currentServerTime);
            }catch (Exception e){

            }


            return mGetNoticeListByClassId;

        }

        /**
         * Returns null for any position outside the list instead of throwing.
         */
        public AnnounceItemListBean getAnnounceItemBean8Position(int p) {
            try {
                return mAnnounceItemBeanList.get(p);
            }catch (Exception e ){

            }
            return null;

        }


        public int getAnnounceItemBeanListCount() {
            return mAnnounceItemBeanList.size();
        }


        /**
         * Hands out the internal list itself, so changes made by the caller change the cache.
         */
        public ArrayList<AnnounceItemListBean> getAnnounceItemBeanList() {
            return mAnnounceItemBeanList;
        }


        /**
         * Page of the last stored item, or null when the list is empty; 14 items give index 13 and
         * page 2.
         */
        public Integer getLatestPage() {
            int count = getAnnounceItemBeanListCount();
            if ( count <=0 ) {
                return null;
            }

            return getPageIndex4ListIndex(count - 1);
        }


        /**
         * Page 1 when nothing is cached, otherwise the page after the last stored one: 20 items
         * give 3, and 14 items also give 3 because a partial page counts as loaded.
         */
        public Integer getNextPage() {
            Integer latestPage = getLatestPage();
            if (latestPage == null) {
                return 1;
            }

            return latestPage + 1;
        }


        public boolean isReachEnd() {
            return mReachEnd;
        }


        public void setReachEnd(boolean reachEnd) {
            mReachEnd = reachEnd;
        }


        /**
         * Maps a zero-based list index to its one-based page: 9 gives page 1, 10 gives page 2.
         */
        public int getPageIndex4ListIndex(int posi) {

            int page = posi / INT_PAGE_SIZE + 1;

            return page;
        }


        /**
         * Null when the id is not in the list, otherwise the page of its first occurrence.
         */
        public Integer getPage8NoticeId(long noticeId) {
            Integer listIndex8noticeId = getListIndex8noticeId(noticeId);
            if ( listIndex8noticeId == null ) {
                return null;
            }

            return getPageIndex4ListIndex(listIndex8noticeId);
        }

        /**
         * Linear scan that stops at the first match, so with duplicate ids the earliest index
         * wins.
         */
        private Integer getListIndex8noticeId(long noticeId) {
            Integer listIndex = null;
            for (int i = 0; i < mAnnounceItemBeanList.size(); i++) {
                AnnounceItemListBean payBean = mAnnounceItemBeanList.get(i);
                if (payBean.getNoticeId() == noticeId) {
                    listIndex = i;
                    break;
                }
            }
            return listIndex;
        }


        public boolean isEmpty() {
            if (mAnnounceItemBeanList.size() < 1) {
                return true;
            }

            return false;
        }

        /**
         * Inclusive last index of the page: page 2 gives 19.
         */
        private int getEndIndex(int page) {
            return (page - 1) * INT_PAGE_SIZE + INT_PAGE_SIZE  - 1;
        }

        /**
         * First index of the page: page 1 gives 0, page 2 gives 10.
         */
        private int getStartIndex(int page) {
            return (page - 1) * INT_PAGE_SIZE;
        }

    }


    protected static Context getContext() {
        return AnnounceMvpModule.getInstance().getContext();
    }


    protected static ServerOption getServerOption() {
        return AnnounceMvpModule.getInstance().getBgServerOption();
    }




    /**
     * Runs in network mode with no cache functions, so every subscription goes to the server; the
     * response JSON is parsed straight into a ResultBean with Gson and passes validation whenever
     * parsing yields a non-null bean. The context is read here without a null check.
     */
    public static Observable<ResultBean> sendEmailForNoticeObservable(AnnounceServerInterface.SendEmailForNoticeArg args) {

        Context context = getContext();
        ServerOption serverOption = getServerOption();
        AnnounceServerInterface.SendEmailForNotice sendEmailForNotice = new AnnounceServerInterface.SendEmailForNotice(args);
        Func1<String, ResultBean> parsr = new Func1<String, ResultBean>() {
            @Override
            public ResultBean call(String json) {

                ResultBean returnBean = new Gson().fromJson(json, ResultBean.class);
                return returnBean;
            }
        };

        return new ModelSource<>( context, serverOption, sendEmailForNotice, parsr )
                //检查返回的数据Bean是否有效
                .setIsDataValidFun(new Func1<ResultBean, Boolean>() {
                    @Override
                    public Boolean call(ResultBean addReserveReturnBean) {
                        return (addReserveReturnBean != null);
                    }
                })

                //对返回字符串进行错误号检查
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler
                        .createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();





    }



    /**
     * Both setters store the given reference, not a copy.
     */
    public static class AnnounceDataCache {

        /**
         * Public, so it can be read or replaced directly as well as through the getter and setter.
         */
        public ArrayList<AnnounceClassListBean> mAnnounceClassBeenList = new ArrayList<>();

        /**
         * Holds one detail per notice id; putting the same id again replaces the earlier detail.
         */
        private HashMap<Long, AnnounceInterface> mAnnounceBeanHashMap = new HashMap<>();

        //缓存   获取  类别列表  GetNoticeClassList

        public ArrayList<AnnounceClassListBean> getAnnounceClassList() {
            return mAnnounceClassBeenList;
        }


        public void setAnnounceClassList(ArrayList<AnnounceClassListBean> announceClassBeenList) {
            mAnnounceClassBeenList = announceClassBeenList;
        }

        //缓存  GetNoticeContent
        public AnnounceInterface getAnnounceDetailBean(long noticeId) {
            return mAnnounceBeanHashMap.get(noticeId);
        }

        public void setAnnounceDetailBean(long noticeId, AnnounceInterface announceDetailBean) {
            mAnnounceBeanHashMap.put(noticeId, announceDetailBean);
        }

        /**
         * Replaces the list with a new empty one, leaving any list a caller obtained earlier
         * untouched.
         */
        public void clearAnnounceClassBeenList() {
            mAnnounceClassBeenList = new ArrayList<>();
        }


    }

}
