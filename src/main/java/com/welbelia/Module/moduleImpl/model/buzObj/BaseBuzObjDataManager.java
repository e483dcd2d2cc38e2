package com.welbelia.Module.moduleImpl.model.buzObj;

import android.content.Context;

import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.welbelia.utils.serverrequest.ServerOption;

import java.util.List;
import java.util.Locale;

import rx.functions.Func1;

/**
 * Generic data source of one kind of business object kept on the server: list, paged list,
 * detail, upload, modification and deletion. Subclasses supply the requests and the parsing; this
 * class builds the {@link ModelSource}s and fills the page caches.
 *
 * @param <B>  the business object
 * @param <R>  the result of upload, modification and deletion
 * @param <UA> upload argument
 * @param <DA> deletion argument
 * @param <GA> detail argument
 * @param <EA> detail-for-editing argument
 * @param <LA> list argument
 * @param <MA> paged list argument
 * @param <FA> modification argument
 */
public abstract class BaseBuzObjDataManager<B extends PageBuzObj,
        R extends BaseBuzObjDataManager.ResultType,
        UA extends BaseBuzObjDataManager.UploadBuzObjArg,
        DA extends BaseBuzObjDataManager.DeleteBuzObjArg,
        GA extends BaseBuzObjDataManager.GetBuzObjDetailArg,
        EA extends BaseBuzObjDataManager.GetBuzObjDetail4EditingArg,
        LA extends BaseBuzObjDataManager.GetBuzObjListArg,
        MA extends BaseBuzObjDataManager.GetBuzObjMultiListArg,
        FA extends BaseBuzObjDataManager.ModifyBuzObjArg> {

    /**
     * The server's answer to an upload, a modification or a deletion.
     */
    public interface ResultType {
    }

    /**
     * An upload, deletion, modification or list argument carries whatever the subclass's request
     * needs.
     */
    public interface UploadBuzObjArg {
    }

    public interface DeleteBuzObjArg {
    }

    public interface ModifyBuzObjArg {
    }

    public interface GetBuzObjListArg {
    }

    public interface GetBuzObjMultiListArg {
    }

    /**
     * The detail argument names the wanted object by its id.
     */
    public interface GetBuzObjDetailArg {
        /**
         * @return the id of the wanted object
         */
        String getIdStr();
    }

    /**
     * The editing argument says where the edited object comes from and whether it is kept on disk.
     */
    public interface GetBuzObjDetail4EditingArg {
        /**
         * @return whether the edited object is a new one made on this device
         */
        boolean isLocalAdditionBuzObj();

        /**
         * @return whether the object being edited is to be kept on disk
         */
        boolean isSaveLocalInDisk();
    }

    /**
     * Used for every ModelSource built here.
     */
    protected abstract Context getContext();

    protected abstract ServerOption getServerOption();

    /**
     * Read once when each source is built, so a later language change does not reach a source
     * already made.
     */
    protected abstract Locale getLanguageMode();

    /**
     * @param page the page wanted, counting from 1
     */
    protected abstract MutiPageRequester createGetBuzObjMultiListRequestable(Locale locale, int page, MA arg);

    /**
     * @return the page cache that holds the paged list for the argument
     */
    protected abstract MultiPageBuzObjDataSet<B> getBuzObjMultiPageCache(MA arg);

    /**
     * The request for the whole, unpaged list.
     */
    protected abstract HttpRequestable createGetBuzObjListRequestable(Locale locale, LA arg);

    /**
     * A null or empty result fails the check of the list sources and ends in "no data".
     */
    protected abstract List<B> parseBuzObjListFromResult(String result);

    /**
     * @return a new object to start editing from when nothing is stored
     */
    protected abstract B createDefaultBuzObjObservable(EA arg);

    /**
     * Turns the object into a string.
     */
    protected abstract String serializationBuzObj(B buzObj);

    /**
     * A null result ends the detail source with the "no data" error.
     */
    protected abstract B parseSingleBuzObjFromResult(String result);

    protected abstract HttpRequestable createGetBuzObjDetailRequestable(Locale locale, GA arg);

    /**
     * A null result ends the upload, modification and deletion sources with the "no data" error.
     */
    protected abstract R parseResultTypeFromResult(String result);

    protected abstract HttpRequestable createUploadBuzObjRequestable(Locale locale, UA arg);

    protected abstract HttpRequestable createDeleteBuzObjRequestable(Locale locale, DA arg);

    protected abstract HttpRequestable createModifyBuzObjRequestable(Locale locale, FA arg);

    /**
     * Drops the data held in memory. This class holds none itself: the lists and details go
     * straight to the caller, and subclasses that keep page caches replace them here.
     */
    public void destroyAllCache() {
    }

    /**
     * The whole list for the argument. An empty list ends the stream with the "no data" error of
     * {@link ModelSource}.
     */
    public ModelSource<List<B>> getBuzObjListObservable(LA arg) {
        // The language is taken now, at build time, rather than when the request runs.
        HttpRequestable requester = createGetBuzObjListRequestable(getLanguageMode(), arg);
        return new ModelSource<>(getContext(), getServerOption(), requester, new Func1<String, List<B>>() {
            @Override
            public List<B> call(String result) {
                return parseBuzObjListFromResult(result);
            }
        })
                .setIsDataValidFun(new Func1<List<B>, Boolean>() {
                    @Override
                    public Boolean call(List<B> list) {
                        // Null and empty lists both count as no data.
                        return list != null && !list.isEmpty();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
    }

    /**
     * One page of the paged list. The page received is stored in the argument's page cache; a
     * short or empty page marks the cache as reaching the end. Pages after the first are asked
     * for with the start tag the server gave with the first page.
     *
     * @param page the page wanted, counting from 1
     */
    public ModelSource<List<B>> getBuzObjMultiListObservable(final int page, MA arg) {
        // One cache per argument, so different arguments page on their own.
        final MultiPageBuzObjDataSet<B> cache = getBuzObjMultiPageCache(arg);
        MutiPageRequester requester;
        // Page 0 or less also takes the cache's first-page requester. setPage below still receives
        // the page exactly as passed.
        if (page <= 1) {
            requester = cache.createFirstPageRequester();
        } else {
            requester = createGetBuzObjMultiListRequestable(getLanguageMode(), page, arg);
        }
        // When no requester could be made, the page and tag are skipped and ModelSource receives
        // the null.
        if (requester != null) {
            requester.setPage(page);
            String startTag = cache.getStartTag();
            // The first page never sends a tag. A later page sends one only once the cache holds
            // it, so all its pages follow the first page's view of the list.
            if (page > 1 && startTag != null) {
                requester.setDtNow(startTag);
            }
        }
        // The cache is written when the answer arrives, not when the source is built.
        return new ModelSource<>(getContext(), getServerOption(), requester, new Func1<String, List<B>>() {
            @Override
            public List<B> call(String result) {
                List<B> list = parseBuzObjListFromResult(result);
                // Stored before the validity check, so an empty page still reaches the cache and
                // marks its end.
                cache.putPage(page, list);
                return list;
            }
        })
                .setIsDataValidFun(new Func1<List<B>, Boolean>() {
                    @Override
                    public Boolean call(List<B> list) {
                        // An empty page still ends the stream as "no data", even after it has been
                        // cached.
                        return list != null && !list.isEmpty();
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
    }

    /**
     * The detail of one object.
     */
    public ModelSource<B> getBuzObjDetailObservable(GA arg) {
        HttpRequestable requester = createGetBuzObjDetailRequestable(getLanguageMode(), arg);
        return new ModelSource<>(getContext(), getServerOption(), requester, new Func1<String, B>() {
            @Override
            public B call(String result) {
                return parseSingleBuzObjFromResult(result);
            }
        })
                .setIsDataValidFun(new Func1<B, Boolean>() {
                    @Override
                    public Boolean call(B buzObj) {
                        // Only null counts as invalid here.
                        return buzObj != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
    }

    /**
     * Sends a new object to the server.
     */
    public ModelSource<R> uploadBuzObjResultObservable(UA arg) {
        // The argument is turned into a request now, so its values are read at this call.
        return createResultModelSource(createUploadBuzObjRequestable(getLanguageMode(), arg));
    }

    /**
     * Sends changes to an existing object.
     */
    public ModelSource<R> modifyBuzObjResultObservable(FA arg) {
        return createResultModelSource(createModifyBuzObjRequestable(getLanguageMode(), arg));
    }

    /**
     * Asks the server to delete the object.
     */
    public ModelSource<R> deleteBuzObjResultObservable(DA arg) {
        return createResultModelSource(createDeleteBuzObjRequestable(getLanguageMode(), arg));
    }

    /**
     * A request whose answer is the result type: parsed, checked non-null, error codes pre-handled.
     */
    protected ModelSource<R> createResultModelSource(HttpRequestable requester) {
        // Upload, modification and deletion all share this source. Only null counts as invalid,
        // and error codes get the common pre-handling.
        return new ModelSource<>(getContext(), getServerOption(), requester, new Func1<String, R>() {
            @Override
            public R call(String result) {
                return parseResultTypeFromResult(result);
            }
        })
                .setIsDataValidFun(new Func1<R, Boolean>() {
                    @Override
                    public Boolean call(R resultType) {
                        return resultType != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc());
    }
}
