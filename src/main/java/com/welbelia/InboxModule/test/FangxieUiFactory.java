/*
 * Supplies the inbox module with fixed list adapters and layout ids for the class list, item list
 * and detail screens. The outer factory returns a new instance of the matching nested factory for
 * every Locale it is given. Each adapter binds one row layout through CommonAdapter.convert,
 * filling in text views and, for item rows, an image loaded by URL. The class and item factories
 * return 0 from their title, background and content methods. The detail factory gives a real
 * content layout but a null callback.
 */
package com.welbelia.InboxModule.test;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.InboxModule.R;
import com.welbelia.InboxModule.bean.InboxClass;
import com.welbelia.InboxModule.bean.NecessityItem;
import com.welbelia.InboxModule.bean.NecessityList;
import com.welbelia.InboxModule.gui.InboxClassListUiFactory;
import com.welbelia.InboxModule.gui.InboxDetailCallBack;
import com.welbelia.InboxModule.gui.InboxDetailUiFactory;
import com.welbelia.InboxModule.gui.InboxItemListUiFactory;
import com.welbelia.InboxModule.gui.InboxUiFactory;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;

import java.util.Locale;

public class FangxieUiFactory implements InboxUiFactory {

    /**
     * Shows the name and the unread count of each inbox class row.
     */
    public static class FangXieInboxClassListUiFactory implements InboxClassListUiFactory {

        @Override
        public ArrayAdapter CreateListAdapter(Context context) {
            return new CommonAdapter<InboxClass>(context, R.layout
                    .item_fangxie_necessityclass) {
                @Override
                protected void convert(ViewHolder holder, InboxClass ic) {
                    holder.setText(R.id.neceClassNameTv, ic.getName());
                    // A negative count shows as an empty label, so a count of 0 still shows "0"
                    // while -1 shows nothing.
                    holder.setText(R.id.neceClassCountTv, ic.getCount() < 0 ? "" : String.valueOf(ic.getCount()));
                }
            };
        }

        /**
         * Returns 0 here and in the two resource methods below.
         */
        @Override
        public int CreateTitleView() {
            return 0;
        }

        @Override
        public int CreateBackroundResId() {
            return 0;
        }

        @Override
        public int CreateContentViewResid() {
            return 0;
        }
    }

    /**
     * Binds item rows with the Chinese item name and its image, and offers a text-only row for the
     * taxi list adapter.
     */
    public static class FangXieInboxItemListUiFactory implements InboxItemListUiFactory {

        @Override
        public ArrayAdapter CreateListAdapter(Context context) {
            return new CommonAdapter<NecessityItem>(context, R.layout
                    .item_fangxie_necessityitem) {
                @Override
                protected void convert(ViewHolder holder, NecessityItem necessityItem) {
                    holder.setText(R.id.neceItemNameTv, necessityItem.getNecessityChiName());
                    holder.setImageUrl(context, R.id.neceItemImgIv, necessityItem
                            .getNecessityImage(), null);
                }
            };
        }

        @Override
        public ArrayAdapter CreateTaxiListAdapter(Context context) {
            // Uses its own layout and view id and sets only the name, with no image.
            return new CommonAdapter<NecessityItem>(context, R.layout
                    .item_fangxie_necessityitem_taxi) {
                @Override
                protected void convert(ViewHolder holder, NecessityItem necessityItem) {
                    holder.setText(R.id.neceItemNameTv_taxi, necessityItem.getNecessityChiName());
                }
            };
        }

        /**
         * As in the class list factory, all three resource methods return 0.
         */
        @Override
        public int CreateTitleView() {
            return 0;
        }

        @Override
        public int CreateBackroundResId() {
            return 0;
        }

        @Override
        public int CreateContentViewResid() {
            return 0;
        }
    }

    /**
     * Reuses the class row layout but fills only its name view with the list's Chinese name,
     * leaving the count view unset.
     */
    public static class FangXieInboxDetailUiFactory implements InboxDetailUiFactory {

        @Override
        public ArrayAdapter<NecessityList> CreateNecessityObjListAdapter(Context context) {
            return new CommonAdapter<NecessityList>(context, R.layout
                    .item_fangxie_necessityclass) {
                @Override
                protected void convert(ViewHolder holder, NecessityList necessityList) {
                    holder.setText(R.id.neceClassNameTv, necessityList.getChiName());
                }
            };
        }

        @Override
        public int createContentLayoutId() {
            // This is the only non-zero layout id returned by these factories.
            return R.layout.fragment_necessity_detail;
        }

        @Override
        public InboxDetailCallBack createCallBack() {
            // No detail callback is supplied.
            return null;
        }


    }


    @Override
    public InboxClassListUiFactory CreateNecessityClassListUIfactory(Locale language) {
        return new FangXieInboxClassListUiFactory();
    }


    @Override
    public InboxItemListUiFactory CreateNecessityItemListUIfactory(Locale language) {
        return new FangXieInboxItemListUiFactory();
    }

    @Override
    public InboxDetailUiFactory CreateNecessityDetailUIfactory(Locale language) {

        return new FangXieInboxDetailUiFactory();
    }
}
