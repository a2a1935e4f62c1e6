/*
 * Full-screen viewer that shows one image inside a ZoomView. If the static bitmap is set, it is
 * shown directly. Otherwise IMAGE_PATH is decoded from a local file if one exists, or downloaded
 * with ImageDownloader while a non-cancelable progress dialog waits for the download callback. The
 * close button, back, pause and destroy each dismiss the dialog and, where they check it, cancel
 * the downloads.
 */
package com.evterel.androidapp.tracking;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evterel.androidapp.R;
import com.evterel.androidapp.backend.ImageDownloader;
import com.evterel.androidapp.backend.ZoomView;
import com.evterel.androidapp.uc.CustomDialog;

import java.io.File;

public class PhotoPreview extends Activity implements ImageDownloader.ImageResponseListener {

    /**
     * Static, so a bitmap set before launch is shared by every instance. It takes priority over
     * the IMAGE_PATH extra.
     */
    public static Bitmap bitmap = null;
    private ImageView _imageView = null;
    private ImageView btnClose;
    private ZoomView zoomView = null;
    private String path;
    private CustomDialog _custom_dialog;
    private ImageDownloader imageDownloader;
    private LinearLayout llZoomView = null;

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.image_preview);
        zoomView = new ZoomView(this);
        zoomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        llZoomView = (LinearLayout) findViewById(R.id.llZoomView);
        btnClose = (ImageView) findViewById(R.id.btnClose);

        _imageView = new ImageView(this);
        _imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        _imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        // The ImageView sits inside the ZoomView, so zooming applies to whatever image is loaded
        // later.
        zoomView.addView(_imageView);

        llZoomView.addView(zoomView);
        llZoomView.setVisibility(View.VISIBLE);

        /** Progress Dialog Creation **/
        _custom_dialog =  new CustomDialog(PhotoPreview.this);

        if (bitmap == null) {
            // Without a bitmap, the IMAGE_PATH extra must be present, because the File constructor
            // is given it directly.
            path = getIntent().getStringExtra("IMAGE_PATH");
            File file = new File(path);
            if (file.exists()) {
                _imageView.setImageBitmap(BitmapFactory.decodeFile(path));
            } else {

                if(_custom_dialog != null){
                	// Not cancelable, so the dialog stays until the download callback, the close
                	// button, onPause or onDestroy dismisses it.
                	_custom_dialog.setCancelable(false);
                	_custom_dialog.show();
                }
                imageDownloader = new ImageDownloader();
                imageDownloader.setImageDownloadListner(this);
                // The downloader fills _imageView itself, and onImageDownloadSucess only closes
                // the dialog.
                imageDownloader.download(path, _imageView);
            }
        } else {
            _imageView.setImageBitmap(bitmap);
        }

        btnClose.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            	if(_custom_dialog != null && _custom_dialog.isShowing())
                	_custom_dialog.dismiss();
            	if(imageDownloader != null)
            		imageDownloader.CancleAllDowloadTask();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The result is set after super.onBackPressed, and the activity still finishes with
        // RESULT_CANCELED reported.
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onPause() {

    	if(_custom_dialog != null && _custom_dialog.isShowing()){
    		_custom_dialog.dismiss();
    		// Nulling the dialog makes the later null checks in onDestroy, the close button and
    		// the download callback skip it.
    		_custom_dialog = null;
        }

        super.onPause();
    }

    @Override
    protected void onDestroy() {

    	if(_custom_dialog != null && _custom_dialog.isShowing())
    		_custom_dialog.dismiss();
    	if(imageDownloader != null)
    		imageDownloader.CancleAllDowloadTask();

        super.onDestroy();
    }

	@Override
	public void onImageDownloadSucess(boolean isReady, ImageView img, Bitmap bmp) {
		// Only closes the progress dialog; isReady, img and bmp are not used here.
		if(_custom_dialog != null && _custom_dialog.isShowing())
    		_custom_dialog.dismiss();
	}
}
