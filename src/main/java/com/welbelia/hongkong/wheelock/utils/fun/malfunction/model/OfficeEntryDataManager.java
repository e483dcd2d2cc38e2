/*
 * Fetches one malfunction record, and runs a clerk action on a record, through ModelSource in
 * network mode. The detail call builds an OfficeEntryInterface request, parses the reply as a JSON
 * array of MalfunctionBean, accepts only a non-empty list and then yields that list's first
 * element. It also gives ModelSource a memory lookup and a save action backed by a single static
 * cache, which holds one list along with the id it was fetched for. The clerk call parses a reply
 * made of a bare integer into a ResultTypeBean.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import android.content.Context;
import android.text.TextUtils;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionBean;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.ResultTypeBean;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.HttpRequestable;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class OfficeEntryDataManager {
    /**
     * One cache is shared by every caller. It holds a single list together with the
     * MalfunctionId it was stored for.
     */
    private static Cache sCache = new Cache();

    /**
     * The id and the list are set together by the save action in GetMalfunctionDetail, so a stored
     * list always belongs to the stored id.
     */
    private static class Cache {
        private ArrayList<MalfunctionBean> mMalfunctionBeanList;
        private String mMalfunctionId;

        public String getMalfunctionId() {
            return mMalfunctionId;
        }

        public void setMalfunctionId(String malfunctionId) {
            this.mMalfunctionId = malfunctionId;
        }

        public ArrayList<MalfunctionBean> getMalfunctionBeanList() {
            return mMalfunctionBeanList;
        }

        public void setMalfunctionBeanList(ArrayList<MalfunctionBean> malfunctionBeanList) {
            this.mMalfunctionBeanList = malfunctionBeanList;
        }
    }


    /**
     * 获取单个报修信息
     */
    public static Observable<MalfunctionBean> GetMalfunctionDetail(UserInterface user, int languageId, String MalfunctionId) {
        // The context and the background server option come from the MalfunctionModule singleton,
        // which must be set up before this is called.
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption bgServerOption = MalfunctionModule.getInstance().getBgServerOption();
        final OfficeEntryInterface.GetMalfunctionDetail getMalfunctionDetail = new OfficeEntryInterface.GetMalfunctionDetail(languageId, user.getUserId(), MalfunctionId, user.getUserToken());
        // A final copy of the id, so the anonymous lookup and save functions below can capture it.
        final String requestedId = MalfunctionId;

        Func1<String, ArrayList<MalfunctionBean>> parser = new Func1<String, ArrayList<MalfunctionBean>>() {
            @Override
            public ArrayList<MalfunctionBean> call(String jsonStr) {
                // Gson returns null for an empty reply, and a non-array reply makes it throw; the
                // validity check below rejects a null list.
                ArrayList<MalfunctionBean> MalfunctionBeanList = new Gson().fromJson(jsonStr, new TypeToken<ArrayList<MalfunctionBean>>() {
                }.getType());
                return MalfunctionBeanList;
            }
        };

        // A list counts as valid only if it is non-null and holds at least one bean, which is what
        // lets the final map take element 0.
        return new ModelSource<>(context, bgServerOption, getMalfunctionDetail, parser).setIsDataValidFun(new Func1<ArrayList<MalfunctionBean>, Boolean>() {
            @Override
            public Boolean call(ArrayList<MalfunctionBean> MalfunctionBeen) {
                return MalfunctionBeen != null && MalfunctionBeen.size() > 0;
            }
        }).setLogMode(true, true).setMode(ModelSource.MODE_NETWORK).setMemoryFun(new Func1<HttpRequestable, ArrayList<MalfunctionBean>>() {
            // The memory lookup returns the stored list only when it was stored for the same id.
            @Override
            public ArrayList<MalfunctionBean> call(HttpRequestable httpRequestable) {
                // Returns the cached list only for a matching id: with id "A" cached, a request
                // for "B" gets null. TextUtils.equals also treats a null requested id and an empty
                // cache as a match.
                ArrayList<MalfunctionBean> cached = sCache.getMalfunctionBeanList();
                return TextUtils.equals(requestedId, sCache.getMalfunctionId()) ? cached : null;
            }
        }, new Action1<ArrayList<MalfunctionBean>>() {
            @Override
            public void call(ArrayList<MalfunctionBean> MalfunctionBeen) {
                // Storing the id before the list ties every saved list to the request that
                // produced it, and a fetch for another id replaces both.
                sCache.setMalfunctionId(requestedId);
                sCache.setMalfunctionBeanList(MalfunctionBeen);
            }
        }).Observable().map(new Func1<ArrayList<MalfunctionBean>, MalfunctionBean>() {
            @Override
            public MalfunctionBean call(ArrayList<MalfunctionBean> malfunctionBeen) {
                // Only the first record of the reply is passed on; any further records are
                // dropped.
                return malfunctionBeen.get(0);
            }
        });
    }

    /**
     * Runs the clerk action for one malfunction with the user's id and token, and turns the
     * server's numeric reply into a ResultTypeBean.
     */
    public static Observable<ResultTypeBean> clerkUserDoObservable(UserInterface user, String MalfunctionId) {
        Context context = MalfunctionModule.getInstance().getContext();
        ServerOption bgServerOption = MalfunctionModule.getInstance().getBgServerOption();
        final OfficeEntryInterface.ClerkUserDo cud = new OfficeEntryInterface.ClerkUserDo(user.getUserId(), MalfunctionId, user.getUserToken());

        Func1<String, ResultTypeBean> parser = new Func1<String, ResultTypeBean>() {
            @Override
            public ResultTypeBean call(String jsonStr) {
                ResultTypeBean userProfile = null;
                try {
                    // Integer.parseInt accepts only a bare signed integer, so "3" gives type 3,
                    // while " 3", "3\n" or a null reply throw NumberFormatException.
                    int type = Integer.parseInt(jsonStr);
                    userProfile = new ResultTypeBean(type);
                } catch (NumberFormatException e) {
                    // non-numeric response yields null, rejected by the validity check
                }
                return userProfile;
            }
        };

        // Accepts any bean the parser produced, whatever its type value, and rejects only the null
        // left by a reply that could not be parsed.
        return new ModelSource<>(context, bgServerOption, cud, parser).setIsDataValidFun(new Func1<ResultTypeBean, Boolean>() {
            @Override
            public Boolean call(ResultTypeBean userProfile) {
                return userProfile != null;
            }
        }).setLogMode(true, true).setMode(ModelSource.MODE_NETWORK).Observable();
    }
}
