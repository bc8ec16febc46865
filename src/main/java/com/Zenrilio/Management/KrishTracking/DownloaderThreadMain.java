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
 * Downloads one URL into the parent activity's files directory on this thread and reports each
 * stage to activityHandler1. Interrupting the thread cancels the download.
 */
public class DownloaderThreadMain extends Thread {

    // Downloader thread main class
    private static final int DOWNLOAD_BUFFER_SIZE = 4096;
    private String downloadUrl = "";
    private TrackMap parentActivity;

    public DownloaderThreadMain(TrackMap inParentActivity, String inUrl) {
        // A null URL keeps the empty default. new URL rejects it, so run ends with the bad-URL
        // error.
        if (inUrl != null)
            downloadUrl = inUrl;
        parentActivity = inParentActivity;
    }

    public void run()
    {
        Message msg = Message.obtain(parentActivity.activityHandler1, 1004, 0, 0, downloadUrl);
        // activityHandler should be a member of the parent activity. Here we send a message to the activity to indicate that a new download has started.
        parentActivity.activityHandler1.sendMessage(msg);

        try {
            URL url = new URL(downloadUrl);
            URLConnection conn = url.openConnection(); // Create the downloading connection
            conn.setUseCaches(false);
            // This is -1 when the server sends no length, and integer division then gives -1 /
            // 1024 = 0 KB.
            int fileSize = conn.getContentLength(); // get the size of the file to be downloaded
            // decode file name from URL
            int lastSlash = url.toString().lastIndexOf('/'); // position of the last slash, after which the file name starts
            String fileName = "file.bin"; // the file name that the downloaded file is saved to

            // For ".../maps/route.kml" the name is "route.kml". A query string stays in the name,
            // and a trailing slash leaves it empty.
            if (lastSlash >= 0)
                fileName = url.toString().substring(lastSlash + 1);
            if (fileName.equals("")) // fallback to a default file name
                fileName = "file.bin";
            int fileSizeInKB = fileSize / 1024;

            // send an update message to the Activity so it can inflate the UI showing the progress
            msg = Message.obtain(parentActivity.activityHandler1, 1000, fileSizeInKB, 0, fileName);
            parentActivity.activityHandler1.sendMessage(msg);

            // Create an IO input stream to read the data from the downloading connection and a buffered output stream to write it to the output file
            BufferedInputStream inStream = new BufferedInputStream(conn.getInputStream(), 8192);
            File outFile = new File(parentActivity.getFilesDir()+"/"+fileName);
            FileOutputStream fileStream = new FileOutputStream(outFile);
            BufferedOutputStream outStream = new BufferedOutputStream(fileStream, DOWNLOAD_BUFFER_SIZE);

            // now write the data from the web connection to the output file - till no more data available or until download cancelled
            byte data[] = new byte[DOWNLOAD_BUFFER_SIZE];
            int totalRead = 0;
            // The flag is checked only between reads, so a cancel takes effect once the current
            // read returns.
            while (!isInterrupted()) {
                // read the data and write it to the output file
                int bytesRead = inStream.read(data, 0, data.length);
                if (bytesRead < 0) // end of stream
                    break;
                outStream.write(data, 0, bytesRead);
                totalRead += bytesRead;
                // Truncates, so 5000 bytes report as 4 KB. One progress message is sent per chunk
                // read.
                int totalReadInKB = totalRead / 1024;

                // send an update message to the Activity so it can update the progress
                msg = Message.obtain(parentActivity.activityHandler1, 1002, totalReadInKB, 0);
                parentActivity.activityHandler1.sendMessage(msg);
            }

            // now close the streams
            outStream.close();
            fileStream.close();
            inStream.close();

            // A cancelled download deletes the partial file and sends no completion message.
            if (isInterrupted()) { // the download was aborted - delete the output file
                outFile.delete();
                return;
            }

            msg = Message.obtain(parentActivity.activityHandler1, 1001); // send a message to the Activity to indicate that the download completed successfully
            parentActivity.activityHandler1.sendMessage(msg);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            String errMsg = parentActivity.getString(R.string.error_message_bad_url);
            msg = Message.obtain(parentActivity.activityHandler1, 1005, 0, 0, errMsg);
            parentActivity.activityHandler1.sendMessage(msg);
        } catch (FileNotFoundException e) {
            // Raised when the output file cannot be created, or by an HTTP connection when the
            // server answers with an error status such as 404.
            e.printStackTrace();
            String errMsg = parentActivity.getString(R.string.error_message_file_not_found);
            msg = Message.obtain(parentActivity.activityHandler1, 1005, 0, 0, errMsg);
            parentActivity.activityHandler1.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
            String errMsg = parentActivity.getString(R.string.error_message_general);
            msg = Message.obtain(parentActivity.activityHandler1, 1005, 0, 0, errMsg);
            parentActivity.activityHandler1.sendMessage(msg);
        }
    }

}
