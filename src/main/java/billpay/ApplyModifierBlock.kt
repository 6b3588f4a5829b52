/*
 * One-argument function object that passes each PropertyReceiver it gets, with the stored
 * LayoutMeasurer, to LayoutSemantics.attach; invoke just forwards to applyModifier.
 */
package billpay

import kotlin.jvm.internal.Lambda
import layouts.LayoutMeasurer
import layouts.LayoutSemantics
import properties.PropertyReceiver

class ApplyModifierBlock(
    private val layoutHelper: LayoutMeasurer) : Lambda<Unit>(1), (PropertyReceiver) -> Unit {

    fun applyModifier(modifier: PropertyReceiver) {
        LayoutSemantics.attach(modifier, layoutHelper)
    }

    override fun invoke(p1: PropertyReceiver) {
        applyModifier(p1)
    }
}
