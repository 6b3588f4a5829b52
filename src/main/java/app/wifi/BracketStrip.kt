/*
 * Removes every square bracket from a string, such as a list's toString output.
 */
package app.wifi

fun String.stripBrackets(): String {
    return this.replace("[", "").replace("]", "")
}
