package com.mobile.passenger.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class RxHelper {

    /**
     * Counts down the seconds left: emits time, time - 1, ..., 1, one a second starting at once,
     * and completes a second after the 1, when the time is up. Values and completion arrive on
     * the main thread. A time of 0 or less completes at once without values.
     */
    public static Observable<Integer> countdown(final int time) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long increaseTime) {
                        return time - increaseTime.intValue();
                    }
                })
                .takeWhile(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer left) {
                        return left > 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread());
    }
}
