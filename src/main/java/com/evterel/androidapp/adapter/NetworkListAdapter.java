/*
 * Feeds a list view from one growing ArrayList of NetworkBean. setItemList either adds to that
 * list or replaces it, and it does not call notifyDataSetChanged, so the caller has to call it
 * before the list redraws. getView fills a new or recycled network_list_row with the name, phone,
 * city and state, and starts a rounded cover photo download. Each row's position is stored as a
 * tag, which is how onClick finds the centerID it sends.
 */
package com.evterel.androidapp.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.ImageDownloader;
import com.evterel.androidapp.bean.NetworkBean;
import com.evterel.androidapp.network.NetworkDetailActivity;

import java.util.ArrayList;

/**
 * Rows of centers for NetworkListFragment1. Pages of one query add up; a change between search
 * and no search starts a new list. A row opens NetworkDetailActivity for its center.
 */
public class NetworkListAdapter extends BaseAdapter implements View.OnClickListener {

	private Context _mcontext;
	private ArrayList<NetworkBean> objArray = new ArrayList<NetworkBean>();
	/**
	 * Holds the mode of the last setItemList call. It starts false, so a first non-search list is
	 * added to the empty list.
	 */
	private boolean isSearch = false;
	private ImageDownloader imageDownloader;

	public NetworkListAdapter(Context context) {
		_mcontext = context;
		imageDownloader = new ImageDownloader();
		// Every cover photo is cut to a circle before it is set on a row.
		imageDownloader.isRoundedImage(true);
	}

	/**
	 * Example: two non-search pages of 10 give 20 rows; a following search call drops those rows
	 * and keeps only its own list. A null list still switches the mode, so it can leave zero rows.
	 */
	public void setItemList(ArrayList<NetworkBean> list, boolean isSearch) {
		if (this.isSearch != isSearch)
			objArray = new ArrayList<NetworkBean>();
		this.isSearch = isSearch;
		if (list != null)
			objArray.addAll(list);
	}

	@Override
	public int getCount() {
		return objArray.size();
	}

	@Override
	public Object getItem(int position) {
		return objArray.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The center ID doubles as the row id.
		return objArray.get(position).centerID;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is refilled field by field below, so every field has to be set on each
		// call.
		if (convertView == null)
			convertView = LayoutInflater.from(_mcontext).inflate(
					R.layout.network_list_row, parent, false);

		NetworkBean objBean = objArray.get(position);
		ImageView imgPic = (ImageView) convertView.findViewById(R.id.imgPic);
		RelativeLayout rlMain = (RelativeLayout) convertView.findViewById(R.id.rlMain);

		// The placeholder goes on first so a recycled row does not keep the previous center's
		// photo while the download runs. Only the newest request made for this imgPic is set on
		// it.
		imgPic.setImageBitmap(BitmapFactory.decodeResource(
				_mcontext.getResources(), R.drawable.temp));
		((TextView) convertView.findViewById(R.id.txtName)).setText(String
				.valueOf(objBean.centerName));
		((TextView) convertView.findViewById(R.id.txtPhone)).setText(String
				.valueOf(objBean.phone));
		((TextView) convertView.findViewById(R.id.txtDetail))
				.setText(objBean.cityName + ", " + objBean.stateName);
		imageDownloader.download(objBean.coverPhoto, imgPic);

		// onClick reads this tag back, and one listener serves every row.
		rlMain.setTag(position);
		rlMain.setOnClickListener(this);
		return convertView;
	}

	@Override
	public void onClick(View v) {
		// The tag's text is parsed back into the row position, and the center ID is sent as a
		// string.
		_mcontext.startActivity(new Intent(_mcontext, NetworkDetailActivity.class)
				.putExtra("CENTER_ID", String.valueOf(objArray.get(
						Integer.parseInt(v.getTag().toString())).centerID)));
	}
}
