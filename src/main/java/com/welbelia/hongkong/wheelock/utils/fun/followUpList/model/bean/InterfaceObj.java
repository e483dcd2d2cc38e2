/*
 * Turns a matter's item list into JSON with Gson, and declares an upload result type that holds
 * one file url.
 */
package com.welbelia.hongkong.wheelock.utils.fun.followUpList.model.bean;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

public class InterfaceObj {

   public class UploadImgResult{
       private String FileUrl;

       public String getFileUrl() {
           return FileUrl;
       }
   }

    public static String getJsonStr4SubmitTextAndImageMatter(FulMatter info) {
        // region gson parse
        Gson gson = new GsonBuilder().serializeNulls().create();
        ArrayList<FulItem> fulItems = info.getMatterList();
        return gson.toJson(fulItems);
        // endregion gson parse
    }
}
