/*
 * Holder exposing a computed text property that has no backing field.
 */
package app.event

class StubHolder {
    val text: String
        get() = throw NullPointerException()
}
