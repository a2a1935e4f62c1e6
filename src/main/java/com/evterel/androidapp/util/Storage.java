package com.evterel.androidapp.util;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class Storage {

	/**
	 * Creates the external storage data path if it does not exist
	 */
	public static void verifyDataPath() throws IOException {

		// Creamos el directorio de Datos si no existe
		File dirDatos = new File(Const.DIR_USERDATA);
		if (!dirDatos.exists()) {
			dirDatos.mkdirs();
		}
	}

	/**
	 * Creates the external storage log path if it does not exist
	 */
	public static void verifyLogPath() throws IOException {

		// Creamos el directorio de Log si no existe
		File dirLog = new File(Const.DIR_LOG);
		if (!dirLog.exists()) {
			dirLog.mkdirs();
		}
	}

	/**
	 * Creates the daily log file with its HTML table header if it does not
	 * exist
	 */
	@SuppressLint("SimpleDateFormat")
	public static File verifyLogFile() throws IOException {
		// This stays null when the day's file already exists, so the header is written only once
		// and only to a newly created file.
		FileOutputStream fOut = null;
		// There is one file per day, named NandanCourier_yyyy_MM_dd.html. Callers append table
		// rows after the header.
		File fileLog = new File(Const.DIR_LOG + "/" + "NandanCourier_"
				+ new SimpleDateFormat("yyyy_MM_dd").format(new Date())
				+ ".html");
		// Creamos el directorio de Log si no existe
		verifyLogPath();

		if (!fileLog.exists()) {
			fileLog.createNewFile();

			String html_Header = "<TABLE style=\"width:100%;border=1px\" cellpadding=2 cellspacing=2 border=1>"
					+ "<TR><TD style=\"width:30%\"><B>Date n Time</B></TD>"
					+ "<TD style=\"width:20%\"><B>Title</B></TD>"
					+ "<TD style=\"width:50%\"><B>Description</B></TD></TR>";

			// Write file
			fOut = new FileOutputStream(fileLog);
			fOut.write(html_Header.getBytes());
		}
		if (fOut != null)
			fOut.close();
		return fileLog;
	}

	/**
	 * Copies in 1024-byte chunks until read returns -1. Any exception ends the copy without being
	 * reported. Neither stream is closed here, so the caller owns both.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {
		try {
			byte[] buffer = new byte[1024];
			for (int n; (n = is.read(buffer, 0, buffer.length)) != -1;) {
				os.write(buffer, 0, n);
			}
		} catch (Exception ex) {
		}
	}

	public static void createLogZip() {
		try {
			// If the log directory does not exist, list() returns null. The exception that follows
			// is caught and logged, and no entries are written.
			String[] strfilename = new File(Const.DIR_LOG).list();
			ZipOutputStream zout = new ZipOutputStream(new FileOutputStream(
					Const.LOG_ZIP));
			zout.setLevel(Deflater.DEFAULT_COMPRESSION);
			for (int ele = 0; ele < strfilename.length; ele++) {
				FileInputStream fin = new FileInputStream(Const.DIR_LOG + "/"
						+ strfilename[ele]);
				zout.putNextEntry(new ZipEntry(Const.DIR_LOG + "/"
						+ strfilename[ele]));
				int ch;
				while ((ch = fin.read()) != -1) {
					zout.write(ch);
				}
				zout.closeEntry();
				fin.close();
			}
			zout.close();
		} catch (Exception e) {
			Log.error(Storage.class + " :: create log zip :: ", e);
		}
	}

	public static void clearLog() {
		try {

			// When the directory is missing, list() returns null. The resulting exception is
			// caught and logged.
			String[] strfilename = new File(Const.DIR_LOG).list();
			for (int ele = 0; ele < strfilename.length; ele++) {
				File file = new File(Const.DIR_LOG, strfilename[ele]);
				file.delete();
			}
		} catch (Exception e) {
			Log.error(Storage.class + " :: clearLog :: ", e);
		}
	}

	/**
	 * A path that does not exist is a no-op. The result of delete() is ignored.
	 */
	public static void delete(String strDeleteIds) throws IOException {
		File fileDelete = new File(strDeleteIds);
		if (fileDelete.exists()) {
			fileDelete.delete();
		}
	}

}
