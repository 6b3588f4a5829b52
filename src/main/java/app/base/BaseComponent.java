/*
 * Abstract base whose only constructor passes its single argument straight to the superclass.
 */
package app.base;

public abstract class BaseComponent extends BaseComponentSuperclass {
    protected BaseComponent(Object unused) {
        super(unused);
    }
}
