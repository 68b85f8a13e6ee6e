/*
 * Acts on a media entry's content URI for the library panel, chosen by mode. Mode 0 opens the file
 * in another app through an ACTION_VIEW chooser, and any other mode shares it through an
 * ACTION_SEND chooser. Both ask the content resolver for a MIME type and fall back to the entry's
 * own type. Both attach the URI as ClipData with a read grant, and they report failures as toasts
 * on the panel instead of throwing. The returned Unit2.INSTANCE carries no data.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import app.hedgehog.grabber.R;
import app.hedgehog.grabber.ui.MainActivity;
import app.hedgehog.grabber.ui.ShareActivity;

public final class FileActionHandler implements Transformer {


    public final MediaLibraryPanel host;
    public final MediaEntry2 fileInfo;
    public final int mode;
    public FileActionHandler(MediaLibraryPanel host, MediaEntry2 fileInfo, int kind) {
        this.mode = kind;
        this.host = host;
        this.fileInfo = fileInfo;
    }

    @Override
    public final Object transform(Object value) {
        switch (this.mode) {
            case 0: {
                MediaLibraryPanel host = this.host;
                Uri fileUri = (Uri) value;
                // A null URI fails here, before any intent is built.
                PlayerUtils.requireNotNullParameter(fileUri, "uri");

                // The outer try catches SecurityException from the resolver or the start and
                // reports the file as unavailable. The inner try turns a missing handler app into
                // the no-viewer message.
                try {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW");

                        MainActivity hostActivity = host.activity;

                        ContentResolver resolver = hostActivity.getContentResolver();

                        String currentMimeType = resolver.getType(fileUri);

                        MediaEntry2 fileInfo = this.fileInfo;


                        // A generic binary type is replaced by the entry's own type
                        String finalMimeType;
                        if (currentMimeType != null) {
                            if (currentMimeType.equals("application/octet-stream")) {
                                currentMimeType = null;
                            }

                            if (currentMimeType == null) {
                                currentMimeType = fileInfo.mimeType;
                            }

                            finalMimeType = currentMimeType;
                        } else {
                            finalMimeType = fileInfo.mimeType;
                        }


                        intent.setDataAndType(fileUri, finalMimeType);

                        String displayName = fileInfo.name;
                        // Flag 1 is FLAG_GRANT_READ_URI_PERMISSION; putting the URI in ClipData
                        // lets that grant reach the app picked in the chooser.
                        intent.setClipData(ClipData.newUri(hostActivity.getContentResolver(), displayName, fileUri));
                        intent.addFlags(1);

                        Intent chooser = Intent.createChooser(intent, hostActivity.getString(R.string.media_open_external));

                        // Leaves this app's own ShareActivity out of the chooser's targets.
                        ComponentName shareComponent = new ComponentName(hostActivity, ShareActivity.class);
                        ComponentName[] comps = {shareComponent};
                        chooser.putExtra("android.intent.extra.EXCLUDE_COMPONENTS", (Parcelable[]) comps);
                        hostActivity.startActivity(chooser);

                    } catch (ActivityNotFoundException unused) {
                        host.toast(R.string.no_viewer);
                    }
                } catch (SecurityException unused2) {
                    host.toast(R.string.file_unavailable);
                }
                return Unit2.INSTANCE;
            }
            default: {
                MediaLibraryPanel host = this.host;
                Uri fileUri = (Uri) value;
                PlayerUtils.requireNotNullParameter(fileUri, "uri");


                try {
                    Intent intent = new Intent("android.intent.action.SEND");
                    MainActivity hostActivity = host.activity;
                    ContentResolver resolver = hostActivity.getContentResolver();

                    String currentMimeType = resolver.getType(fileUri);

                    MediaEntry2 fileInfo = this.fileInfo;


                    String finalMimeType = currentMimeType;
                    // Unlike the open path, an application/octet-stream type from the resolver is
                    // kept; only a missing type falls back to the entry's.
                    if (finalMimeType == null) {
                        finalMimeType = fileInfo.mimeType;
                    }
                    intent.setType(finalMimeType);


                    // The URI goes into EXTRA_STREAM as ACTION_SEND expects, and also into
                    // ClipData so the read grant covers it.
                    intent.putExtra("android.intent.extra.STREAM", fileUri);

                    String displayName = fileInfo.name;
                    intent.setClipData(ClipData.newUri(hostActivity.getContentResolver(), displayName, fileUri));
                    intent.addFlags(1);

                    Intent chooser = Intent.createChooser(intent, hostActivity.getString(R.string.share_download_title));
                    hostActivity.startActivity(chooser);

                } catch (ActivityNotFoundException | SecurityException unused) {
                    host.toast(R.string.file_unavailable);
                }


                return Unit2.INSTANCE;
            }
        }
    }
}
