/*
 * Hands each download started in the web view to the system download manager, which fetches it in
 * the background into the public Downloads folder, shows a notification while running and after
 * completion, and lets the media scanner index the file. A toast then tells the user the download
 * has begun.
 */
package app.webview.handlers;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.midenex.webview.MainActivity;

public final class WebDownloadListener implements DownloadListener {
    public final MainActivity activity;

    public WebDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Context context = this.activity;
        DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));
        req.setMimeType(mimeType);
        // The web view's cookies for this URL are sent with the request, so the download runs in
        // the same session as the page that started it.
        String cookies = CookieManager.getInstance().getCookie(url);
        req.addRequestHeader("cookie", cookies);
        req.allowScanningByMediaScanner();
        req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        // The file keeps the name and extension that the server or the URL gives it, in the public
        // Downloads folder.
        req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, URLUtil.guessFileName(url, contentDisposition, mimeType));
        // The activity itself serves as the context for the system service lookup.
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        dm.enqueue(req);
        // The toast appears as soon as the request is queued, not when the file has finished
        // downloading.
        Toast.makeText(context.getApplicationContext(), "Downloading File", Toast.LENGTH_LONG).show();
    }
}
