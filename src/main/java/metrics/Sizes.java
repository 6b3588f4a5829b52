/*
 * Declares an int rank and a float weight that implementers report.
 */
package metrics;

public interface Sizes {
    int getRank();

    float getWeight();
}
