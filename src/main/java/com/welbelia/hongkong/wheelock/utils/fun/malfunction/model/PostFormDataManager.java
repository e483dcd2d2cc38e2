/*
 * Builds an RxJava Observable that fetches the house list for one building and turns the JSON
 * reply into a list of HouseIdData. Server options and the logged-in user come from the
 * MalfunctionModule singleton. The request object, a JSON mapper and a validity check are handed
 * to ModelSource, which produces the Observable.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.model;

import android.content.Context;

import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.HouseIdData;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.bean.MalfunctionClerk;
import com.welbelia.utils.mvp.model.ModelSource;
import com.welbelia.utils.serverrequest.ServerOption;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

import rx.Observable;
import rx.functions.Func1;

public class PostFormDataManager {

    public static Observable<ArrayList<HouseIdData>> getNCHouseListObservable(Context context, String buildingId) {
        ServerOption bgServerOption = MalfunctionModule.getInstance().getBgServerOption();
        // A user must be set on the module before this is called. A null user fails with a
        // NullPointerException on the next line.
        MalfunctionClerk user = MalfunctionModule.getInstance().getUser();
        ContactUsInterfaceList.GetNCHouseList movingInterface = ContactUsInterfaceList.GetNCHouseList.getInstance(user.getUserId(), user.getUserToken(), buildingId);
        return new ModelSource<ArrayList<HouseIdData>>(context, bgServerOption, movingInterface, new Func1<String, ArrayList<HouseIdData>>() {
            @Override
            public ArrayList<HouseIdData> call(String s) {
                ArrayList<HouseIdData> arrayList = new Gson().fromJson(s, new TypeToken<ArrayList<HouseIdData>>() {}.getType());
                // Gson returns null for null input, so the mapper falls back to an empty list and
                // never yields null.
                return arrayList == null ? new ArrayList<HouseIdData>() : arrayList;
            }
        })
                .setIsDataValidFun(new Func1<ArrayList<HouseIdData>, Boolean>() {
                    @Override
                    public Boolean call(ArrayList<HouseIdData> houseIdDatas) {
                        return houseIdDatas != null;
                    }
                })
                .setLogMode(true, true)
                .setMode(ModelSource.MODE_NETWORK)
                .Observable();
    }

}
