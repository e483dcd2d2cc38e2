/*
 * Shows the end-of-work form for one malfunction, with material price, labour price and comment
 * fields, and submits it after the user confirms. The malfunction id and a preset labour cost come
 * from the arguments bundle that newInstance builds. The fragment creates its presenter in
 * onCreate and detaches it in onDestroy. The presenter calls back through FinishV2View to open the
 * material-fee PDF or to show a toast. Submission checks that both prices are filled, then passes
 * the user's id and token with the form values to ClerkUserDoneV2.
 */
package com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.welbelia.Module.bean.UserInterface;
import com.welbelia.hongkong.wheelock.utils.R;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.MalfunctionModule;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.presenter.FinishV2Presenter;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.finishV2.view.interf.FinishV2View;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.asyncTask.ClerkUserDoneV2;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.model.utils.MalfunctionUtilsClass;
import com.welbelia.hongkong.wheelock.utils.fun.malfunction.view.base.MalfunctionBaseFragment;
import com.welbelia.utils.resource.Toast;

public class FinishFragmentV2 extends MalfunctionBaseFragment implements View.OnClickListener, FinishV2View {

	/**
	 * Bundle key for the preset labour cost, shared by newInstance and onCreateView.
	 */
	public static final String LABOR_COST = "laborCost";

	private Button mShowMaterialFeePdfBtn;
	private EditText priceMaterialEdit;
	private EditText priceLaborEdit;
	private ImageView backToWorkingLog;
	private EditText commentEdit;
	private float mLaborCost;
	private String malFunctionId;
	private FinishV2Presenter mFinishV2Presenter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar =  ((AppCompatActivity) getActivity()).getSupportActionBar();
		if (actionBar != null){
			actionBar.setTitle(R.string.malfunction_end_work);
		}

		// Attaching here starts the presenter's PDF-info load before the layout exists, and it
		// lasts until onDestroy.
		mFinishV2Presenter = new FinishV2Presenter();
		mFinishV2Presenter.attachView(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		mFinishV2Presenter.detachView(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.add_finish_commentv2, container, false);
		Bundle arguments = getArguments();
		// Requires the fragment to be built through newInstance; without arguments, getArguments
		// returns null and this line throws.
		this.malFunctionId = arguments.getString("malFunctionId");
		this.mLaborCost = arguments.getFloat(LABOR_COST);
		priceMaterialEdit = (EditText) v.findViewById(R.id.repair_material_price_finish_work);
		priceLaborEdit = (EditText) v.findViewById(R.id.repair_people_price_finish_work);
		mShowMaterialFeePdfBtn = (Button) v.findViewById(R.id.showMaterialFeePdfBtn_finishV2);
		mShowMaterialFeePdfBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFinishV2Presenter.showPdf();
			}
		});

		// The float is shown in Java's default form, so a labour cost of 120 appears as "120.0"
		// and is submitted that way unless edited.
		priceLaborEdit.setText("" + mLaborCost);
		commentEdit = (EditText) v.findViewById(R.id.comment);
		commentEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The character just before the cursor is the one just typed. For example, typing
				// at index 4 moves the cursor to 5, so index 4 is checked and removed if it is an
				// emoji. Only that single character is tested on each change.
				int selStart = commentEdit.getSelectionStart() - 1;
				if (selStart >= 0 && MalfunctionUtilsClass.isEmojiCharacter(s.charAt(selStart))){
					commentEdit.getText().delete(selStart, selStart + 1);
				}
			}
		});
		v.findViewById(R.id.commit).setOnClickListener(this);
		return v;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The home branch restores the working-log title and returns to the previous fragment.
		if (id == android.R.id.home) {
			((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(R.string.malfunction_working_log);
			getFragmentManager().popBackStack();
		} else if (id == R.id.commit) {
			String info = getResources().getString(R.string.malfunction_alert);

			// Submission runs only after the positive button; the negative button has no listener
			// and just closes the dialog.
			new AlertDialog.Builder(getActivity()).setMessage(info)
					.setPositiveButton(R.string.util_text_confirm, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					finish();
				}
			}).setNegativeButton(R.string.util_text_cancel, null).show();
		}

	}

	private void finish() {

		String priceMaterial = priceMaterialEdit.getText().toString().trim();
		String priceLabor = priceLaborEdit.getText().toString().trim();
		// Both prices are required, but the comment may be empty.
		if (TextUtils.isEmpty(priceMaterial) || TextUtils.isEmpty(priceLabor)) {
			showInfo(R.string.malfunction_fill_in_price);
			return ;
		}

		String commentStr = commentEdit.getText().toString().trim();


		UserInterface userBean = MalfunctionModule.getInstance().getUser();

		String userId = userBean.getUserId();
		String userToken = userBean.getUserToken();

		// Arguments go in this order: user id, malfunction id, comment, labour price, material
		// price, token, and a trailing empty string.
		new ClerkUserDoneV2(getActivity()).execute(userId,malFunctionId,commentStr,priceLabor,priceMaterial,userToken,"");
	}

	public static Fragment newInstance(Context context,String malFunctionId,float laborCost){
		// Stores the id and labour cost in the bundle that onCreateView reads back.
		Fragment fragment = new FinishFragmentV2();
		Bundle bundle = new Bundle();
		bundle.putString("malFunctionId",malFunctionId);
		bundle.putFloat(LABOR_COST,laborCost);

		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void go2PdfPage(String url) {
		// Repeats the presenter's URL checks, so a bad URL is silently ignored even if it is
		// passed here directly.
		if (TextUtils.isEmpty(url) || !MalfunctionUtilsClass.isValidUrl(url) || !url.endsWith(".pdf")){
			return;
		}

		MalfunctionModule.getInstance().getMalfunctionContainerApp().startWebPage(getActivity(), Uri.parse(url));
	}

	@Override
	public String getResString(int resId) {
		return getString(resId);
	}

	@Override
	public void toast(String msg) {
		// Shows a short toast through the shared resource utility, with the activity as context.
		com.welbelia.utils.resource.Toast.Short(getActivity(),msg);
	}
}
