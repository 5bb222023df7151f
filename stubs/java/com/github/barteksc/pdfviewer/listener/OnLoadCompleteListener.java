// Stand-in for the PDF viewer library's load listener (see com.github.barteksc.pdfviewer.PDFView).
package com.github.barteksc.pdfviewer.listener;

public interface OnLoadCompleteListener {

    void loadComplete(int nbPages);
}
