/*
 * String and binary encodings that can be undone: URL encoding, Base64 for strings and PNG
 * bitmaps, and a two-stage format. That format Base64-encodes bytes and then writes the bytes of
 * the Base64 text as one lowercase hexadecimal number. getEncryptionValue and getDecryptValue use
 * this format for Java-serialized objects, and getEncryptionFile and getDecryptFile use it for
 * whole files. The string methods catch failures and return the input, or empty text for null,
 * while the object and file methods throw.
 */
package android.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.io.StreamHelper;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 加密和解码工具
 */
public final class EncryptUtils {

    private EncryptUtils() {
    }


    /**
     * @param urlStr  已编码地址 urlEncode
     * @param charset 为空时使用系统默认编码
     * @return 返回原数据，解码失败时返回输入内容
     */
    public static String getURLEncoder(CharSequence urlStr, Charset charset) {
        if (urlStr == null) {
            return "";
        }
        try {
            // URLDecoder turns "+" and "%20" into spaces, so "a%20b+c" gives "a b c". A bad escape
            // such as "%zz" throws IllegalArgumentException, so the input comes back unchanged.
            return URLDecoder.decode(urlStr.toString(), charset == null ? Charset.defaultCharset().name() : charset.name());
        } catch (Exception ex) {
            return urlStr.toString();
        }
    }


    /**
     * @param urlStr 已编码地址 urlEncode
     * @return 返回原数据
     */
    public static String getURLEncoder(CharSequence urlStr) {
        return getURLEncoder(urlStr, null);
    }


    /**
     * @param urlStr  原数据
     * @param charset 为空时使用系统默认编码
     * @return 返回已编码地址 urlEncode，编码失败时返回输入内容
     */
    public static String setURLEncoder(CharSequence urlStr, Charset charset) {
        if (urlStr == null) {
            return "";
        }
        try {
            // URLEncoder turns spaces into "+" and most other characters into %XX bytes in the
            // chosen charset, so "a b&c" gives "a+b%26c".
            return URLEncoder.encode(urlStr.toString(), charset == null ? Charset.defaultCharset().name() : charset.name());
        } catch (Exception ex) {
            return urlStr.toString();
        }
    }


    /**
     * @param urlStr 原数据
     * @return 返回已编码地址 urlEncode
     */
    public static String setURLEncoder(CharSequence urlStr) {
        return setURLEncoder(urlStr, null);
    }


    /**
     * Base64 解码
     *
     * @param str     base string
     * @param charset 字符编码
     * @return 返回原数据，解码失败时返回输入内容
     */
    public static String getBase64(CharSequence str, Charset charset) {
        if (str == null) {
            return "";
        }
        try {
            byte[] bytes;
            // The same charset turns the text into bytes and the decoded bytes back into text;
            // with null the platform default is used both ways.
            if (charset == null) {
                bytes = str.toString().getBytes();
            } else {
                bytes = str.toString().getBytes(charset);
            }
            // Base64.decode throws IllegalArgumentException on text that is not Base64, and the
            // catch then returns the input unchanged.
            byte[] decoded = Base64.decode(bytes, Base64.DEFAULT);
            return charset == null ? new String(decoded) : new String(decoded, charset);
        } catch (Exception ex) {
            return str.toString();
        }
    }


    /**
     * Base64 解码，使用系统默认编码
     */
    public static String getBase64(CharSequence str) {
        return getBase64(str, null);
    }


    /**
     * Base64 编码，避免非法字符拦截，等同于 {@link #getBase64(CharSequence, Charset)} 反向
     */
    public static String setBase64(CharSequence str, Charset charset) {
        if (str == null) {
            return "";
        }
        try {
            byte[] bytes;
            if (charset == null) {
                bytes = str.toString().getBytes();
            } else {
                bytes = str.toString().getBytes(charset);
            }
            // Base64.DEFAULT breaks lines in the output and ends it with a newline, and getBase64
            // accepts this when decoding.
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception ex) {
            return str.toString();
        }
    }

    /**
     * Base64 编码，避免非法字符拦截，等同于 {@link #getBase64(CharSequence, Charset)} 反向
     */
    public static String setBase64(CharSequence str) {
        return setBase64(str, null);
    }


    /**
     * 将 Base64 字符串转成 Bitmap
     */
    public static Bitmap getBitmapFromString(String imageString) {
        try {
            // 将base64的图片信息转为图片存入内存中
            byte[] bytes = Base64.decode(imageString, Base64.DEFAULT);
            ByteArrayInputStream bais = new ByteArrayInputStream(bytes);
            return BitmapFactory.decodeStream(bais);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * 将Bitmap转成String
     */
    public static String getStringFromBitmap(Bitmap bitmap) {
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // PNG is lossless and ignores the quality value. A null bitmap throws
            // NullPointerException, which gives null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] bytes = bos.toByteArray();
            return Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
            return null;
        }
    }


    /**
     * @param value 需要解析的对象信息
     * @param def   发生解析错误时返回的默认值
     * @return 解析后的序列化对象
     */
    public static <T extends Serializable> T getDecryptValue(String value, T def) {
        try {
            // Any failure gives def, such as null or non-hex text, bad Base64, or a stream that
            // cannot be read.
            return getDecryptValue(value);
        } catch (Exception exception) {
        }
        return def;
    }

    /**
     * @param value 需要解析的对象信息
     * @return 解析后的序列化对象
     */
    public static <T extends Serializable> T getDecryptValue(String value) throws Exception {
        ByteArrayInputStream bais = null;
        ObjectInputStream ois = null;
        try {
            // Undoes getEncryptionValue: the hex text is read as a base-16 BigInteger, and its
            // bytes are taken as Base64 text. Base64 text starts with an ASCII byte below 0x80, so
            // toByteArray adds no sign byte and returns exactly the original bytes.
            String encodeString = new String((new BigInteger(value, 16)).toByteArray());
            byte[] objBytes = Base64.decode(encodeString.getBytes(), Base64.DEFAULT);
            bais = new ByteArrayInputStream(objBytes);
            ois = new ObjectInputStream(bais);
            return (T) ois.readObject();
        } finally {
            StreamHelper.close(bais, ois);
        }

    }


    private static final byte[] buffer = new byte[256 * 1024];


    /**
     * @param file          需要解码（解密）的文件信息
     * @param decryptedFile 生成文件地址
     * @throws Exception 读取或解码失败
     */
    public static void getDecryptFile(File file, File decryptedFile) throws Exception {
        InputStream inputStream = new FileInputStream(file);
        byte[] bytes = StreamHelper.getByte(inputStream);
        // The file's bytes are read as hex text in the default charset. Any whitespace, such as a
        // trailing newline, makes BigInteger throw NumberFormatException, which reaches the
        // caller.
        String sourceStr = new String(bytes);
        String base64String = new String((new BigInteger(sourceStr, 16)).toByteArray());
        byte[] objBytes = Base64.decode(base64String.getBytes(), Base64.DEFAULT);
        StreamHelper.toFile(StreamHelper.getInputStream(objBytes), decryptedFile.getPath());
    }


    /**
     * @param file          需要加密的文件信息
     * @param encryptedFile 生成加密文件信息
     * @throws Exception 读取或写入失败
     */
    public static void getEncryptionFile(File file, File encryptedFile) throws Exception {
        InputStream inputStream = new FileInputStream(file);
        byte[] bytes = StreamHelper.getByte(inputStream);
        // 将文件内容 Base64 编码后转为十六进制字符串
        String objectStr = new String(Base64.encode(bytes, Base64.DEFAULT));
        // BigInteger(1, ...) reads the Base64 bytes as a positive number, and toString(16) prints
        // it without leading zeros. Base64 text has no zero bytes, so nothing is lost and
        // getDecryptFile gets the same bytes back.
        String hexString = new BigInteger(1, objectStr.getBytes()).toString(16);
        // encryptedFile needs a parent directory in its path; a bare name has no parent and
        // getParentFile() returns null here.
        encryptedFile.getParentFile().mkdirs();
        FileWriter fileWriter = new FileWriter(encryptedFile);
        fileWriter.write(hexString);
        fileWriter.flush();
        fileWriter.close();
    }


    /**
     * @param clazz 需要加密的序列化对象
     * @return 加密的序列化信息
     * @throws Exception 序列化失败
     */
    public static <T extends Serializable> String getEncryptionValue(T clazz) throws Exception {
        ByteArrayOutputStream baos = null;
        ObjectOutputStream oos = null;
        try {
            baos = new ByteArrayOutputStream();
            // Every object reachable from clazz must be Serializable, or writeObject throws
            // NotSerializableException.
            oos = new ObjectOutputStream(baos);
            oos.writeObject(clazz);
            // 将对象转换成字符串并格式化
            String objectStr = new String(Base64.encode(baos.toByteArray(), Base64.DEFAULT));
            // Produces the same hex-of-Base64 text that getDecryptValue reads back.
            return new BigInteger(1, objectStr.getBytes()).toString(16);
        } finally {
            StreamHelper.close(baos, oos);
        }

    }


}
