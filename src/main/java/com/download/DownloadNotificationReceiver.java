package com.download;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.vivo.ad.provider.VIVOFileProvider;

import java.io.File;

import app.notify.util.download.progress.DownloadNotifier;
import codec.text.bytes.util.support.StringDecoder;
import codec.text.bytes.util.support.StringDecoder2;

/**
 * A tap on a download notification: opens the file once it is downloaded.
 */
public class DownloadNotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // the url under the key of the plain notification, else of the custom-view one
        String url = intent.getStringExtra(StringDecoder2.decode(new byte[]{}, 3));
        if (url == null) {
            url = intent.getStringExtra(StringDecoder.decode(new byte[]{}, 229));
        }
        File file = url == null ? null : DownloadNotifier.getInstance(context).getFile(url);
        if (file == null || !file.exists()) {
            return;
        }
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent view = new Intent(Intent.ACTION_VIEW);
        // lent through the app's file provider: a file address may not leave the app from Android 7
        Uri uri = VIVOFileProvider.getUriForFile(context, context.getPackageName() + ".files", file);
        view.setDataAndType(uri, type != null ? type : "*/*");
        view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(view);
    }
}
