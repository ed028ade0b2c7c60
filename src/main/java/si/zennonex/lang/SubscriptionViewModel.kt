/*
 * Starts a background subscription check at most once per calendar day and exposes its progress as
 * LiveData. checkSubscriptionStatus reads the last check date from shared preferences and returns
 * early when it equals today's ISO-formatted date. Otherwise it enqueues SubscriptionCheckWorker
 * with the activation key and device ID as input data, then observes that request's WorkInfo. Each
 * non-null update is copied into the private MutableLiveData, which workInfoLiveData exposes
 * read-only.
 */
package si.zennonex.lang

import android.content.Context
import android.content.SharedPreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.work.Data
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager

import java.util.Date

import zennonex.si.spletsispos.app.BlagajnaPos

class SubscriptionViewModel(private val activationKey: String, private val deviceID: String) : ViewModel() {
    private val _workInfoLiveData: MutableLiveData<WorkInfo> = MutableLiveData()
    val workInfoLiveData: LiveData<WorkInfo> get() = _workInfoLiveData

    /**
     * Null updates are dropped, so observers keep the last WorkInfo they received.
     */
    private fun onWorkInfoChanged(workInfo: WorkInfo?) {
        if (workInfo != null) {
            _workInfoLiveData.value = workInfo
        }
    }

    fun checkSubscriptionStatus() {
        val context: Context = BlagajnaPos.getAppContext()!!
        val prefs: SharedPreferences = context.getSharedPreferences("PRIJAVLJENA_PODJETJA", Context.MODE_PRIVATE)

        // Check if license check for today is already done
        if (prefs.contains("licenca_checked")) {
            val lastChecked = prefs.getString("licenca_checked", "")
            val today = BlagajnaPos.isoDateFormat.format(Date())
            // The dates are compared as formatted strings. An empty or differently formatted
            // stored value never equals today, so the check runs again.
            if (today == lastChecked) {
                // Already checked today, just return and keep the existing state.
                return
            }
        }

        // If not checked today, or never checked, proceed to verify.
        val data: Data = Data.Builder()
            .putString("activationKey", activationKey)
            .putString("deviceID", deviceID)
            .build()

        val request = OneTimeWorkRequest.Builder(SubscriptionCheckWorker::class.java)
            .setInputData(data)
            .build()
        WorkManager.getInstance().enqueue(request)

        // Observation is keyed by the request id, so only updates for this enqueued request
        // arrive. Each call that gets past the date test enqueues and observes another request.
        WorkManager.getInstance()
            .getWorkInfoByIdLiveData(request.id)
            .observeForever { workInfo -> onWorkInfoChanged(workInfo) }
    }
}
