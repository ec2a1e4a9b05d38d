// Stand-in for Answers' event base (analytics service, not served here): an event's attributes, in order.
package com.crashlytics.android.answers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class AnswersEvent<T extends AnswersEvent<T>> {

    final Map<String, Object> mAttributes = new LinkedHashMap<>();

    @SuppressWarnings("unchecked")
    T put(String key, Object value) {
        mAttributes.put(key, value);
        return (T) this;
    }

    public T putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public T putCustomAttribute(String key, Number value) {
        return put(key, value);
    }

    @Override
    public String toString() {
        return mAttributes.toString();
    }
}
