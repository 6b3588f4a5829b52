// Stand-in for the Qualtrics Digital SDK (not served by Maven Central): the result of evaluating one intercept.
package com.qualtrics.digital;

public final class TargetingResult {
    private final boolean passed;

    public TargetingResult(boolean passed) {
        this.passed = passed;
    }

    public boolean passed() {
        return passed;
    }
}
