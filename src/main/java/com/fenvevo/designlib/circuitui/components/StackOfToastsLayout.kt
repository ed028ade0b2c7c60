/*
 * Abstract LinearLayout that only subclasses can construct, through a protected no-argument
 * constructor.
 */
package com.fenvevo.designlib.circuitui.components

import android.widget.LinearLayout

abstract class StackOfToastsLayout protected constructor() : LinearLayout(null)
