package com.google.crypto.tink.shaded.protobuf;

import com.velneria.timapi.TimException;
import com.velneria.timapi.statemachine.sixml.AbstractContext;
import com.velneria.timapi.statemachine.sixml.states.Connecting;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Small shared helpers that the shrinker gathered in this class.
 */
public final class g0_2 {
    private g0_2() {
    }

    /** The current time in milliseconds. */
    public static long c() {
        return System.currentTimeMillis();
    }

    /** A request the configured guides don't allow: reported as a disabled feature. */
    public static void w(Connecting state) throws Exception {
        state.getContext().actionErrorDisabledFeature();
    }

    /** A state machine event that failed with a TimException and no fail state: logged. */
    public static void y(Logger logger, Level level, String message, TimException e, AbstractContext context) {
        logger.log(level, message, e);
    }

    /** A state machine event that failed with any other Throwable and no fail state: logged. */
    public static void z(Logger logger, Level level, String message, Throwable e, AbstractContext context) {
        logger.log(level, message, e);
    }
}
