/*
 * Shows a paged, searchable list of network centres fetched through GetCenterList, under a fading
 * action bar header. onAttach must run first because it builds the FadingActionBarHelper that
 * onCreateView uses to inflate the layout. onViewCreated then requests the first page. Later pages
 * are requested by list scrolling, by the scroll-view callback or by search changes. The shared
 * fields offset, loadingMore, isCallApi and searchText tie these paths to onResponce, which
 * advances the offset and fills or refreshes the adapter.
 */
package com.evterel.androidapp.network;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.cyrilmottier.android.translucentactionbar.NotifyingScrollView;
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

public class NetworkListFragment1 extends SherlockFragment implements ResponseListener, NotifyingScrollView.OnScrollChangedListener , MenuItem.OnActionExpandListener {
    /**
     * Public argument key; mArguments is only checked for null, so any arguments at all switch the
     * header image on.
     */
    public static final String ARG_ACTION_BG_RES = "image_action_bs_res";

    private Activity _mactivity;
    private ListView listView;
    /**
     * Set by the touch listener, so onScroll loads more only after the user has touched the list.
     * Layout-driven scroll events before any touch do nothing.
     */
    private boolean isTouch = false;
    private Bundle mArguments;
    private FadingActionBarHelper mFadingHelper;
    private ImageDownloader imageDownloader = null;
    /**
     * Paging position sent to GetCenterList. It grows by Const.LIMIT on each successful reply, and
     * search changes reset it to 0.
     */
    private int offset = 0;
    /**
     * Becomes false once a reply brings no items, which stops both scroll paths from asking for
     * more.
     */
    private boolean loadingMore = true;
    /**
     * Marks a scroll-triggered request as in flight. It is cleared by every reply and by the
     * offline branch of callAPI.
     */
    private boolean isCallApi = false;
    private InputMethodManager imm;
    private String searchText = "";
    private NetworkListAdapter adapter = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 // mFadingHelper is built in onAttach, which runs before this.
		 View view = mFadingHelper.createView(inflater);
		 searchText = "";
	       if (mArguments != null) {
	            ((ImageView) view.findViewById(R.id.image_header)).setImageResource(R.drawable.networktopbg);
	        }
		return view;
	}
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		_mactivity = activity;
		mArguments = getArguments();

		int actionBarBg = R.drawable.hader_bg;
		// lightActionBar receives true only if the chosen background is the selected-row drawable.
		mFadingHelper = new FadingActionBarHelper().actionBarBackground(actionBarBg).headerLayout(R.layout.header).contentLayout(R.layout.activity_listview).actionBarListId(R.id.listFragment)
				.lightActionBar(actionBarBg == R.drawable.menu_rowbg_selected);
		mFadingHelper.initActionBar(activity);
	}
	 @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {

		 listView  = (ListView) view.findViewById(R.id.listFragment);

		 listView.setOnScrollListener(new AbsListView.OnScrollListener() {

			    @Override
			       public void onScrollStateChanged(AbsListView view, int scrollState) {

			    }

			    @Override
			    public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {

			    	// lastInScreen is one past the last visible position, so it equals
			    	// totalItemCount when the last row shows.
			    	int lastInScreen = firstVisibleItem + visibleItemCount ;
			    	// The margin is 10 rows when there are at least 10 items, otherwise 5.
			    	// Example: 25 items, first visible 12 and 4 visible gives lastInScreen 16,
			    	// which is at least 25 − 10 = 15, so a page loads if touched, more remain and
			    	// nothing is pending.
			    	if((isTouch) && (lastInScreen >= totalItemCount - (totalItemCount >= 10 ? 10 : 5)) && loadingMore && (!isCallApi)){
			    		// It is time to add new data. We call the listener
			    		isTouch = false;
			    		// Set before calling so repeated onScroll events don't send duplicate
			    		// requests. It is cleared by any GetCenterList reply, or when offline.
			    		isCallApi = true;
			    		callAPI();
			    	}
			    }
		});

		 listView.setOnTouchListener(new View.OnTouchListener() {

		        @Override
		        public boolean onTouch(View v, MotionEvent event) {
		        	isTouch = true;
		            // Returning false leaves the event to the ListView, so normal scrolling and
		            // clicks still work.
		            return false;
		        }

		    });
		 // First page for the current offset and an empty searchText.
		 callAPI();

		super.onViewCreated(view, savedInstanceState);
	 }
	 /**
	  * Sends the current offset and searchText. The reply arrives in onResponce.
	  */
	 public void callAPI(){

		if(Utils.isOnline(_mactivity)){
			new GetCenterList(_mactivity, offset, this , searchText).execute();
		}else{
			// Offline, no reply will come, so the flag is cleared here to let a later scroll
			// retry.
			isCallApi = false;
			AlertDailogView.showAlert(_mactivity, "Please Check Your Network Connection", "").show();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The host must be one of these two activities; any other host fails the cast in the else
		// branch. The drawer toggle gets the item first.
		if (getActivity() instanceof AddTrackingNumberActivity) {
			return (((AddTrackingNumberActivity) getActivity()).mDrawerToggle
					.onOptionsItemSelected(item) || super
					.onOptionsItemSelected(item));
		} else
			return (((MyAccountMainActivity) getActivity()).mDrawerToggle
					.onOptionsItemSelected(item) || super
					.onOptionsItemSelected(item));

	}
	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

		//here search code is start
		final SearchView searchView = new SearchView(((SherlockFragmentActivity) getActivity()).getSupportActionBar().getThemedContext());
		searchView.setQueryHint("Search");
        searchView.setIconifiedByDefault(true);
		// The item id 0 is used just below by findItem to get this item back.
		menu.add(Menu.NONE, 0, 1, "Search a word").
		setIcon(android.R.drawable.ic_menu_search).
		setActionView(searchView).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);

		final MenuItem sView = menu.findItem(0);
		sView.setOnActionExpandListener(this);
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
           @Override
           public boolean onQueryTextSubmit(String query) {
        	   searchText = query;
        	   imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        	   imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        	   // A new query restarts paging from the first page.
        	   offset = 0;
        	   imm.hideSoftInputFromWindow(searchView.getWindowToken(), 0);
        	   callAPI();
        	   return false;
           }

           @Override
           public boolean onQueryTextChange(String newText) {
				// Clearing the text resets the list to the unfiltered first page without waiting
				// for submit or collapse.
				if(newText.length() <= 0){
					searchText = "";
					offset = 0;
					callAPI();
				}
           return false;
           }
       });
		super.onCreateOptionsMenu(menu, inflater);

		// here search code is end

		sView.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(MenuItem item) {
				// Consumes plain clicks on the search item. Expansion goes through the
				// action-expand listener.
				return true;
			}
		});
	}
	@Override
	public void onPause() {
		if(imageDownloader != null)
			imageDownloader.CancleAllDowloadTask();

		super.onPause();
	}

	@Override
	public void onResponce(String tag, Const.API_RESULT result, Object objResponce) {

		isCallApi = false;
		if (tag == "GetCenterList" && result == Const.API_RESULT.SUCCESS) {
			// Example: with offset 0, the first successful page moves offset to Const.LIMIT, and
			// the next request asks for the page after it.
			offset = offset + Const.LIMIT;
			ArrayList<NetworkBean> tempList = (ArrayList<NetworkBean>) objResponce;
			if(tempList != null && tempList.size() > 0)
				loadingMore = true;
			else
				loadingMore = false;

			// The first successful reply creates and attaches the adapter. Later replies pass
			// their list to the same adapter, together with whether a search is active.
			if(adapter == null){

				adapter = new NetworkListAdapter(getActivity());
				adapter.setItemList(tempList,searchText.length() != 0);
				listView.setAdapter(adapter);
			}else{
				adapter.setItemList(tempList,searchText.length() != 0);
				adapter.notifyDataSetChanged();
			}

		}
	}

	@Override
	public void onScrollChanged(ScrollView who, int l, int t, int oldl,int oldt) {
		 View view = who.getChildAt(who.getChildCount() - 1);
	        // diff is 0 only when the last child's bottom lines up with the visible bottom.
	        // Example: bottom 1200, height 800, scrollY 400 gives 0.
	        int diff = (view.getBottom() - (who.getHeight() + who.getScrollY()));

	        if (diff == 0 && loadingMore && (!isCallApi)) {
	        	isCallApi = true;
	    		callAPI();
	        }

	}
	@Override
	public boolean onMenuItemActionExpand(MenuItem item) {
		return true;
	}
	@Override
	public boolean onMenuItemActionCollapse(MenuItem item) {
		// Collapsing the search view drops the filter and reloads from offset 0.
		searchText = "";
		offset = 0;
		callAPI();
		return true;
	}
}
