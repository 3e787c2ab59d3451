/*
 * Wraps a blocking image download in an RxJava Observable. The download runs on the io scheduler
 * when subscribed, and the result reaches subscribers on the Android main thread.
 */
package com.ixvoro.android.transportboss.util;

import android.graphics.Bitmap;

import com.ixvoro.android.v5.v5comm.ImageDownloader;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BitmapLoader {

    public static Observable<Bitmap> loadBitmap(final String url) {
        Observable<Bitmap> gest = Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                Bitmap bitmap = new ImageDownloader().downloadBitmap(url);
                // Exactly one onNext is sent, carrying whatever downloadBitmap returns; no
                // onCompleted follows.
                subscriber.onNext(bitmap);
            }
        });
        return gest.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }
}
