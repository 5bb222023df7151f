/*
 * Downloads a PDF from the URL passed in the intent extra "pdfheading" and shows it in a PDFView.
 * onCreate shows a loading dialog and a circular progress bar, reads the URL and starts the
 * loadpdffromUrl task. Its background step opens the HTTP connection and returns a buffered
 * stream, or null. Its main-thread step hands that stream to the PDFView configurator with the
 * task itself as load and error listener. Both listener callbacks hide the progress bar and
 * dismiss the dialog, and the error callback also shows a toast.
 */
package com.dralalor.android.help.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import com.github.barteksc.pdfviewer.PDFView;
import com.dralalor.android.R;
import com.dralalor.android.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfViewer extends Activity{


    public static final String TAG = "PDFViewer";
    public PDFView pdfView;
    public ProgressBar progress;
    public Dialog dialog;
    /**
     * This default is overwritten in onCreate by the "pdfheading" extra before any download
     * starts; pdftrial is not read anywhere in this class.
     */
    public String pdfurl="https://docs.vendor.example/public/guide.pdf";
   public String pdftrial="https://docs.vendor.example/public/guide.pdf";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_main);

        pdfView = findViewById(R.id.pdfView);
        setTitle("Alex Morgan");
        setTitle("My title");

        // The dialog and the progress bar are both shown here and are only hidden again in
        // loadComplete or onError.
        showProgressDialog();

        progress=(ProgressBar)findViewById(R.id.circular_progress);
        progress.setVisibility(View.VISIBLE);
        pdfurl=getIntent().getStringExtra("pdfheading");
System.out.println("MY URL"+pdfurl);

        // AsyncTask runs doInBackground off the main thread, so the network call does not block
        // the UI, then delivers its result to onPostExecute on the main thread.
        new loadpdffromUrl().execute(pdfurl);

    }
    /**
     * Creates the dialog once and reuses it on later calls; any exception is printed and
     * swallowed, so the screen simply continues without a dialog.
     */
    private void showProgressDialog() {
        try {
            if (dialog == null)
                dialog = Utils.showLoadingDialog(PdfViewer.this);
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The null check covers the case where showProgressDialog failed before creating the dialog.
     */
    private void dismissLoadingDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity finishes tearing down, so the dialog is not left showing
        // on a window that is going away.
        dismissLoadingDialog();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }


    /**
     * The task doubles as the PDFView load and error listener, so both callbacks can reach the
     * outer activity's views and dialog.
     */
    public class loadpdffromUrl extends AsyncTask<String,Void,InputStream> implements OnLoadCompleteListener, OnErrorListener {

        @Override
        public InputStream doInBackground(String... strings) {
            InputStream inputStream=null;
            try{
                URL url=new URL(strings[0]);
                // http and https URLs both open as an HttpURLConnection.
                HttpURLConnection urlConnection=(HttpURLConnection)url.openConnection();
                // getResponseCode sends the request; any status other than 200, such as 404,
                // disconnects and leaves the stream null.
                if(urlConnection.getResponseCode()==200){
                    inputStream=new BufferedInputStream(urlConnection.getInputStream());
                } else {
                    urlConnection.disconnect();
                }
            }catch (IOException e)
            {
                e.printStackTrace();

            }
            // Null here means either a non-200 status or a caught IOException, and onPostExecute
            // passes it on unchanged.
            return  inputStream;
        }

        @Override
        public void onPostExecute(InputStream inputStream) {
            PDFView.Configurator
                    configurator=pdfView.fromStream(inputStream);
            // Registering this task routes the library's completion and failure back to
            // loadComplete and onError.
            configurator.onLoad(this);
            configurator.onError(this);
            // apply the configuration to the view and start loading the document
            configurator.load();
        }

        @Override
        public void loadComplete(int nbPages) {
            progress.setVisibility(View.GONE);
            dismissLoadingDialog();

        }

        @Override
        public void onError(Throwable t) {
            progress.setVisibility(View.GONE);

            dismissLoadingDialog();
            // The throwable's message is appended to the fixed text, so the toast shows the
            // library's reason for the failure.
            Toast.makeText(PdfViewer.this.getApplicationContext(), "Please check the URL " + t.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
}
