package com.Zenrilio.Management.KrishTracking;

import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

/**
 * Downloads a URL into the app's files directory and reports through activityHandler: 1004 start
 * (url), 1000 name and size in KB, 1002 progress in KB, 1001 done, 1005 error text.
 */
public class DownloaderThreadLogin extends Thread {
	private String downloadUrl = "";
	private LoginActivity parentActivity = null;

	private static final int DOWNLOAD_BUFFER_SIZE = 4096;

	public DownloaderThreadLogin(LoginActivity inParentActivity, String inUrl) {
		if (inUrl != null) {
			downloadUrl = inUrl;
		}
		parentActivity = inParentActivity;
	}

	public void run() {
		// send the download URL to the parent activity
		Message msg = Message.obtain(parentActivity.activityHandler,
				1004, 0, 0, downloadUrl);
		parentActivity.activityHandler.sendMessage(msg);

		try {
			// create an URL object based on the download URL string
			URL url = new URL(downloadUrl);

			// create a connection object and get a stream to read the data from
			URLConnection conn = url.openConnection();
			conn.setUseCaches(false);

			// determine the file size and name
			int fileSize = conn.getContentLength();
			String fileName = "file.bin";
			// search the string from the last to first occurrence of the "/"
			// character
			int lastSlash = url.toString().lastIndexOf('/');
			if (lastSlash >= 0) {
				// extract the file name
				fileName = url.toString().substring(lastSlash + 1);
			}
			if (fileName.equals("")) {
				// if name not available, use a temporary one
				fileName = "file.bin";
			}

			// send the file name and size to the parent activity
			int fileSizeInKB = fileSize / 1024;
			msg = Message.obtain(parentActivity.activityHandler,
					1000, fileSizeInKB, 0, fileName);
			parentActivity.activityHandler.sendMessage(msg);

			// open input stream for the connection object
			BufferedInputStream inStream = new BufferedInputStream(
					conn.getInputStream(), 8192);
			// open output stream for the file
			File outFile = new File(parentActivity.getFilesDir()
					+ "/" + fileName);
			// An existing file with the same name is overwritten.
			FileOutputStream fileStream = new FileOutputStream(outFile);
			BufferedOutputStream outStream = new BufferedOutputStream(
					fileStream, DOWNLOAD_BUFFER_SIZE);

			// read bytes from input and write to output
			byte[] data = new byte[DOWNLOAD_BUFFER_SIZE];
			int totalRead = 0;
			int byteRead = 0;
			int totalReadInKB = 0;

			// while is not interrupted
			while (!this.isInterrupted()) {
				// read bytes to a buffer
				byteRead = inStream.read(data, 0, data.length);
				if (byteRead < 0) {
					// break the while loop if there are no more bytes
					break;
				}
				// write bytes read from the input stream to the output stream
				outStream.write(data, 0, byteRead);

				totalRead = totalRead + byteRead;
				// Floored to whole KB, for example 5000 bytes is 4. One progress message is sent
				// per buffer of up to 4096 bytes.
				totalReadInKB = totalRead / 1024;

				// send the progress to the parent activity
				msg = Message.obtain(parentActivity.activityHandler,
						1002, totalReadInKB, 0);
				parentActivity.activityHandler.sendMessage(msg);
			}

			// close streams
			outStream.close();
			fileStream.close();
			inStream.close();

			// when thread was interrupted, delete the unfinished file
			if (this.isInterrupted()) {
				outFile.delete();
			}
			else {
				// tell the parent activity that the download has finished
				msg = Message.obtain(parentActivity.activityHandler,
						1001);
				parentActivity.activityHandler.sendMessage(msg);
			}
		} catch (MalformedURLException e) {
			// catch bad URL here
			e.printStackTrace();
			String errMsg = parentActivity
					.getString(R.string.error_message_bad_url);
			// send an error message to the parent activity
			msg = Message.obtain(parentActivity.activityHandler,
					1005, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		} catch (FileNotFoundException e) {
			// catch non-existing file here
			e.printStackTrace();
			String errMsg = parentActivity
					.getString(R.string.error_message_file_not_found);
			// send an error message to the parent activity
			msg = Message.obtain(parentActivity.activityHandler,
					1005, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		} catch (Exception e) {
			// catch other exceptions here
			e.printStackTrace();
			String errMsg = parentActivity
					.getString(R.string.error_message_general);
			// send an error message to the parent activity
			msg = Message.obtain(parentActivity.activityHandler,
					1005, 0, 0, errMsg);
			parentActivity.activityHandler.sendMessage(msg);
		}
	}
}
