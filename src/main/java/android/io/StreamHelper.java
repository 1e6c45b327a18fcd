/*
 * Static helpers that turn InputStreams into strings, byte arrays, bitmaps and files, open streams
 * from paths, byte arrays and content Uris, and close streams quietly. Stream ownership differs by
 * method: toString, getByte and toFile(InputStream) close the stream they are given, while
 * toBitmap(InputStream) leaves it open for the caller.
 */
package android.io;

import android.content.ContextUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class StreamHelper {
	/**
	 * Static buffer handed out by getBuffer. toFile and getByte each copy through a buffer of their
	 * own, so concurrent calls do not corrupt each other's data.
	 */
	private final static byte[] buffer = new byte[256 * 1024];

	public static String toString(InputStream is) throws IOException {
		byte[] bytes = getByte(is);
		// Decodes the bytes with the platform default charset.
		String text = new String(bytes);
		is.close();

		return text;
	}

	public static Bitmap toBitmap(InputStream is) throws IOException {
		// The stream stays open here. A null result from the decoder, meaning the data could not
		// be decoded as an image, becomes an IOException.
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		if (bitmap == null) {
			throw new IOException("read error InputStream!");
		}
		return bitmap;
	}

	public static Bitmap toBitmap(Uri uri) throws IOException {
		InputStream is = getInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		// This overload opened the stream itself, so it closes the stream before checking the
		// result.
		close(is);
		if (bitmap == null) {
			throw new IOException("read error InputStream!");
		}
		return bitmap;
	}

	public static File toFile(byte[] bytes, String outPath)
			throws IOException {
		if (bytes == null) {
			throw new IOException("read error byte!");
		}
		if (outPath == null) {
			throw new IOException("outPath is null!");
		}
		File newFile = new File(outPath);
		// Unlike toFile(InputStream), this does not create parent directories, so a missing
		// directory surfaces here as FileNotFoundException; an existing file is truncated.
		FileOutputStream fos = new FileOutputStream(newFile);
		try {
			fos.write(bytes);
			fos.flush();
		} finally {
			fos.close();
		}
		return newFile;
	}

	public static File toFile(InputStream is, String outPath)
			throws IOException {
		if (is == null) {
			throw new IOException("read error InputStream!");
		}
		if (outPath == null) {
			throw new IOException("outPath is null!");
		}

		File newFile = new File(outPath);
		// Parent directories are created first so that a new nested path can be opened.
		File parentFile = newFile.getParentFile();
		if (parentFile != null) {
			parentFile.mkdirs();
		}
		OutputStream fos = new FileOutputStream(newFile);
		byte[] buffer = new byte[256 * 1024];
		int l;
		try {
			while ((l = is.read(buffer)) > 0) {
				fos.write(buffer, 0, l);
			}
			fos.flush();
		} finally {
			close(fos, is);
		}
		return newFile;
	}

	public static InputStream getInputStream(String filePath)
			throws IOException {
		if (filePath == null) {
			throw new IOException("read error filePath!");
		}
		File file = new File(filePath);
		// Directories are rejected up front; a missing file surfaces as FileNotFoundException from
		// the constructor below.
		if (file.isDirectory()) {
			throw new IOException("read error isDirectory!");
		}
		return new FileInputStream(filePath);
	}

	public static byte[] getByte(InputStream is) throws IOException {
		if (is == null) {
			throw new IOException("InputStream is null!");
		}
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[100];
		int rc;
		// Reads at most 100 bytes per call.
		while ((rc = is.read(buffer, 0, buffer.length)) > 0) {
			outputStream.write(buffer, 0, rc);
		}
		byte[] bytes = outputStream.toByteArray();
		outputStream.close();
		is.close();
		return bytes;
	}

	public static InputStream getInputStream(byte[] bytes) throws IOException {
		if (bytes == null) {
			throw new IOException("byte[] is null!");
		}
		return new ByteArrayInputStream(bytes);
	}

	public static InputStream getInputStream(Uri uri)
			throws IOException {
		if (uri == null) {
			throw new IOException("read error Uri");
		}
		return ContextUtils.getContext().getContentResolver().openInputStream(uri);
	}

	/**
	 * An IOException from one close is logged and the loop moves on, so the remaining closeables
	 * are still closed; null entries and a null array are ignored.
	 */
	public static void close(Closeable... closeables) {
		if (closeables == null) return;
		for (Closeable closeable : closeables) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the same array on every call, not a copy.
	 */
	public static byte[] getBuffer() {
		return buffer;
	}

}
