/*
 * Shows a paged, searchable list of network centers. onAttach builds the fading action bar helper,
 * and onCreateView inflates through it. onViewCreated starts an empty list and requests the first
 * page. Each GetCenterList reply arrives in onResponce, which appends the results, advances offset
 * by Const.LIMIT and rebuilds every row through GenerateUI. Scrolling exactly to the bottom asks
 * for the next page, guarded by isCallApi and loadingMore. Submitting a search, clearing its text
 * or collapsing it resets the list, offset and searchText before calling again. Tapping a row
 * opens NetworkDetailActivity with that center's id.
 */
package com.evterel.androidapp.network;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.cyrilmottier.android.translucentactionbar.MyOnScrollChangedListener;
import com.manuelpeinado.fadingactionbar.FadingActionBarHelper;
import com.evterel.androidapp.R;
import com.evterel.androidapp.adapter.NetworkListAdapter;
import com.evterel.androidapp.backend.ImageDownloader;
import com.evterel.androidapp.backend.ResponseListener;
import com.evterel.androidapp.backend.api.GetCenterList;
import com.evterel.androidapp.bean.NetworkBean;
import com.evterel.androidapp.myaccount.MyAccountMainActivity;
import com.evterel.androidapp.tracking.AddTrackingNumberActivity;
import com.evterel.androidapp.uc.AlertDailogView;
import com.evterel.androidapp.util.Const;
import com.evterel.androidapp.util.Utils;

import java.util.ArrayList;

/*
 * To display the list of network centers. 
 */

public class NetworkListFragment extends SherlockFragment implements
		View.OnClickListener, ResponseListener, MyOnScrollChangedListener,
		MenuItem.OnActionExpandListener {

	private ListView listView;
	public static final String ARG_ACTION_BG_RES = "image_action_bs_res";

	/**
	 * Holds every page fetched so far; each search reset replaces it with a new empty list.
	 */
	private ArrayList<NetworkBean> objArray;
	private NetworkBean objBean;
	private TextView txtPhone, txtName, txtDetail;

	private RelativeLayout rlMain;
	private ImageView imgPic;
	private NetworkListAdapter adapter;
	private ImageDownloader imageDownloader = null;
	private LinearLayout listNetwork;
	private SearchView searchView;
	/**
	 * Start index of the next page: it grows by Const.LIMIT on each successful reply and returns
	 * to 0 on each reset. If LIMIT were 10, it would be 20 after two pages.
	 */
	private int offset = 0;
	/**
	 * Cleared when a page comes back empty, which stops scroll loading; it is set again only when
	 * a later reply returns rows, since resets leave it untouched.
	 */
	private boolean loadingMore = true;
	/**
	 * True while a scroll-triggered request is pending; onResponce and the offline branch clear
	 * it.
	 */
	private boolean isCallApi = false;
	/**
	 * Filter sent with every request; an empty string asks for the unfiltered list.
	 */
	private String searchText = "";
	private FadingActionBarHelper mFadingHelper;
	private InputMethodManager imm;
	private Activity _mactivity;
	private Bundle mArguments;

	
	/*
	 * Create view
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = mFadingHelper.createView(inflater);

		searchText = "";
		if (mArguments != null) {
			ImageView imageView = (ImageView) view
					.findViewById(R.id.image_header);
			imageView
					.setImageResource(R.drawable.networktopbg);

		}
		return view;
	}

	/** -Fading Actionbar code- **/
	@Override
	public void onAttach(Activity activity) {
		// The helper is built here because onCreateView, which runs after onAttach, needs it to
		// inflate the view.
		super.onAttach(activity);
		_mactivity = activity;
		mArguments = getArguments();

		// Get the res id for the background image
		int imageResId = R.drawable.hader_bg;

		// Initialize the fading action bar helper
		mFadingHelper = new FadingActionBarHelper()
				.actionBarBackground(imageResId)
				.headerLayout(R.layout.header)
				.contentLayout(R.layout.fragment_networklist)
				.lightActionBar(imageResId == R.drawable.menu_rowbg_selected);
		mFadingHelper.initActionBar(activity);
		mFadingHelper.setMyScrollChangeListner(this);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

		listNetwork = (LinearLayout) view.findViewById(R.id.listNetwork);
		listView = (ListView) view.findViewById(android.R.id.list);
		ImageView img = (ImageView) view.findViewById(R.id.image_header);
		imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);

		img.setImageResource(R.drawable.networktopbg);

		// Each new view starts from an empty list and asks for the first page straight away.
		objArray = new ArrayList<NetworkBean>();
		callAPI();

		super.onViewCreated(view, savedInstanceState);
	}

	public void callAPI() {
		if (Utils.isOnline(_mactivity)) {
			// The current offset and searchText pick the page and the filter.
			new GetCenterList(_mactivity, offset, this, searchText).execute();

		} else {
			// No request is sent, so scrolling may ask for the page again.
			isCallApi = false;
			AlertDailogView.showAlert(_mactivity,
					"Please Check Your Network Connection", "").show();
		}
	}

	/** To generate the UI. **/

	private void GenerateUI() {

		// A new downloader is made on each rebuild; onPause cancels only the latest one's tasks.
		imageDownloader = new ImageDownloader();
		imageDownloader.isRoundedImage(true);

		// Every reply rebuilds all accumulated rows from scratch rather than appending the new
		// ones.
		listNetwork.removeAllViews();

		try {

			if (objArray != null && objArray.size() > 0) {
				for (int i = 0; i < objArray.size(); i++) {

					// The row fields act as per-row scratch and end up pointing at the last row.
					objBean = objArray.get(i);
					View mView = LayoutInflater.from(getActivity()).inflate(
							R.layout.network_list_row, null, true);

					imgPic = (ImageView) mView.findViewById(R.id.imgPic);
					txtName = (TextView) mView.findViewById(R.id.txtName);
					txtPhone = (TextView) mView.findViewById(R.id.txtPhone);
					txtDetail = (TextView) mView.findViewById(R.id.txtDetail);
					rlMain = (RelativeLayout) mView.findViewById(R.id.rlMain);

					// The placeholder shows until the cover photo download finishes.
					imgPic.setImageBitmap(BitmapFactory.decodeResource(
							getResources(), R.drawable.temp));
					txtPhone.setText(String.valueOf(objBean.phone));
					txtName.setText(String.valueOf(objBean.centerName));
					txtDetail.setText(objBean.cityName + ", " + objBean.stateName);

					imageDownloader.download(objBean.coverPhoto, imgPic);

					// The tag is the row's index into objArray, which onClick reads back.
					rlMain.setTag(i);
					rlMain.setOnClickListener(this);
					listNetwork.addView(mView);
				}
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Enables the ActionBar menu for this fragment.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);

	}

	/**
	 * onOptionsItemSelected. This method handled on selection of any Menu
	 * options (reached by user clicks)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The AddTrackingNumberActivity drawer toggle is tried first; a ClassCastException means
		// the host is taken to be MyAccountMainActivity, so the host must be one of the two.
		boolean success = false;
		try {
			success = ((AddTrackingNumberActivity) getActivity()).mDrawerToggle
					.onOptionsItemSelected(item)
					|| super.onOptionsItemSelected(item);
		} catch (ClassCastException e) {
			success = ((MyAccountMainActivity) getActivity()).mDrawerToggle
					.onOptionsItemSelected(item)
					|| super.onOptionsItemSelected(item);
		}

		return success;

	}

	/**
	 * onCreateOptionsMenu.this menu is inflated when user clicks on Menu icon
	 * or HardWare Menu button
	 */

	@Override
	public void onCreateOptionsMenu(final Menu pMenu,
			final MenuInflater pMenuInflater) {

		// The view is built with the action bar's themed context so it matches the bar's style.
		searchView = new SearchView(((SherlockFragmentActivity) getActivity())
				.getSupportActionBar().getThemedContext());
		searchView.setQueryHint("Search");
		searchView.setIconifiedByDefault(true);

		// Item id 0 with a collapsible action view expands into the search field; findItem(0)
		// fetches it to attach the expand listener.
		pMenu
				.add(0, 0, 1, "Search a word")
				.setIcon(android.R.drawable.ic_menu_search)
				.setActionView(searchView)
				.setShowAsAction(
						MenuItem.SHOW_AS_ACTION_IF_ROOM
								| MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		MenuItem sView = pMenu.findItem(0);
		sView.setOnActionExpandListener(this);

		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

			@Override
			public boolean onQueryTextSubmit(String query) {

				// A submit restarts from the first page, filtered by the query.
				searchText = query;
				searchView.clearFocus();
				objArray = new ArrayList<NetworkBean>();
				offset = 0;

				imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
				callAPI();

				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {

				// Clearing the text reloads the unfiltered list. After an expand, the first change
				// callback only clears isFirstTime, so the change that comes right after opening
				// triggers no reload.
				if (newText.length() <= 0 && !isFirstTime) {
					objArray = new ArrayList<NetworkBean>();
					searchText = "";
					searchView.clearFocus();

					if (searchView != null)
						imm.hideSoftInputFromWindow(searchView.getWindowToken(),
								0);
					offset = 0;
					callAPI();

				} else {
					isFirstTime = false;
				}
				return false;
			}
		});

		super.onCreateOptionsMenu(pMenu, pMenuInflater);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The tag index selects the bean, and its centerID is sent as a string that the detail
		// screen parses back to a long.
		case R.id.rlMain:
			startActivity(new Intent(getActivity(), NetworkDetailActivity.class)
					.putExtra("CENTER_ID", String.valueOf(objArray.get(
							Integer.parseInt(v.getTag().toString())).centerID)));

			break;
		}
	}

	@Override
	public void onPause() {
		// Cancels the pending image downloads of the current rows.
		if (imageDownloader != null)
			imageDownloader.CancleAllDowloadTask();

		super.onPause();
	}

	@Override
	public void onResponce(String tag, Const.API_RESULT result, Object obj) {

		// Runs for every reply, failed ones included: the list takes focus, the keyboard is
		// hidden and scroll loading may ask again.
		isCallApi = false;
		listNetwork.setFocusable(true);

		if (searchView != null)
			searchView.setFocusable(false);
		View focusedView = getActivity().getWindow().getCurrentFocus();
		if (focusedView != null)
			imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

		if (tag == "GetCenterList" && result == Const.API_RESULT.SUCCESS) {
			// The offset advances even when the page is empty.
			offset = offset + Const.LIMIT;

			ArrayList<NetworkBean> tempList = (ArrayList<NetworkBean>) obj;

			// An empty page marks the end, so scrolling stops requesting more.
			if (tempList != null && tempList.size() > 0) {
				loadingMore = true;
				objArray.addAll(tempList);
			} else {
				loadingMore = false;
			}
			GenerateUI();

		}
	}

	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		// Set so that the first text change after opening is ignored.
		isFirstTime = true;
		return true;
	}

	/** Refresh again When searchView closed without any Search */

	@Override
	public boolean onMenuItemActionCollapse(MenuItem menuItem) {
		// A collapse always reloads the unfiltered first page, even when no search was made.
		isFirstTime = false;

		if (searchView != null) {
			searchView.clearFocus();
			imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
		}

		objArray = new ArrayList<NetworkBean>();
		searchText = "";
		offset = 0;
		listNetwork.setFocusable(true);
		callAPI();

		return true;

	}

	boolean isFirstTime = true;

	@Override
	public void onMyScrollChanged(ScrollView mScrollView, int left, int top,
			int oldLeft, int oldTop) {
		// The last child is the scroll content. diff is its bottom minus the visible bottom, so a
		// bottom of 2000 with a height of 800 and a scrollY of 1200 gives 0 and triggers a load.
		View view = mScrollView.getChildAt(mScrollView.getChildCount() - 1);

		int diff = (view.getBottom() - (mScrollView.getHeight() + mScrollView
				.getScrollY()));

		// Load the next page once the bottom of the list is reached
		if (diff == 0 && loadingMore && !isCallApi) {
			// The flag is set before the call so that repeated scroll events during the request do
			// not send duplicates.
			isCallApi = true;
			callAPI();
		}
	}

}
