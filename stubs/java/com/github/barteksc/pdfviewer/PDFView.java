// Stand-in for the PDF viewer library's view (com.github.barteksc.pdfviewer.PDFView), a PDF renderer that no
// served package can run here. It reads the document from the stream, checks that it is a PDF, counts its pages
// and reports the load or the error to the listeners on the main thread; it draws the page count, not the pages.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?!s)");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        paint.setColor(Color.BLACK);
        paint.setTextSize(40);
    }

    public Configurator fromStream(InputStream stream) {
        return new Configurator(stream);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.WHITE);
        if (pageCount > 0) {
            canvas.drawText(pageCount + " page(s)", 40, 80, paint);
        }
    }

    public class Configurator {

        private final InputStream stream;
        private OnLoadCompleteListener onLoad;
        private OnErrorListener onError;

        Configurator(InputStream stream) {
            this.stream = stream;
        }

        public Configurator onLoad(OnLoadCompleteListener listener) {
            onLoad = listener;
            return this;
        }

        public Configurator onError(OnErrorListener listener) {
            onError = listener;
            return this;
        }

        public void load() {
            Handler main = new Handler(Looper.getMainLooper());
            try {
                // Unlike the library, which decodes the document in a background task, this stub
                // reads the whole stream and counts its pages on the calling thread; only the
                // listener calls are posted to the main looper.
                int pages = countPages(stream);
                main.post(() -> {
                    pageCount = pages;
                    invalidate();
                    if (onLoad != null) onLoad.loadComplete(pages);
                });
            } catch (IOException e) {
                main.post(() -> {
                    if (onError != null) onError.onError(e);
                });
            }
        }
    }

    private static int countPages(InputStream stream) throws IOException {
        if (stream == null) throw new IOException("no document");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        try (InputStream in = stream) {
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) throw new IOException("not a PDF document");
        Matcher m = PAGE.matcher(text);
        int pages = 0;
        while (m.find()) pages++;
        if (pages == 0) throw new IOException("PDF document has no pages");
        return pages;
    }
}
