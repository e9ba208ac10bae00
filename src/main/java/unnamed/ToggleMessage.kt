/*
 * Holds one nullable enable flag and converts it to and from a list whose index 0 holds the flag.
 */
package unnamed

data class ToggleMessage (
    val enable: Boolean? = null
)

{
    companion object {
        fun fromList(list: List<Any?>): ToggleMessage {
            // Throws if list is empty or if index 0 holds neither a Boolean nor null.
            val enable = list[0] as Boolean?
            return ToggleMessage(enable)
        }
    }
    fun toList(): List<Any?> {
        return listOf<Any?>(
            enable,
        )
    }
}
