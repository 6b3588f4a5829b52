// Stand-in for the Qualtrics Digital SDK (not served by Maven Central): the result of evaluating one intercept.
package com.qualtrics.digital;

public final class TargetingResult {
    private final boolean passed;
    private final String surveyUrl;

    public TargetingResult(boolean passed) {
        this(passed, null);
    }

    public TargetingResult(boolean passed, String surveyUrl) {
        this.passed = passed;
        this.surveyUrl = surveyUrl;
    }

    public boolean passed() {
        return passed;
    }

    /** The address of the intercept's survey; null when the intercept has none. */
    public String getSurveyUrl() {
        return surveyUrl;
    }
}
