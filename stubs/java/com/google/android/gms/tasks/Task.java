// Stand-in for Play services' Task (not served here): a finished result or failure, delivered to its
// listeners later on the main looper.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {

    private final T mResult;
    private final Exception mException;

    public Task(T result, Exception exception) {
        mResult = result;
        mException = exception;
    }

    public boolean isSuccessful() {
        return mException == null;
    }

    public T getResult() {
        if (mException != null) {
            // Failure throws IllegalStateException, unlike Play services'
            // RuntimeExecutionException.
            throw new IllegalStateException(mException);
        }
        return mResult;
    }

    public <X extends Throwable> T getResult(Class<X> exceptionType) throws X {
        if (exceptionType.isInstance(mException)) {
            throw exceptionType.cast(mException);
        }
        return getResult();
    }

    public Task<T> addOnCompleteListener(Activity activity, final OnCompleteListener<T> listener) {
        // The activity is ignored, unlike Play services, which drops the listener when it stops.
        new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(final OnSuccessListener<? super T> listener) {
        if (isSuccessful()) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onSuccess(mResult));
        }
        return this;
    }
}
