package com.privonex.health.hppatient.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;

import java.util.function.BooleanSupplier;

/**
 * Lets the stand-in server answer: runs the main looper (where Volley delivers) until the
 * condition holds, for ten seconds at most.
 */
public final class Waits {

    private Waits() {
    }

    public static boolean until(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Like until, also running the main looper's delayed posts (a screen's posted set-up) as time passes. */
    public static boolean settles(BooleanSupplier condition) throws InterruptedException {
        return until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }
}
