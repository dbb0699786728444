/*
 * Builds RxJava observers and a one-shot observable that push a single value into a callback.
 * getObserver ignores every signal, and getObserverNext forwards only onNext to an OnTheNext
 * callback. getObservable hands its value straight to a given observer on the calling thread.
 */
package com.ns.psy.http

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.disposables.Disposable

class RxObserverUtil<T> {
    private var onTheNext: OnTheNext<T>? = null

    fun getObserver(): Observer<T> {
        return object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: T) {

            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }
    }

    fun getObserverNext(onTheNext: OnTheNext<T>): Observer<T> {
        this.onTheNext = onTheNext
        return object : Observer<T> {
            override fun onSubscribe(d: Disposable) {
            }

            override fun onNext(t: T) {
                onTheNext.onTheNext(t)
            }

            override fun onError(e: Throwable) {
            }

            override fun onComplete() {
            }
        }
    }


    /**
     * Calls only onNext(t), synchronously on the caller's thread; no other signal reaches the
     * observer.
     */
    fun getObservable(t: T, observer: Observer<T>) {
        object : Observable<T>() {
            override fun subscribeActual(observer: Observer<in T>) {
                observer.onNext(t)
            }
        }.subscribe(observer)
    }

    interface OnTheNext<T> {
        /**
         * 下一步做的操作
         *
         * @param t 传入的泛型，用于在下一步中使用
         */
        fun onTheNext(t: T)
    }
}
