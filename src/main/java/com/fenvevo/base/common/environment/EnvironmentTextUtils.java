/*
 * Forwards a string and two ints to r0_2.q, moving the two ints ahead of the string.
 */
package com.fenvevo.base.common.environment;

import androidx.camera.core.impl.r0_2;

public final class EnvironmentTextUtils {
    public static int indexOfRange(String value, int first, int second) {
        return r0_2.q(first, second, value);
    }
}
