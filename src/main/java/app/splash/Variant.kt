/*
 * Three singleton cases form a closed set, so a when over Variant needs no else branch.
 */
package app.splash

sealed class Variant {
    object FirstVariant : Variant()
    object SecondVariant : Variant()
    object ThirdVariant : Variant()
}
