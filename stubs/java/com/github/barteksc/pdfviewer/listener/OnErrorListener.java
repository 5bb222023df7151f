// Stand-in for the PDF viewer library's error listener (see com.github.barteksc.pdfviewer.PDFView).
package com.github.barteksc.pdfviewer.listener;

public interface OnErrorListener {

    void onError(Throwable t);
}
