/*
 * Creates a new output file for a download and exposes its stream, using one of three storage back
 * ends: a user-picked document tree, the MediaStore Downloads collection on API 29 and later, or a
 * folder in the app's external downloads directory. uniqueName first makes the name unique, using
 * an existence test built for that back end. The output URI goes into the pending_outputs
 * preference set as soon as the file exists. publish finalizes the file and removes that record.
 * close deletes an output that was never published and removes the record only if the deletion
 * succeeded. The expected order is writing to stream, publish on success, then close.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import app.hedgehog.grabber.R;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Set;

public final class MediaFileWriter implements Closeable {
	public static final Object LOCK = new Object();
	public final String fileName;
	public final boolean pendingPublish;
	public final Context context;
	public boolean published;
	public final Uri uri;
	public final File file;
	public final OutputStream stream;

	public MediaFileWriter(final ContextWrapper p_context, final String requestedName, final String mimeType) throws FileNotFoundException {
		super();
		this.context = p_context;
		final Context parent = p_context;
		final Uri tree = BrowserUtils.getDownloadTreeUri(parent);

		if (tree != null) {

			// New documents are created under the tree's root document, which is built from the
			// tree URI and its document id.
			final Uri treeRoot = DocumentsContract.buildDocumentUriUsingTree(tree, DocumentsContract.getTreeDocumentId(tree));
			this.fileName = uniqueName(requestedName, new DispatchCallback(tree, this, 4));
			final String finalFileName = this.fileName;

			try {
				final Uri createdUri = DocumentsContract.createDocument(parent.getContentResolver(), treeRoot, mimeType, finalFileName);
				if (createdUri == null) {
					throw new ResolverException(R.string.error_create_file, new Object[0], null, null, 12);
				}
				this.uri = createdUri;
				this.file = null;
				this.pendingPublish = false;
			} catch (final SecurityException exception) {
				throw new ResolverException(R.string.settings_folder_error, new Object[0], null, null, 12);
			}

			final ContentResolver resolver = parent.getContentResolver();
			final Uri finalUri = this.uri;
			final OutputStream openedStream = resolver.openOutputStream(finalUri, "w");

			// If no stream opens, the document just created is deleted so that no empty file is
			// left.
			if (openedStream == null) {
				parent.getContentResolver().delete(this.uri, null, null);
				throw new ResolverException(R.string.error_open_file, new Object[0], null, null, 12);
			}

			this.stream = openedStream;
		} else {
			if (Build.VERSION.SDK_INT >= 29) {
				final String relativePath = StringHelpers.concat(Environment.DIRECTORY_DOWNLOADS, "/", parent.getString(R.string.download_folder));
				this.fileName = uniqueName(requestedName, new DispatchCallback(this, relativePath, 5));
				final String finalFileName = this.fileName;
				final ContentValues contentValues = new ContentValues();
				contentValues.put("_display_name", finalFileName);
				contentValues.put("mime_type", mimeType);
				contentValues.put("relative_path", relativePath);
				// is_pending 1 keeps the MediaStore entry hidden from other apps until publish
				// sets it back to 0.
				contentValues.put("is_pending", 1);
				final Uri insertedUri = parent.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues);
				if (insertedUri == null) {
					throw new ResolverException(R.string.error_create_file, new Object[0], null, null, 12);
				}
				this.uri = insertedUri;
				this.file = null;
				// Only this branch needs the is_pending update in publish.
				this.pendingPublish = true;
				final ContentResolver resolver = parent.getContentResolver();
				final Uri finalUri = this.uri;
				final OutputStream openedStream = resolver.openOutputStream(finalUri, "w");

				if (openedStream == null) {
					parent.getContentResolver().delete(this.uri, null, null);
					throw new ResolverException(R.string.error_open_file, new Object[0], null, null, 12);
				}

				this.stream = openedStream;
			} else {
				final File externalDirectory = parent.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);

				if (externalDirectory == null) {
					throw new ResolverException(R.string.error_create_directory, new Object[0], null, null, 12);
				}

				final File directory = new File(externalDirectory, parent.getString(R.string.download_folder));

				// Fails only when the folder is missing and mkdirs also fails.
				if (!directory.exists() && !directory.mkdirs()) {
					throw new ResolverException(R.string.error_create_directory, new Object[0], null, null, 12);
				}

				this.fileName = uniqueName(requestedName, new CallbackAction(directory, 3));

				final String name = this.fileName;
				final File outputFile = new File(directory, name);
				this.file = outputFile;
				// A file URI gives this branch a uri like the other two; it is used as the
				// pending-output key.
				this.uri = Uri.fromFile(this.file);
				this.pendingPublish = false;
				final FileOutputStream fileStream = new FileOutputStream(this.file);

				this.stream = fileStream;
			}
		}

		final AppStateHelper helper = AppStateHelper.kind21;
		final String uriString = this.uri.toString();
		final String outputUri = uriString;
		PlayerUtils.requireNotNullNamed(outputUri, "toString(...)");

		// Remember the output as pending until it is published or removed
		synchronized (helper) {
			final SharedPreferences.Editor editor = parent.getSharedPreferences("media_library", 0).edit();
			final Set existingOutputs = helper.loadPendingOutputs(parent);
			final LinkedHashSet updatedOutputs = new LinkedHashSet(MapUtils.mapCapacity(existingOutputs.size() + 1));
			updatedOutputs.addAll(existingOutputs);
			updatedOutputs.add(outputUri);
			editor.putStringSet("pending_outputs", updatedOutputs).commit();
		}
	}

	/**
	 * Returns true when any Downloads row with this display name has a relative_path equal to
	 * folderName once trailing slashes are trimmed; for example, "Download/X/" matches
	 * "Download/X". A null cursor counts as not found.
	 */
	public static boolean existsInDownloads(final MediaFileWriter fileWriter, final String folderName, final String candidate) throws IOException {
		PlayerUtils.requireNotNullParameter(candidate, "candidate");
		final Cursor queryResult = fileWriter.context.getContentResolver().query(MediaStore.Downloads.EXTERNAL_CONTENT_URI, new String[]{"relative_path"}, "_display_name = ?", new String[]{candidate}, null);

		if (queryResult == null) {
			return false;
		}

		final char delimiter = '/';
		// try-with-resources closes the cursor on both the found and the not-found exit.
		try (final Cursor cursor = queryResult) {
			while (true) {
				String trimmedPath = null;
				if (!cursor.moveToNext()) {
					return false;
				}

				final String relativePath = cursor.getString(0);
				if (relativePath != null) {
					trimmedPath = StringUtils.trimEnd(relativePath, delimiter);
				}

				final boolean matches = PlayerUtils.equalsNullable(trimmedPath, folderName);

				if (matches) {
					break;
				}
			}
		}

		return true;
	}

	/**
	 * Returns the requested name if it is free. Otherwise it inserts an underscore and the current
	 * HH-mm-ss time before the extension, then tries _2, _3 and so on. For example, clip.mp4 at
	 * 14:05:09 tries clip_14-05-09.mp4, then clip_14-05-09_2.mp4.
	 */
	public static String uniqueName(final String p_requested, final Transformer isTaken) {
		final String timestamp = new SimpleDateFormat("HH-mm-ss", Locale.ROOT).format(new Date());
		PlayerUtils.requireNotNullNamed(timestamp, "format(...)");
		PlayerUtils.requireNotNullParameter(p_requested, "requested");

		if (!((Boolean) isTaken.transform(p_requested))) {
			return p_requested;
		}

		final int dotIndex = p_requested.lastIndexOf('.');
		Integer segment = dotIndex;
		// A dot at index 0, as in ".mp4", or no dot (-1) means there is no extension, so the whole
		// name becomes the prefix.
		if (segment <= 0) {
			segment = null;
		}
		final int splitIndex = segment != null ? segment : p_requested.length();
		String prefix = p_requested.substring(0, splitIndex);
		PlayerUtils.requireNotNullNamed(prefix, "substring(...)");
		String extension = p_requested.substring(splitIndex);
		PlayerUtils.requireNotNullNamed(extension, "substring(...)");

		String candidate = prefix + "_" + timestamp + extension;
		boolean exists = (Boolean) isTaken.transform(candidate);

		if (!exists) {
			return candidate;
		}
		for (int counter = 2; ; counter++) {
			candidate = prefix + "_" + timestamp + "_" + counter + extension;
			exists = (Boolean) isTaken.transform(candidate);
			if (!exists) {
				return candidate;
			}
		}
	}

	@Override
	public final void close() {
		final Uri contentUri;

		try {
			this.stream.close();
		} catch (final Throwable throwable) {
			// A failure to close the stream is wrapped and discarded so that the deletion below
			// still runs.
			ResultUtils.createFailure(throwable);
		}
		final Object obj;

		// An output that was never published is deleted again
		if (!this.published) {
			final File fileToDelete = this.file;
			boolean isDeleted = true;
			contentUri = this.uri;

			if (fileToDelete != null) {
				// Counts as deleted if delete succeeded or the file no longer exists.
				if (!fileToDelete.delete() && fileToDelete.exists()) {
					isDeleted = false;
				}
				obj = isDeleted;
			} else {
				Object result;
				try {
					// Document-tree outputs are deleted through DocumentsContract and MediaStore
					// rows through a plain resolver delete, where zero affected rows counts as
					// failure.
					if (DocumentsContract.isDocumentUri(this.context, contentUri)) {
						isDeleted = DocumentsContract.deleteDocument(this.context.getContentResolver(), contentUri);
					} else if (this.context.getContentResolver().delete(contentUri, null, null) <= 0) {
						isDeleted = false;
					}
					result = isDeleted;
				} catch (final Throwable throwable) {
					result = ResultUtils.createFailure(throwable);
				}
				obj = result;
			}

			// The pending record is cleared only after a successful deletion; a Failure2 or false
			// keeps it.
			if ((boolean) (obj instanceof Failure2 ? Boolean.FALSE : obj)) {
				final AppStateHelper helper = AppStateHelper.kind21;

				final String s = contentUri.toString();
				String outputUri = s;
				PlayerUtils.requireNotNullNamed(outputUri, "toString(...)");
				helper.removePendingOutput(this.context, outputUri);
			}
		}
	}

	public final void publish() throws IOException {
		final OutputStream output = this.stream;
		// The data is flushed and the stream closed before is_pending is cleared.
		output.flush();
		this.stream.close();

		if (this.pendingPublish) {
			String sql = null;
			final ContentValues contentValues = new ContentValues();
			contentValues.put("is_pending", 0);
			final Context context = this.context;
			final int updatedCount = context.getContentResolver().update(this.uri, contentValues, sql, null);

			// Exactly one row must change; otherwise publish throws, published stays false, and
			// close later deletes the output.
			if (updatedCount != 1) {
				throw new ResolverException(R.string.error_publish_file, new Object[0], null, null, 12);
			}
		}

		this.published = true;
		final AppStateHelper helper = AppStateHelper.kind21;
		final Uri contentUri = this.uri;
		final String uriString = contentUri.toString();
		PlayerUtils.requireNotNullNamed(uriString, "toString(...)");
		helper.removePendingOutput(this.context, uriString);
	}
}
