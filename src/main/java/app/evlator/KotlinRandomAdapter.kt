/*
 * Presents a Kotlin Random as a java.util.Random by sending each generator call to the wrapped
 * instance.
 */
package app.evlator

import kotlin.random.Random

class KotlinRandomAdapter(val impl: Random) : java.util.Random() {
        /**
         * Starts false; the superclass constructor's setSeed call sets it, and any later reseed is
         * refused.
         */
        var seedSet = false

        public override fun next(bits: Int): Int = impl.nextBits(bits)
        override fun nextBoolean(): Boolean = impl.nextBoolean()
        override fun nextBytes(bytes: ByteArray) { impl.nextBytes(bytes) }
        override fun nextDouble(): Double = impl.nextDouble()
        override fun nextFloat(): Float = impl.nextFloat()
        override fun nextInt(): Int = impl.nextInt()
        override fun nextInt(bound: Int): Int = impl.nextInt(bound)
        override fun nextLong(): Long = impl.nextLong()

        // Only the call made by the superclass constructor is allowed.
        override fun setSeed(seed: Long) {
            // The first call only sets the flag and does not reseed, so the wrapped generator's
            // sequence is left unchanged.
            if (seedSet)
                throw UnsupportedOperationException("Setting seed is not supported.")
            seedSet = true
        }
    }
