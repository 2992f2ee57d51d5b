/*
 * Runs request observables for one owner and keeps their subscriptions in a single
 * CompositeDisposable, so they can be cancelled together. All three start methods end in the
 * four-argument startTaskThred, which creates the container if needed before adding the new
 * subscription.
 */
package com.evtedex.net.http;

import com.evtedex.api.HttpError;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

/**
 * 网络任务：请求在 io 线程执行，结果与异常回到主线程；unsubscribe 时丢弃所有未完成的请求。
 */
public class HttpTask {

    private CompositeDisposable mDisposables;

    public void subscribe() {
        // Recreated after dispose because a disposed CompositeDisposable would immediately dispose
        // anything added to it later.
        if (mDisposables == null || mDisposables.isDisposed()) {
            mDisposables = new CompositeDisposable();
        }
    }

    public void unsubscribe() {
        if (mDisposables != null) {
            mDisposables.dispose();
            // Set to null so that the next start call builds a fresh container; tasks started
            // after unsubscribe therefore do run.
            mDisposables = null;
        }
    }

    public <T> void startTask(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        startTaskThred(observable, onNext, onError, 0);
    }

    public <T> void startTaskThred(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        startTaskThred(observable, onNext, onError, 0);
    }

    /**
     * retry：网络异常时重试的次数；服务端返回的错误码（HttpError）不重试。
     */
    public <T> void startTaskThred(Observable<T> observable, Consumer<? super T> onNext, Consumer<? super Throwable> onError, int retry) {
        subscribe();
        mDisposables.add(observable.subscribeOn(Schedulers.io())
                .retry(retry, new Predicate<Throwable>() {
                    @Override
                    public boolean test(Throwable throwable) {
                        // For an HttpError the predicate returns false, so the server's error goes
                        // straight to onError without another attempt.
                        return !(throwable instanceof HttpError);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onNext, onError));
    }
}
