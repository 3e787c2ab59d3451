/*
 * Provides bitmap helpers: download over HTTP or HTTPS, decode from a file with downsampling,
 * scale and save as JPEG, and save a bitmap as JPEG. Also manages a private BestPics directory
 * whose stale files can be purged. decodeSampledBitmap and scaleAndSaveImage both read only the
 * image bounds first, then pick a sample size with calculateInSampleSize before the real decode.
 * Failures are printed and mostly surface as null returns.
 */
package com.ixvoro.android.v5.v5comm;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Matrix;
import android.os.Environment;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

public class ImageUtils {
    public ImageUtils() {
        // Constructing an instance creates a BestPics folder at the root of external storage; only
        // that one level is made, and the mkdir result is ignored.
        createStorageDir("BestPics");
    }

    /**
     * 计算图片的缩放值
     */
    private static int calculateInSampleSize(Options options, int reqWidth, int reqHeight) {
        // 原始图片的宽高
        final int height = options.outHeight;
        final int width = options.outWidth;
        // Returns 1 when the image fits both bounds; otherwise it returns the larger rounded
        // ratio, e.g. 4000x3000 for an 800x800 target gives round(5)=5 and round(3.75)=4, so 5.
        int inSampleSize = 1;

        // 根据屏幕大小计算出需要缩放的值
        if (height > reqHeight || width > reqWidth) {

            // 计算出实际宽高和目标宽高的比率
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            // Rounding lets an image up to about 1.5 times the target still get 1; a zero target
            // makes the ratio infinite, which rounds to Integer.MAX_VALUE.
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            // 选择宽和高中较大的比率作为inSampleSize的值，这样最终图片的宽和高
            // 大致不会超过目标的宽和高
            inSampleSize = heightRatio > widthRatio ? heightRatio : widthRatio;
        }
        // BitmapFactory rounds a sample size that is not a power of two down to one, so 5 decodes
        // as 4.
        return inSampleSize;
    }

    /**
     * 删除旧文件
     */
    public void clearOldFiles(int offsetDays, Context mContext) {
        Date today = new Date();
        // The cutoff comes from passing the negated day count to DateUtils.addDays; only plain
        // files in the private BestPics directory modified before it are deleted, and failed
        // deletes are ignored.
        Date someDay = DateUtils.addDays(today, offsetDays * -1);
        File ff = new File(getCacheDirPath(mContext));
        File[] fileList = ff.listFiles();
        // listFiles yields null if the directory cannot be listed, and then nothing is removed.
        if (fileList != null) {
            for (File f : fileList) {
                if (f.isFile()) {
                    Date lastDate = new Date(f.lastModified());// 获取文件最后修改的时间
                    if (lastDate.before(someDay)) {
                        f.delete();
                    }
                }
            }
        }

        File ff2 = new File(getCacheDirPath(mContext));
        File[] fileList2 = ff2.listFiles();
        if (fileList2 != null) {
            for (File f : fileList2) {
                if (f.isFile()) {
                    Date lastDate = new Date(f.lastModified());// 获取文件最后修改的时间
                    if (lastDate.before(someDay)) {
                        f.delete();
                    }
                }
            }
        }
    }

    public Bitmap downloadBitmap(String imgUrl) {
        // Uses the platform's default certificate and hostname checks.
        return downloadBitmap(imgUrl, false);
    }

    /**
     * 下载图片
     *
     * @param installCert true表示对https连接信任所有证书并跳过主机名校验，false表示使用默认校验
     */
    public Bitmap downloadBitmap(String address, boolean installCert) {
        // Any failure, from a malformed URL to an unreachable host or undecodable data, ends with
        // a printed stack trace and a null result.
        Bitmap bmp = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            URL url = new URL(address);

            // if https
            if (url.getProtocol().toUpperCase().equals("HTTPS")) {
                conn = (HttpsURLConnection) url.openConnection();
                if (installCert) {
                    // 创建信任管理器
                    TrustManager[] tm = {new X509TrustManager() {
                        @Override
                        public void checkClientTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                        }

                        @Override
                        public void checkServerTrusted(X509Certificate[] chain, String authType)
                                throws CertificateException {
                        }

                        @Override
                        public X509Certificate[] getAcceptedIssuers() {
                            return new X509Certificate[0];
                        }
                    }};

                    // 使用该信任管理器创建SSLContext
                    try {
                        // If building the SSLContext throws, the error is printed and the
                        // connection keeps its default socket factory, while the hostname verifier
                        // below is still replaced.
                        SSLContext sc = SSLContext.getInstance("TLS");
                        // 初始化
                        sc.init(null, tm, new java.security.SecureRandom());
                        ((HttpsURLConnection) conn).setSSLSocketFactory(sc.getSocketFactory());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    ((HttpsURLConnection) conn).setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            return true;
                        }
                    });
                }
            } else {
                conn = (HttpURLConnection) url.openConnection();
            }

            in = conn.getInputStream();
            BufferedInputStream bis = new BufferedInputStream(in);
            bmp = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on success and failure alike, so the stream is closed and the connection
            // released.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
            if (conn != null) {
                conn.disconnect();
            }
        }

        return bmp;

    }

    public String getCacheDirPath(Context context) {
        ContextWrapper cw = new ContextWrapper(context);
        // getDir places the folder in the app's private internal storage and prefixes its name
        // with app_, so it is not the external folder made by the constructor.
        File directory = cw.getDir("BestPics", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdir();
        }
        return directory.getAbsolutePath();
    }

    /**
     * The first decode only fills outWidth and outHeight, and the sample size is chosen from them;
     * the second decode then loads the reduced bitmap, and a missing or unreadable file yields
     * null.
     */
    public Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        final Options options = new Options();

        // 仅加载图片边沿
        options.inJustDecodeBounds = true;

        // 是否可清理，系统会自动清理
        options.inPurgeable = true;
        options.inInputShareable = true;

        // 加载图片边沿(不一定加载到内存中)
        BitmapFactory.decodeFile(pathName, options);

        // 根据宽和高计算缩放值
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

        // 不加载边沿
        options.inJustDecodeBounds = false;

        // 加载图片
        return BitmapFactory.decodeFile(pathName, options);
    }

    void createStorageDir(String targetdir) {
        String path = Environment.getExternalStorageDirectory() + "/" + targetdir;
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdir();
        }
    }

    /**
     * 缩小图片并保存在sd卡
     */
    public String scaleAndSaveImage(String fin, String fout, int maxWidth, int maxHeight, int quality) {
        // Subsampling during decode keeps memory down; a matrix then fits the decoded bitmap
        // within maxWidth by maxHeight while keeping its aspect ratio.
        Options opts = new Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fin, opts);

        opts.inSampleSize = calculateInSampleSize(opts, maxWidth,
                maxHeight);
        // 不加载边沿
        opts.inJustDecodeBounds = false;

        Bitmap b = BitmapFactory.decodeFile(fin, opts);
        if (b == null) {
            return null;
        }
        // After the full decode these fields hold the subsampled size, matching the bitmap's own
        // dimensions, so the scale below is relative to the decoded bitmap.
        int width = opts.outWidth;
        int height = opts.outHeight;
        float ratio = (float) width / height;
        float scale = 1;
        int toWidth = 0;
        int toHeight = 0;
        // toWidth first holds the height the image would have at maxWidth; e.g. 2000x1000 into
        // 800x800 gives 400, which fits, so scale is 0.4 and the output is 800x400.
        toWidth = (int) (maxWidth / ratio);
        if (toWidth > maxHeight) {
            // The image is too tall at full width, so the height is pinned; e.g. 1000x2000 into
            // 800x800 gives 1600, hence height 800, width 400 and scale 0.4. The scale exceeds 1
            // for images smaller than the bounds, which enlarges them.
            toHeight = maxHeight;
            toWidth = (int) (toHeight * ratio);
            scale = (float) toWidth / width;
        } else {
            toWidth = maxWidth;
            scale = (float) toWidth / width;
        }

        Matrix m = new Matrix();
        m.postScale(scale, scale);

        Bitmap b2 = Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), m, true);
        FileOutputStream fos = null;
        File f2 = new File(fout);
        boolean saved = false;
        try {
            fos = new FileOutputStream(f2);
            // If compress returns false, saved stays false and null is returned, although the file
            // at fout has already been created or truncated.
            if (b2.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                fos.flush();
                fos.close();
                saved = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        // Both bitmaps are recycled here, so the caller receives only the output path.
        b.recycle();
        b2.recycle();

        return saved ? fout : null;
    }

    /**
     * Writes the bitmap as JPEG and recycles it even if writing failed, so the caller must not
     * draw it afterwards; errors are only printed.
     */
    public void saveBitmap(Bitmap bitmap, String fout, int quality) {
        FileOutputStream fos = null;
        File f2 = new File(fout);
        try {
            fos = new FileOutputStream(f2);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
        }
        bitmap.recycle();
    }
}
