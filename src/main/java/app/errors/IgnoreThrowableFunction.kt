/*
 * A stateless function that maps any Throwable to null and so discards it.
 */
package app.errors

object IgnoreThrowableFunction : (Throwable) -> Any? {
  override fun invoke(throwable: Throwable) = null
}
