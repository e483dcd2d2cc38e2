/*
 * Sample NecessityUiFactory whose three methods ignore their arguments and return a new static
 * nested factory, one per screen. Each nested factory returns a fixed layout resource id and
 * builds an anonymous CommonAdapter subclass whose convert binds one bean to a row view. None of
 * the nested factories supplies a callback, so each createCallBack returns null.
 */
package com.welbelia.NecessityModule.test;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.welbelia.NecessityModule.NecessityConfiguration;
import com.welbelia.NecessityModule.R;
import com.welbelia.NecessityModule.bean.NecessityClass;
import com.welbelia.NecessityModule.bean.NecessityItem;
import com.welbelia.NecessityModule.bean.NecessityList;
import com.welbelia.NecessityModule.gui.NecessityClassListCallBack;
import com.welbelia.NecessityModule.gui.NecessityClassListUiFactory;
import com.welbelia.NecessityModule.gui.NecessityDetailCallBack;
import com.welbelia.NecessityModule.gui.NecessityDetailUiFactory;
import com.welbelia.NecessityModule.gui.NecessityItemListCallBack;
import com.welbelia.NecessityModule.gui.NecessityItemListUiFactory;
import com.welbelia.NecessityModule.gui.NecessityUiFactory;
import com.welbelia.NecessityModule.gui.OnFragmentLifeCycleListener;
import com.welbelia.utils.adapter.CommonAdapter;
import com.welbelia.utils.adapter.ViewHolder;

public class FangxieUiFactory implements NecessityUiFactory {

	@Override
	public NecessityClassListUiFactory CreateNecessityClassListUIfactory(
			Context context,
			NecessityConfiguration theMallNecessityConfiguration) {
		// A new instance is returned on every call, and the context and configuration are not
		// passed on.
		return new FangXieNecessityClassListUiFactory();
	}
	
	/**
	 * Stateless factory for the class-list screen, so separate instances behave the same.
	 */
	public static class FangXieNecessityClassListUiFactory implements NecessityClassListUiFactory{

		@Override
		public int createContentLayoutId() {
			return R.layout.sample_fragment_class_listview;
		}

		@Override
		public NecessityClassListCallBack createCallBack() {
			// No NecessityClassListCallBack is provided; the caller receives null.
			return null;
		}

		/**
		 * The raw ArrayAdapter return type still overrides the generic interface method, which is
		 * why the raw and unchecked warnings are suppressed.
		 */
		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public ArrayAdapter CreateListAdapter(Context context) {
			
			// The anonymous subclass only supplies convert, which is given each row's ViewHolder
			// and its NecessityClass for the item_fangxie_necessityclass layout.
			CommonAdapter<NecessityClass> adapter = new CommonAdapter<NecessityClass>(context,
					R.layout.item_fangxie_necessityclass) {

				@Override
				protected void convert(ViewHolder viewHolder,
						final NecessityClass necessityClass) {

					// Fills the row's name view from the class's ChiName getter.
					viewHolder.setText(R.id.neceClassNameTv,
							necessityClass.getNecessityClassChiName());
					// Loads the class image from the bean's image value into neceClassImgIv,
					// passing null as the last argument.
					viewHolder.setImageUrl(context,
							R.id.neceClassImgIv,
							necessityClass.getNecessityClassImage(), null);
				}


			};
			return adapter;
		}

        @Override
        public OnFragmentLifeCycleListener getOnFragmentLifeCycleListener() {
            // Impl's updateUI has an empty body, so loaded classes cause no extra UI changes.
            return new OnFragmentLifeCycleListener.Impl();
        }
	}

	@Override
	public NecessityItemListUiFactory CreateNecessityItemListUIfactory(
			Context context,
			NecessityConfiguration theMallNecessityConfiguration,
			NecessityClass necessityClass) {
		// Like the class-list method, this ignores the selected NecessityClass and returns a new
		// factory.
		return new FangXieNecessityItemListUiFactory();
	}
	
	/**
	 * Builds two adapters for the item-list screen: a general one with name and image, and a taxi
	 * one with name only.
	 */
	public static class FangXieNecessityItemListUiFactory implements NecessityItemListUiFactory{

		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public ArrayAdapter CreateListAdapter(Context context) {
			
			CommonAdapter<NecessityItem> adapter = new CommonAdapter<NecessityItem>(context,
					R.layout.item_fangxie_necessityitem) {

				@Override
				protected void convert(ViewHolder viewHolder,
						final NecessityItem necessityItem) {

					viewHolder.setText(R.id.neceItemNameTv,
							necessityItem.getNecessityChiName());
					viewHolder.setImageUrl(context,
							R.id.neceItemImgIv,
							necessityItem.getNecessityImage(), null);
					

				}


			};
			return adapter;
		}

        /**
         * Taxi rows use their own layout and bind only the name view, with no image.
         */
        @SuppressWarnings({ "rawtypes", "unchecked" })
        @Override
        public ArrayAdapter CreateTaxiListAdapter(Context context) {
            CommonAdapter<NecessityItem> adapter = new CommonAdapter<NecessityItem>(context,
                    R.layout.item_fangxie_necessityitem_taxi) {

                @Override
                protected void convert(ViewHolder viewHolder,
                                        final NecessityItem necessityItem) {
                    viewHolder.setText(R.id.neceItemNameTv_taxi,
                            necessityItem.getNecessityChiName());

                }


            };
            return adapter;
        }

        @Override
		public int createContentLayoutId() {
			return R.layout.sample_fragment_item_listview;
		}

		@Override
		public NecessityItemListCallBack createCallBack() {
			// No NecessityItemListCallBack is provided; the caller receives null.
			return null;
		}

	}

	@Override
	public NecessityDetailUiFactory CreateNecessityDetailUIfactory(
			Context context,
			NecessityConfiguration theMallNecessityConfiguration,
			NecessityClass necessityClass2, NecessityItem necessityObj2) {
		// The selected class and item are not stored in the returned factory.
		return new FangXieNecessityDetailUiFactory();
	}
	
	public static class FangXieNecessityDetailUiFactory implements NecessityDetailUiFactory{


		@SuppressWarnings({ "rawtypes", "unchecked" })
		@Override
		public ArrayAdapter CreateNecessityObjListAdapter(Context context) {
			
			// Reuses the class-list row layout and its neceClassNameTv view, so each NecessityList
			// row shows its ChiName without an image.
			CommonAdapter<NecessityList> adapter = new CommonAdapter<NecessityList>(context,
					R.layout.item_fangxie_necessityclass) {

				@Override
				protected void convert(ViewHolder viewHolder,
						final NecessityList necessityObj) {

					viewHolder.setText(R.id.neceClassNameTv,
							necessityObj.getChiName());
				}


			};
			return adapter;
		}

		@Override
		public int createContentLayoutId() {
			return R.layout.sample_fragment_necessity_detail;
		}

		@Override
		public NecessityDetailCallBack createCallBack() {
			// No NecessityDetailCallBack is provided; the caller receives null.
			return null;
		}

	}

}
