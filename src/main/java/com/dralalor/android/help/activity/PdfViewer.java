package com.dralalor.android.help.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import c.c.a.a.d_2;
import c.c.a.a.e_2;
import c.c.a.a.i.b_2;
import c.c.a.a.i.c_2;

import com.github.barteksc.pdfviewer.PDFView;
import com.dralalor.android.R;
import com.dralalor.android.utils.Utils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

/**
 * Shows a PDF downloaded from the URL passed in the "pdfheading" extra. A spinner and a loading
 * dialog stay up until the load completes or fails.
 */
public class PdfViewer extends Activity{


    public static final String TAG = "PDFViewer";
    public PDFView pdfView;
    public ProgressBar progress;
    public Dialog dialog;
    public String pdfurl="https://docs.vendor.example/public/guide.pdf";
   public String pdftrial="https://docs.vendor.example/public/guide.pdf";
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pdf_main);

        pdfView = findViewById(R.id.pdfView);
        setTitle("Alex Morgan");
        setTitle("My title");

        showProgressDialog();

        progress=(ProgressBar)findViewById(R.id.circular_progress);
        progress.setVisibility(View.VISIBLE);
        // This replaces the default pdfurl. If the extra is absent, pdfurl becomes null, new URL
        // throws MalformedURLException (an IOException), and doInBackground returns null.
        pdfurl=getIntent().getStringExtra("pdfheading");
System.out.println("MY URL"+pdfurl);

        // The download runs off the main thread. onPostExecute and the view work after it run back
        // on the main thread.
        new loadpdffromUrl().execute(pdfurl);

    }
    private void showProgressDialog() {
        // Any failure while creating or showing the dialog is printed and ignored, so onCreate
        // still starts the download.
        try {
            if (dialog == null)
                dialog = Utils.showLoadingDialog(getApplicationContext());
            if (!dialog.isShowing())
                dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private void dismissLoadingDialog() {
        // The guard makes repeated calls do nothing, so both callbacks can call this.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {


        return super.onOptionsItemSelected(item);
    }


    public class loadpdffromUrl extends AsyncTask<String,Void,InputStream> implements c_2, b_2 {

        @Override
        public InputStream doInBackground(String... strings) {
            InputStream inputStream=null;
            try{
                URL url=new URL(strings[0]);
                // Only https URLs pass this cast. An http URL throws ClassCastException, which the
                // IOException handler does not catch.
                HttpURLConnection urlConnection=(HttpsURLConnection)url.openConnection();
                // Any status other than 200 leaves inputStream null, and null is handed to
                // onPostExecute.
                if(urlConnection.getResponseCode()==200){
                    inputStream=new BufferedInputStream(urlConnection.getInputStream());
                }
            }catch (IOException e)
            {
                e.printStackTrace();

            }
            return  inputStream;
        }

        @Override
        public void onPostExecute(InputStream inputStream) {
            PDFView.b_2
                    configurator=pdfView.new b_2(new c.c.a.a.l.a_2(inputStream), null);
            // The task itself goes into both fields, so its loadComplete and onError below receive
            // the outcome.
            configurator.e = this;
            configurator.f = this;
            // apply the configuration to the view and start loading the document
            pdfView.y();
            PDFView.a(pdfView, null);
            PDFView.e(pdfView, null);
            PDFView.g(pdfView, null);
            PDFView.h(pdfView, null);
            PDFView.i(pdfView, null);
            PDFView.j(pdfView, null);
            PDFView.k(pdfView, null);
            d_2 dragPinchManager = pdfView.h;
            dragPinchManager.f = configurator.c;
            dragPinchManager.d.setOnDoubleTapListener(configurator.d ? dragPinchManager : null);
            PDFView.l(pdfView, configurator.g);
            pdfView.setSwipeVertical(!configurator.h);
            pdfView.T = configurator.i;
            PDFView.m(pdfView, configurator.k);
            pdfView.V = configurator.l;
            PDFView.b(pdfView, configurator.m);
            PDFView.c(pdfView, configurator.n);
            // post queues this step to run on the main thread after onPostExecute returns.
            pdfView.post(new e_2(configurator));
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
            // The message may read "null" when the Throwable carries no message.
            Toast.makeText(PdfViewer.this.getApplicationContext(), "Please check the URL " + t.getMessage(), Toast.LENGTH_SHORT).show();

        }
    }
}
