package com.evterel.androidapp.bll;

import android.content.Context;
import android.database.Cursor;

import com.evterel.androidapp.bean.TrackingBean;
import com.evterel.androidapp.util.DBHelper;
import com.evterel.androidapp.util.Log;

import java.util.ArrayList;

/**
 * Data access for the AddTrackNumber table. Each call opens its own DBHelper, and the finally
 * blocks close it.
 */
public class TrackingBll {

	Context objContext;

	public TrackingBll(Context mContext) {
		objContext = mContext;
	}

	
	/**
	 * This method is used for Insert Track data in DB
	 * 
	 * @param objBean
	 *            bean for Insert into DB.
	 */
	public void insert(TrackingBean objBean) {
		DBHelper objDBHelper = new DBHelper(this.objContext);
		StringBuilder Query = new StringBuilder();

		try {
			// Inserts only when no row already has this number, so adding the same number twice
			// leaves a single row.
			if (!DBHelper.isExistRecord(objContext, "AddTrackNumber", "number", objBean.number)) {
				// Escape single quotes so the value stays inside the SQL literal
				String number = objBean.number != null ? objBean.number.replace("'", "''") : null;
				// isFavourit is stored as 1 or 0, and SelectAll reads only 1 back as true.
				Query.append("INSERT INTO ").append("AddTrackNumber").append(" ( number , isFavourit) ").append("Values ('").append(number).append("','").append(objBean.isFavourit ? 1 : 0).append("')");
				objDBHelper.execute(Query.toString());
			}
		} catch (Exception e) {
			// Errors are logged and swallowed, so the caller gets no sign that the insert failed.
			Log.error(getClass() + " :: Insert() ", e);
			e.printStackTrace();
		} finally {
			if (objDBHelper != null) {
				objDBHelper.close();
			}
		}
	}

	/**
	 * This method is used for Delete Track from  DB
	 * 
	 * @param Id
	 *            , Primary key to delete track
	 */
	public void delete(int Id) {
		DBHelper objDBHelper = new DBHelper(this.objContext);
		StringBuilder Query = new StringBuilder();

		try {
			Query.append("DELETE FROM AddTrackNumber WHERE id=" + Id);
			objDBHelper.execute(Query.toString());
		} catch (Exception ex) {
			Log.error(getClass() + " :: delete() ", ex);
			ex.printStackTrace();
		} finally {
			if (objDBHelper != null) {
				objDBHelper.close();
			}
		}
	}
	
	
	/**
	 * This method is used for Update Track in DB
	 * 
	 * @param objBean
	 *            bean for Up to date DB.
	 */

	public void Update(TrackingBean objBean) {
		DBHelper objDBHelper = new DBHelper(this.objContext);
		StringBuilder Query = new StringBuilder();

		try {
			// Escape single quotes so the value stays inside the SQL literal
			String number = objBean.number != null ? objBean.number.replace("'", "''") : null;
			// The WHERE clause matches objBean.id, so the bean must carry the id that SelectAll
			// read.
			Query.append("UPDATE AddTrackNumber ").append("SET ").append(" number = '").append(number).append("', isFavourit = '").append(objBean.isFavourit ? 1 : 0).append("' WHERE id = ").append(objBean.id);
			Log.print(getClass() + " :: update() :: SQL :: " + Query.toString());
			objDBHelper.execute(Query.toString());
		} catch (Exception ex) {
			Log.error(getClass() + " :: Update() ", ex);
			ex.printStackTrace();
		} finally {
			if (objDBHelper != null) {
				objDBHelper.close();
			}
		}
	}

	/**
	 * This method is used to get the track list from DB
	 */
	public ArrayList<TrackingBean> SelectAll() {

		ArrayList<TrackingBean> objArray = null;
		DBHelper objDBHelper = null;
		StringBuilder Query = new StringBuilder();
		Cursor objCursor = null;
		try {
			// Rows come back with the highest id first.
			Query.append("SELECT id, " + "number, " + "isFavourit " + " From AddTrackNumber Order By id DESC");

			objDBHelper = new DBHelper(objContext);
			objCursor = objDBHelper.query(Query.toString());
			// The list is created before the cursor is read, so a null or empty cursor gives an
			// empty list. Only an exception thrown before this line makes the method return null.
			objArray = new ArrayList<TrackingBean>();

			if (objCursor != null) {
				if (objCursor.getCount() > 0) {
					while (objCursor.moveToNext()) {

						TrackingBean objBean = new TrackingBean();
						objBean.id = objCursor.getInt(0);
						objBean.number = objCursor.getString(1);
						// Any stored value other than 1 reads as not favourite.
						objBean.isFavourit = objCursor.getInt(2) == 1;
						objArray.add(objBean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(getClass() + " :: SelectAll()", e);
		} finally {
			if (objCursor != null && !objCursor.isClosed()) {
				objCursor.close();
			}
			if (objDBHelper != null) {
				objDBHelper.close();
			}
		}

		return objArray;
	}

	
}
