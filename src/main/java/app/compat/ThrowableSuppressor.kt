/*
 * Records one throwable as suppressed by another, choosing the mechanism by Android SDK level,
 * which the nested object reads once by reflection on first use.
 */
package app.compat

import suppression.Suppressor

internal open class ThrowableSuppressor : Suppressor() {

    public final override fun suppress(cause: Throwable, exception: Throwable) {
        val sdkVersion = SdkVersion.sdkInt
        // Below SDK 19 the base Suppressor is used; a null level (not on Android) takes the
        // addSuppressed branch.
        if (sdkVersion != null && sdkVersion < 19) {
            super.suppress(cause, exception)
        } else {
            cause.addSuppressed(exception)
        }
    }

    // Android SDK level read reflectively; null when not running on Android
    private object SdkVersion {
        @JvmField
        val sdkInt: Int? = try {
            val buildVersionClass = Class.forName("android.os.Build\$VERSION")
            val sdkIntField = buildVersionClass.getField("SDK_INT")
            val sdkInt = sdkIntField[null]
            // A non-Int or non-positive value counts as unknown and yields null.
            if (sdkInt is Int && sdkInt > 0)
                sdkInt
            else null
        } catch (t: Throwable) {
            null
        }
    }
}
