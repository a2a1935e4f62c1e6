/*
 * Static helpers for an Android app cover screen-size and network checks, array lookups, date
 * parsing and formatting, a date picker dialog, image shrinking and saving, and list height
 * sizing. The date helpers chain together: convertDateStringToString parses with
 * convertStringToDate and then formats with convertDateToString. The dialog uses that chain to
 * turn stored yyyy-MM-dd text into a dd/MM/yyyy form that it splits into parts, and to turn the
 * picked date back again. The dialog keeps the chosen day, month and year in static fields that
 * its picker and buttons read and write, so every dialog shares them. Many helpers catch
 * exceptions, print them and return a fallback value instead of throwing.
 */
package com.evterel.androidapp.util;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.evterel.androidapp.R;
import com.evterel.androidapp.uc.EspTextView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utils {

    public static boolean isTablet(Context context) {
        // Masks out the screen size bits, so both the large and the extra-large size classes count
        // as a tablet.
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean validateEmail(String email) {
        String Email_pattern = "\\w+([-+.\']\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        // A null email throws here, because matches runs before the length check.
        return email.matches(Email_pattern) && email.length() > 0;
    }

    public static void systemUpgrade(Context context) {
        int level;
        DBHelper managerDB = new DBHelper(context);
        // The stored level defaults to "0" on first run; a non-numeric stored value makes parseInt
        // throw, and nothing here catches it.
        level = Integer.parseInt(Pref.getValue(context, "LEVEL", "0"));
        // Only level 0 runs the database upgrade; it then stores 1, so later calls leave the
        // database alone and rewrite the same value.
        if (level == 0) {
            managerDB.upgrade(level);
            level++;
        }
        Pref.setValue(context, "LEVEL", "" + level);
    }

    public static int indexOfStringArray(String[] strArray, String strFind) {
        int i = 0;
        // When nothing matches, the loop ends with i equal to the array length, and that value is
        // returned as is.
        for (; i < strArray.length; i++) {
            if (strArray[i].equals(strFind)) {
                break;
            }
        }
        // The log shows the one-based position, i + 1, while the method returns the zero-based
        // index.
        Log.print("indexOfArray", strFind + " : :" + (i + 1));
        return i;
    }


    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager conMgr = (ConnectivityManager)
                    context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
            // No active network gives null, which counts as offline, as does any exception below.
            return netInfo != null && netInfo.isConnected();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static int indexOfArray(String[] strArray, String strFind) {
        int i = 0;
        for (; i < strArray.length; i++) {
            if (strArray[i].equals(strFind)) {
                break;
            }
        }
        // A missing value maps to 0, so a miss and a match at the first entry return the same
        // index.
        if (i >= strArray.length) {
            i = 0;
        }
        return i;
    }

    public static Typeface getFont(Context context, int fontId) {
        try {

            // Only ids 100, 200 and 300 map to asset fonts; any other id, or a failed asset load,
            // falls through to Typeface.DEFAULT.
            if (fontId == 100)
                return Typeface.createFromAsset(context.getAssets(), "Roboto-Regular.ttf");
            else if (fontId == 200)
                return Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf");
            else if (fontId == 300)
                return Typeface.createFromAsset(context.getAssets(), "ProximaNova-Semibold.otf");

        } catch (Exception e) {
            e.printStackTrace();
        }
        return Typeface.DEFAULT;
    }

    @SuppressLint("SimpleDateFormat")
    public static String millisToDate(long millis, String patten) {
        SimpleDateFormat formatter = new SimpleDateFormat(patten);
        return formatter.format(new Date(millis));
    }

    @SuppressLint("SimpleDateFormat")
    public static String millisToBeforDate(String patten, int day, boolean isAdd) {
        Calendar cal = Calendar.getInstance();
        // The sign of the offset comes from isAdd: day 3 with isAdd false moves the calendar three
        // days before now.
        cal.add(Calendar.DATE, isAdd ? day : -day);
        return Utils.convertDateToString(cal.getTime(), patten);
    }


    public static void setDisabledDatepicker(ViewGroup dp, Context mContext) {
        try {
            int n = dp.getChildCount();
            for (int x = 0; x < n; x++) {
                View v = dp.getChildAt(x);
                // Every TextView subclass, such as a Button or an EditText, is disabled too; other
                // ViewGroups are walked recursively.
                if (v instanceof TextView) {
                    ((TextView) v).setEnabled(false);
                } else {
                    if (v instanceof ViewGroup)
                        setDisabledDatepicker((ViewGroup) v, mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each recursive call has its own try, so an exception stops only that subtree; the parent
     * level goes on with its remaining children.
     */
    private static void setDisabledDateTextViews(ViewGroup dp, Context mContext) {
        try {
            int n = dp.getChildCount();
            for (int x = 0; x < n; x++) {
                View v = dp.getChildAt(x);
                if (v instanceof TextView) {
                    ((TextView) v).setEnabled(false);
                    v.setBackgroundColor(Color.WHITE);
                    ((TextView) v).setTextSize(18);
                    ((TextView) v).setTypeface(Typeface.createFromAsset(mContext.getAssets(), "Verdana.TTF"), Typeface.BOLD);
                    ((TextView) v).setTextColor(Color.BLACK);
                    // Replaces the child's layout params with LinearLayout params, full width and
                    // 4 px side margins, whatever layout it sits in.
                    LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    para.setMargins(4, 0, 4, 0);
                    v.setLayoutParams(para);
                } else {
                    if (v instanceof ViewGroup)
                        setDisabledDateTextViews((ViewGroup) v, mContext);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared state for the date dialog: _Month is zero-based like Calendar.MONTH, and date holds
     * the same value as dd/MM/yyyy text. Each call to showDateAlertDailog resets all four.
     */
    private static int _Year = 0;
    private static int _Month = 0;
    private static int _Day = 0;
    private static String date = "";

    /**
     * Builds the dialog and wires it up but does not show it; callers must call show(). Any
     * exception during setup makes it return null, so callers must check for null first.
     */
    public static Dialog showDateAlertDailog(Context context, final EspTextView txt_Date, final String txt_Title) {
        Dialog Datedialog = null;
        try {
            Datedialog = new Dialog(context);
            Datedialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            Datedialog.setContentView(R.layout.uc_datepicker);
            Datedialog.setCancelable(true);
            Datedialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            final TextView DateTitle = Datedialog.findViewById(R.id.txt_DateTitle);
            final DatePicker datePicker = Datedialog.findViewById(R.id.datepicker1);
            Button btn_DateSet = Datedialog.findViewById(R.id.btn_DateSet);
            Button btn_DateCancel = Datedialog.findViewById(R.id.btn_DateCancel);
            Button btn_DateClear = Datedialog.findViewById(R.id.btn_DateClear);

            setDisabledDateTextViews(datePicker, context);
            Calendar c = Calendar.getInstance();
            // The field is expected to hold yyyy-MM-dd text. Unparseable text becomes "" through
            // convertDateToString, and parseInt on the single empty part then throws, so the
            // method returns null.
            if (txt_Date.getText().toString().trim() != null && !txt_Date.getText().toString().trim().equals("")) {
                String[] parts = convertDateStringToString(txt_Date.getText().toString(), "yyyy-MM-dd", "dd/MM/yyyy").split("/");
                _Day = Integer.parseInt(parts[0]);
                // The text holds months as 1 to 12, while the picker and Calendar use 0 to 11, so
                // one is subtracted here and added back in each date string below.
                _Month = Integer.parseInt(parts[1]) - 1;
                _Year = Integer.parseInt(parts[2]);
            } else {
                _Day = c.get(Calendar.DAY_OF_MONTH);
                _Month = c.get(Calendar.MONTH);
                _Year = c.get(Calendar.YEAR);
            }
            date = pad(_Day) + "/" + pad(_Month + 1) + "/" + _Year;
            DateTitle.setText(txt_Title);
            // Each picker change copies the new values into the static fields, so the Set button
            // reads the latest choice.
            datePicker.init(_Year, _Month, _Day, new DatePicker.OnDateChangedListener() {
                public void onDateChanged(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                    Utils._Day = dayOfMonth;
                    Utils._Month = monthOfYear;
                    Utils._Year = year;
                    date = pad(_Day) + "/" + pad(_Month + 1) + "/" + _Year;
                    DateTitle.setText(txt_Title);
                }
            });

            final Dialog Datedialog1 = Datedialog;
            btn_DateClear.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clear empties the target field instead of setting a date.
                    txt_Date.setText("");
                    Datedialog1.dismiss();
                }
            });
            btn_DateCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Datedialog1.dismiss();
                }
            });
            btn_DateSet.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    date = pad(_Day) + "/" + pad(_Month + 1) + "/" + _Year;
                    // The dd/MM/yyyy form is converted back to yyyy-MM-dd, the same format the
                    // field was read in.
                    txt_Date.setText(convertDateStringToString(date, "dd/MM/yyyy", "yyyy-MM-dd"));
                    Datedialog1.dismiss();
                }
            });
        } catch (Exception e) {
            Datedialog = null;
        }
        return Datedialog;
    }



    public static void resizeImage(String path) {
        FileOutputStream out = null;
        try {
            // The first decode with inJustDecodeBounds reads only the width and height, without
            // allocating pixels.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            int maxSize = 2048;
            Log.print("Before : " + imageWidth + " X " + imageHeight);
            // Small enough images are left untouched
            if (imageWidth <= maxSize && imageHeight <= maxSize) {
                return;
            }
            int ratio;
            if (imageWidth > maxSize && imageWidth > imageHeight) {
                // The sample size is the integer quotient by 2048, and 1 is raised to 2. A width
                // of 3000 gives 3000 / 2048 = 1, so it becomes 2 and the image decodes at about
                // 1500 px wide.
                options.inSampleSize = imageWidth / maxSize;
                if (options.inSampleSize == 1) {
                    options.inSampleSize = 2;
                }
                // These values only feed the "After" log line. For a width of 4096, ratio = 204800
                // / 4096 = 50 and the logged height = 50 * 2048 / 100 = 1024.
                ratio = (200 * 1024) / imageWidth;
                imageWidth = maxSize;
                imageHeight = ratio * maxSize / 100;
            } else {
                options.inSampleSize = imageHeight / maxSize;
                if (options.inSampleSize == 1) {
                    options.inSampleSize = 2;
                }
            }
            Log.print("After : " + imageWidth + " X " + imageHeight);
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            // Overwrites the source file in place with PNG data, whatever its name or its former
            // format.
            out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            Log.error("Utils :: resizeImage()", e);
        } finally {
            // The finally block closes the stream again, so it is also closed when decoding or
            // compressing throws before the close above.
            if (out != null)
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
    }

    public static Date convertStringToDate(String strDate, String parseFormat) {
        Date convertedDate = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(parseFormat);
            // A failed parse or a bad pattern yields null instead of an exception.
            convertedDate = formatter.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
            convertedDate = null;
        }
        return convertedDate;
    }

    private static String pad(int c) {
        // Values 0 to 9 get a leading zero: 5 becomes "05", while 12 stays "12".
        if (c >= 10)
            return String.valueOf(c);
        else
            return "0" + String.valueOf(c);
    }

    public static String convertDateStringToString(String strDate, String currentFormat, String parseFormat) {
        String convertedDate = null;
        try {
            // A failed parse passes null on to convertDateToString, whose catch turns it into "",
            // so callers usually get an empty string rather than null.
            convertedDate = convertDateToString(convertStringToDate(strDate, currentFormat), parseFormat);
        } catch (Exception e) {
            e.printStackTrace();
            convertedDate = null;
        }
        return convertedDate;
    }


    public static String convertDateToString(Date objDate, String parseFormat) {
        String strDate = "";
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(parseFormat);
            // A null date or a bad pattern throws inside format and is caught, giving "".
            strDate = formatter.format(objDate);
        } catch (Exception e) {
            e.printStackTrace();
            strDate = "";
        }
        return strDate;
    }

    public static void setListViewHeightBasedOnChildren(ListView list) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null) return;
        // The row width spec uses the list's current width, so it is 0 when the list has not yet
        // been laid out.
        int width = View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int height = 0;
        View view = null;
        for (int i = 0; i < adapter.getCount(); i++) {
            // The previous row view is passed back in as convertView, so the adapter can reuse one
            // view to measure every row.
            view = adapter.getView(i, view, list);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(
                        width, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            view.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Adds one divider per row to the summed row heights: three rows of 50 px with 2 px
        // dividers give 150 + 6 = 156. An empty adapter gives 0. The list must already have layout
        // params, since they are changed in place.
        params.height = height + (list.getDividerHeight() * (adapter.getCount()));
        list.setLayoutParams(params);
        list.requestLayout();
    }

    public static void storeImage(Bitmap image, File pictureFile) {
        // A null target file is logged and skipped, so nothing is written.
        if (pictureFile == null) {
            Log.print("Utils storeImage () ::Error creating media file, check storage permissions: ");
            return;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // Writes PNG data with a quality value of 90; PNG is lossless, so Android ignores the
            // quality setting for it.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Log.print("Utils storeImage () ::File not found: " + e.getMessage());
        } catch (IOException e) {
            e.printStackTrace();
            Log.print("Utils storeImage () ::Error accessing file: " + e.getMessage());
        }
    }

}
