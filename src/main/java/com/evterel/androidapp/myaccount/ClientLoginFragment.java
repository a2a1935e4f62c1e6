/*
 * Client login screen. onAttach builds the fading action bar helper for the login layout, and
 * onCreateView inflates the view through it. onViewCreated restores the remember-me checkbox from
 * preferences, saves every change to it at once, and checks the credentials before it sends the
 * login request. A successful ClientLogin response marks the user as logged in and opens the
 * account main activity.
 */
package com.evterel.androidapp.myaccount;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.backend.api.LogInApi;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Pref;
import com.evterel.androidapp.util.Utils;

public class ClientLoginFragment extends SherlockFragment implements ResponseListener {

	private EditText txtUserName, txtPassword;
	private CheckBox checkBox1;
	private LinearLayout btnLogin;
	private InputMethodManager imm;
	private Activity _mactivity;
    private FadingActionBarHelper mFadingHelper;
    private Bundle mArguments;

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Depends on mFadingHelper, which is created in onAttach before this runs.
        View view = mFadingHelper.createView(inflater);
        // The header image is swapped only when arguments were supplied.
        if (mArguments != null) {
            ((ImageView) view.findViewById(R.id.image_header)).setImageResource(R.drawable.login_topbg);
        }
		
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_mactivity = activity;
        mArguments = getArguments();
        int actionBarBg=R.drawable.hader_bg;
        mFadingHelper = new FadingActionBarHelper()
        .actionBarBackground(actionBarBg)
        .headerLayout(R.layout.header)
        .contentLayout(R.layout.fragment_clientlogin)
        .lightActionBar(actionBarBg == R.drawable.menu_rowbg_selected);
        mFadingHelper.initActionBar(activity);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		txtUserName = (EditText) view.findViewById(R.id.txtUserName);
		txtPassword = (EditText) view.findViewById(R.id.txtPassword);
		checkBox1 = (CheckBox) view.findViewById(R.id.checkBox1);
		btnLogin = (LinearLayout) view.findViewById(R.id.btnLogin);

		// A stored "1" checks the box. Any other value, including the "0" default used when
		// nothing is stored, leaves it unchecked.
		if (Pref.getValue(_mactivity, Const.PREF_ISRMEMBER, "0").equals("1")) {
			checkBox1.setChecked(true);
		} else {
			checkBox1.setChecked(false);
		}

		// The listener is attached after the box state is restored, so restoring it does not write
		// the preference back.
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
				if (isCheck) {
					Pref.setValue(_mactivity, Const.PREF_ISRMEMBER, "1");
				} else {
					Pref.setValue(_mactivity, Const.PREF_ISRMEMBER, "0");
				}
			}
		});

		btnLogin.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both fields are checked and sent trimmed, so " abc " goes out as "abc", and
				// input made only of spaces counts as empty.
				if (txtUserName.getText().toString().trim().length() < 1) {
					AlertDailogView.showAlert(_mactivity, "Please enter user name", "").show();
				} else if (txtPassword.getText().toString().trim().length() < 1) {
					AlertDailogView.showAlert(_mactivity, "Please enter password", "").show();
				} else if (Utils.isOnline(_mactivity)) {
					new LogInApi(txtUserName.getText().toString().trim(), txtPassword.getText().toString().trim(), _mactivity, ClientLoginFragment.this).execute();
				} else {
					AlertDailogView.showAlert(_mactivity, "Please Check Your Network Connection", "").show();
				}
			}
		});
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResponce(String reqTag, Const.API_RESULT result, Object res) {
		// Only a successful login response acts here. The logged-in flag is stored before the
		// account activity starts, and failed results change nothing.
		if (result == Const.API_RESULT.SUCCESS && reqTag == "ClientLogin") {
			Pref.setValue(getActivity(), Const.PREF_ISLOGIN, "1");
			startActivity(new Intent(_mactivity, MyAccountMainActivity.class));
		}
	}
}
