/*
 * Wraps one optional flag and converts it to and from a one-element list.
 */
package unnamed

data class IsEnabledMessage(
  val enabled: Boolean?
) {

  fun toList(): List<Any?> {
    return listOf<Any?>(
      enabled
    )
  }
  companion object {
    fun fromList(list: List<Any?>): IsEnabledMessage  {
      val enabled = list[0] as Boolean?
      return IsEnabledMessage(enabled)
    }
  }
}
