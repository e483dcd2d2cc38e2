/*
 * Builds the inbox message requests on ModelSource in network-only mode. One request fetches a
 * page of the message list, which Gson parses into InboxMsgBean objects. The mark-read and delete
 * operations share operate and pass the server's text through unparsed. All of them read the
 * context and server option of InboxMsgModule, and a static flag lets list pages learn that the
 * list should be reloaded.
 */
package com.welbelia.fun.inboxMsg.model;

import android.content.Context;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.fun.inboxMsg.InboxMsgModule;
import com.welbelia.fun.inboxMsg.model.bean.InboxMsgBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.mvp.model.ServerResultErrorCodePreHandler;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.MutiPageRequester;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

/**
 * Observables of the inbox message requests; they always go to the server (no memory cache).
 */
public class InboxMsgDataManager {

    /**
     * Set by every successful mark-read or delete, and cleared by the list when it has reloaded,
     * so a list page shown again after such an operation knows it has to reload.
     */
    private static boolean sInboxMsgListChanged = false;

    /**
     * Nothing in this class changes the flag except setInboxMsgListChanged, so callers own both
     * setting and clearing it.
     */
    public static boolean isInboxMsgListChanged() {
        return sInboxMsgListChanged;
    }

    public static void setInboxMsgListChanged(boolean changed) {
        sInboxMsgListChanged = changed;
    }

    /**
     * One page of messages; an empty page ends in NoSuchElementException.
     */
    public static Observable<ArrayList<InboxMsgBean>> getInboxMsgList(MutiPageRequester requester) {
        Context context = InboxMsgModule.getInstance().getContext();
        // Before InboxMsgModule.init there is no context. The observable then completes at once
        // with no item and no error, so a subscriber gets neither its data callback nor its error
        // callback.
        if (context == null) {
            return Observable.empty();
        }
        Func1<String, ArrayList<InboxMsgBean>> parser = new Func1<String, ArrayList<InboxMsgBean>>() {
            @Override
            public ArrayList<InboxMsgBean> call(String s) {
                // The TypeToken subclass keeps the element type, which Gson needs to build
                // InboxMsgBean objects instead of plain maps.
                return new Gson().fromJson(s, new TypeToken<ArrayList<InboxMsgBean>>() {
                }.getType());
            }
        };
        return new ModelSource<>(context, InboxMsgModule.getInstance().getServerOption(), requester, parser)
                .setIsDataValidFun(new Func1<ArrayList<InboxMsgBean>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<InboxMsgBean> list) {
                        // A null list, from a body of "null", and an empty list both fail here,
                        // unlike in operate, which accepts any non-null text.
                        return list != null && list.size() > 0;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

    public static Observable<String> markReadInboxMsg(String inboxMsgIds, UserInterface user) {
        return operate(new InboxMsgServerInterface.MarkReadInboxMsg(inboxMsgIds, user));
    }

    public static Observable<String> deleteInboxMsg(String inboxMsgIds, UserInterface user) {
        return operate(new InboxMsgServerInterface.DeleteInboxMsg(inboxMsgIds, user));
    }

    /**
     * Emits the raw result string of an operation once its error code has been checked.
     */
    private static Observable<String> operate(HttpRequestable requester) {
        Context context = InboxMsgModule.getInstance().getContext();
        if (context == null) {
            // Same guard as in getInboxMsgList: before init the operation completes empty without
            // calling the server.
            return Observable.empty();
        }
        Func1<String, String> parser = new Func1<String, String>() {
            @Override
            public String call(String s) {
                // The body is passed on unchanged, so callers get the server's raw text.
                return s;
            }
        };
        return new ModelSource<>(context, InboxMsgModule.getInstance().getServerOption(), requester, parser)
                .setIsDataValidFun(new Func1<String, Boolean>() {
                    @Override
                    public Boolean call(String s) {
                        // Any non-null body, even an empty string, counts as a valid result.
                        return s != null;
                    }
                })
                .setPreHandleErrorcodeFunc(ServerResultErrorCodePreHandler.createPreHandleErrorcodeFunc())
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }
}
