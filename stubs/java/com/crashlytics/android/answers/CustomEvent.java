// Stand-in for Answers' custom event (analytics service, not served here).
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    private final String mName;

    public CustomEvent(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName + " " + super.toString();
    }
}
