/*
 * Lets the user type, scan or pick a saved consignment number, look it up with TrackingInfoApi,
 * and open TrackingDetailActivity with the result. Saved numbers come from TrackingBll and are
 * redrawn as rows by GenerateUI on every resume and after each delete. Each row's views carry
 * their list index as a tag into objArray. objTempBean holds a new number until its lookup
 * succeeds. isRowTap tells onResponce whether that number must still be inserted, so saved rows
 * are not stored twice. Deletes go through a confirmation dialog whose answer arrives in
 * _mListner, with lastView recording the tapped view.
 */
package com.evterel.androidapp.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.backend.api.TrackingInfoApi;
import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.bll.TrackingBll;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Utils;

import java.util.ArrayList;

public class AddTracingNumberFragment extends SherlockFragment implements View.OnClickListener , ResponseListener{

	private Activity _mactivity;
	private LinearLayout btnAdd = null;
	private EditText txtAddDocNumber;
	private ImageView btnScanBarcod;
	private ImageView imgFavourit, imgDelete;
	private LinearLayout  listAccountNumber;
	/**
	 * Rows read by the last GenerateUI. Row tags are indexes into this list, so it must match the
	 * drawn rows.
	 */
	private ArrayList<TrackingBean> objArray;
	private TrackingBean objBean;
	/**
	 * Number waiting for a successful lookup before it is inserted. It is set by the add button
	 * and by a scan result.
	 */
	public TrackingBean objTempBean;
	private TrackingBll trackingBll = null;
	private LinearLayout rlMain;
	private TextView txtNumber;
	private InputMethodManager imm;

	private Intent shareintent = null;
	/**
	 * True while the pending lookup came from an already saved row, so onResponce skips the
	 * insert.
	 */
	public boolean isRowTap ;
	private Bundle mArguments;
	private FadingActionBarHelper mFadingHelper;
	/**
	 * View whose delete was requested. Its tag gives the row index to remove when the dialog
	 * answers.
	 */
	private View lastView;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 View view = mFadingHelper.createView(inflater);
	       if (mArguments != null) {
		        ((ImageView) view.findViewById(R.id.image_header)).setImageResource(R.drawable.slider_image_bg);
	        }
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_mactivity = activity;
		mArguments = getArguments();

		int actionBarBg = R.drawable.hader_bg;

		mFadingHelper = new FadingActionBarHelper().actionBarBackground(actionBarBg).headerLayout(R.layout.header).contentLayout(R.layout.fragment_addtrackernumber)
		.lightActionBar(actionBarBg == R.drawable.menu_rowbg_selected);
		mFadingHelper.initActionBar(activity);
	}
	 @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
		 imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		 isRowTap = false;
		 btnAdd = (LinearLayout) view.findViewById(R.id.btnAdd);
		 txtAddDocNumber = (EditText) view.findViewById(R.id.txtAddDocNumber);
		 btnScanBarcod  = (ImageView) view.findViewById(R.id.btnScanBarcod);
		 listAccountNumber = (LinearLayout) view.findViewById(R.id.listAccountNumber);
		 trackingBll = new TrackingBll(getActivity());
		 btnAdd.setOnClickListener(this);
		 btnScanBarcod.setOnClickListener(this);
		 super.onViewCreated(view, savedInstanceState);
	 }
	 private void  GenerateUI(){
		 // Cleared first so that repeated calls from onResume and after deletes do not stack
		 // duplicate rows.
		 listAccountNumber.removeAllViews();
		 try{
			objArray = trackingBll.SelectAll();
			if(objArray != null  && objArray.size() > 0){
					for (int i = 0; i < objArray.size(); i++) {
						objBean = objArray.get(i);
						View view = LayoutInflater.from(getActivity()).inflate(R.layout.add_track_number_row, null, true);
						txtNumber = (TextView) view.findViewById(R.id.txtNumber);
						imgFavourit = (ImageView) view.findViewById(R.id.imgFavourit);
						imgDelete = (ImageView) view.findViewById(R.id.imgDelete);
							rlMain = (LinearLayout) view.findViewById(R.id.rlMain);
							txtNumber.setText(objBean.number+"");
							if(objBean.isFavourit){
								imgFavourit.setBackgroundResource(R.drawable.favavourit_select);
							}else{
								imgFavourit.setBackgroundResource(R.drawable.favourit);
							}
							// The favourite icon is prepared with its state but kept hidden, so
							// its click path cannot be reached from these rows.
							imgFavourit.setVisibility(View.GONE);

						// Even rows get the solid background and odd rows the transparent one,
						// giving alternating stripes.
						if(i%2 == 0){
							rlMain.setBackgroundResource(R.drawable.add_track_number_rowbg);
						}else{
							rlMain.setBackgroundResource(R.drawable.add_track_number_rowbg_trans);
						}
						// Tag i is the row's index in objArray, which onClick and the delete
						// listener read back.
						rlMain.setTag(i);
						rlMain.setOnClickListener(this);
						imgDelete.setTag(i);

						imgDelete.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								lastView = v;
								AlertDailogView.showAlert(_mactivity, "Are you sure, do you want to delete this consignment number?",_mactivity.getResources().getString(R.string.Yes), true,_mactivity.getResources().getString(R.string.No), false, _mListner,1,false).show();
							}
						});

						rlMain.setOnLongClickListener(new View.OnLongClickListener() {
							@Override
							public boolean onLongClick(View v) {
								lastView = v;
								AlertDailogView.showAlert(_mactivity, "Are you sure, do you want to delete this consignment number?",_mactivity.getResources().getString(R.string.Yes), true,_mactivity.getResources().getString(R.string.No), false, _mListner,1,false).show();
								// Consumed, so releasing the finger does not also deliver the
								// row's click.
								return true;
							}
						});

						imgFavourit.setTag(i);
						imgFavourit.setOnClickListener(this);
						listAccountNumber.addView(view);
					}
			}
		 }catch (Exception e) {
		}
	 }
	@Override
	public void onClick(View v) {
		// Hide the keyboard only when a view has focus
		View focusView = getActivity().getCurrentFocus();
		if(focusView != null)
			imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		switch (v.getId()) {
		case R.id.rlMain:
			isRowTap = true;
			if(Utils.isOnline(_mactivity)){
			// Looks up the saved number at the tapped row's index. isRowTap, set above, stops the
			// reply from inserting it again.
			new TrackingInfoApi(objArray.get((Integer) v.getTag()).number, "", _mactivity, this).execute();
			}
			else{
				AlertDailogView.showAlert(_mactivity, "Please Check Your Network Connection", "").show();
			}
			break;
		case R.id.imgFavourit:
			// Flips the stored favourite flag and its icon, then writes the changed bean back
			// through TrackingBll.
			if(objArray.get(Integer.parseInt(v.getTag().toString())).isFavourit){
				((ImageView)v).setBackgroundResource(R.drawable.favourit);
				objArray.get(Integer.parseInt(v.getTag().toString())).isFavourit = false;
			}
			else{
				((ImageView)v).setBackgroundResource(R.drawable.favavourit_select);
				objArray.get(Integer.parseInt(v.getTag().toString())).isFavourit = true;
			}
			trackingBll.Update(objArray.get(Integer.parseInt(v.getTag().toString())));
			break;
		case R.id.btnAdd:
			isRowTap = false;
			// The trimmed text must be non-empty. Otherwise a validation message built from the
			// DocumentNumber string is shown.
			if(txtAddDocNumber.getText().toString().trim() != null && !txtAddDocNumber.getText().toString().trim().equals("") ){
				objTempBean = new TrackingBean();
				objTempBean.number = txtAddDocNumber.getText().toString().trim();
				objTempBean.isFavourit = false;

				if(Utils.isOnline(_mactivity)){
					new TrackingInfoApi(txtAddDocNumber.getText().toString().trim(), "", _mactivity, this).execute();
				}
				else{
					AlertDailogView.showAlert(_mactivity, "Please Check Your Network Connection", "").show();
				}
			}else{
				AlertDailogView.showAlert(_mactivity, String.format(getResources().getString(R.string.validdata), getResources().getString(R.string.DocumentNumber)) , "").show();
			}
			break;
	case R.id.btnScanBarcod:
		isRowTap = false;
		Intent intent = new Intent(_mactivity, Activity_barcode.class);
		// Request code 100 is what onActivityResult matches to read the scanned bean.
		startActivityForResult(intent, 100);
		break;

		default:
			break;
		}
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	@Override
	public void onResume() {
		// Rebuilding here shows numbers added or changed while another screen was in front, such
		// as after returning from the detail screen.
		GenerateUI();
		super.onResume();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 100) {
	        if (resultCode == Activity.RESULT_OK) {
	        	// The scanner must return a TrackingBean under "TRACKINGBEAN". isRowTap was set
	        	// false when the scan began, so a successful lookup stores it.
	        	objTempBean = (TrackingBean) intent.getSerializableExtra("TRACKINGBEAN");

	            if(Utils.isOnline(_mactivity)){
           		    new TrackingInfoApi(objTempBean.number, "", _mactivity, this).execute();
				}
	            else{
					AlertDailogView.showAlert(_mactivity, "Please Check Your Network Connection", "").show();
	            }
	        }
	    }
	}

	@Override
	public void onResponce(String tag, Const.API_RESULT result, Object objResponce) {

		if(result == Const.API_RESULT.SUCCESS && tag == "TrackingInfo"){
			if(!isRowTap){
			// Only a new number is stored, and only after the lookup succeeds, so failed lookups
			// leave storage unchanged.
			trackingBll.insert(objTempBean);
			}
			// The input is cleared on every successful lookup, including lookups of saved rows.
			txtAddDocNumber.setText("");
			TrackingBean objBean = (TrackingBean) objResponce;
			if(objBean != null)
				startActivity(new Intent(_mactivity, TrackingDetailActivity.class).putExtra("TRACKINGBEAN", objBean));

		}
	}

	AlertDailogView.OnCustPopUpDialogButoonClickListener _mListner = new AlertDailogView.OnCustPopUpDialogButoonClickListener() {

		@Override
		public void OnButtonClick(int tag, int buttonIndex, String inpute) {

			// Acts only on dialog tag 1, the tag both delete prompts pass, and button index 1.
			if(tag == 1 && buttonIndex == 1){
				int pos =Integer.parseInt( lastView.getTag().toString());
				new TrackingBll(_mactivity).delete(objArray.get(pos).id);
				objArray.remove(pos);
				// The rebuild re-reads all rows and renumbers the tags. Example: deleting index 1
				// of three rows makes the old index 2 the new index 1.
				GenerateUI();
			}
		}
	};
}
