/*
 * Wraps a java.util.Random as a serializable Kotlin Random by passing it to the base class as
 * impl.
 */
package app.evlator

import java.io.Serializable
import java.util.Random
import kotlin.random.AbstractPlatformRandom

class JavaRandomAdapter(override val impl: Random) : AbstractPlatformRandom(), Serializable
