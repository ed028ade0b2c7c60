/*
 * Pairs a target object with an integer selector, so one Runnable type can carry many different
 * deferred actions. run() casts the target to the type that the selector's case expects and calls
 * into it. The first constructor fixes the selector at 7, and the second takes it explicitly. Most
 * cases make a single delegated call. Case 8 acts only when a flag on its target is unset, and
 * case 10 walks a set. Case 15 drives a ConstraintTrackingWorker's delegation and creates another
 * DispatchRunnable with selector 16, which falls into the default branch and cancels a Job.
 */
package zennonex.si.spletsispos.escpos

import A2.c_2

import D.v0_2

import android.util.Log

import androidx.camera.core.impl.A0_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.l_2
import androidx.camera.core.impl.w0_2
import androidx.work.ListenableWorker
import androidx.work.Logger
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.j_2
import androidx.work.impl.constraints.m_2
import androidx.work.impl.workers.ConstraintTrackingWorker

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job

import q0.d_2

import zennonex.si.spletsispos.app.BlagajnaPos
import zennonex.si.spletsispos.service.dao.RacunDaoImpl

import u5.b_2

import app.camera2.n_2

import w.B0_2
import w.G_2
import w.r_2
import w.s_2
import w.x0_2

import w1.u_2

import x.e_2
import x.v_2

import x1.h_2

import z1.a_2

// Runs one of several deferred actions, selected by _id, on the stored target.
class DispatchRunnable : Runnable {
    /**
     * run() reads this selector. If the target's type does not match the cast in the selected
     * case, run() fails with a ClassCastException.
     */
    @JvmField
    val _id: Int
    @JvmField
    val target: Any?

    constructor(target: w0_2?, iHiddenCameraInterface: A0_2?) {
        // The second argument is ignored. Only target is stored, and selector 7 makes run() call
        // onError on it.
        _id = 7
        this.target = target
    }

    constructor(target: Any?, _id: Int) {
        // Callers must pair the selector with a target of the type its case casts to. Any value
        // other than 0 through 15 reaches the else branch, which expects a Job.
        this._id = _id
        this.target = target
    }

    override fun run() {
        when (_id) {
            0 -> {
                // Cases 0 through 4 and case 12 use nullable casts, so a null target is passed on
                // to the static call. The other cases cast to non-null types and throw on a null
                // target.
                val text: String? = target as String?
                DevicePrinterSenraise.sendOpenDrawerCode(text)
            }

            1 -> {
                val posService43mm: DevicePrinterSunmi? = target as DevicePrinterSunmi?
                DevicePrinterSunmi.postSunmiQueuePrint(posService43mm)
            }

            2 -> {
                val devicePrinterTelpo: DevicePrinterTelpo? = target as DevicePrinterTelpo?
                DevicePrinterTelpo.runSubmitTransactionPrint(devicePrinterTelpo)
            }

            3 -> {
                val devicePrinterZ100: DevicePrinterZ100? = target as DevicePrinterZ100?
                DevicePrinterZ100.runEndReceiptCut(devicePrinterZ100)
            }

            4 -> {
                val blagajnaPos: BlagajnaPos? = target as BlagajnaPos?
                RacunDaoImpl.showSequenceResetErrorDialog(blagajnaPos)
            }

            5 -> {
                val barcodeResultPoster: b_2 = target as b_2
                barcodeResultPoster.c.success(
                    barcodeResultPoster.b.H()
                )
            }

            6 -> {
                val task: l_2 = target as l_2
                task.a()
            }

            7 -> {
                val listener3: w0_2 = target as w0_2
                listener3.onError()
            }

            8 -> {
                val runOnceTask: c_2 = target as c_2
                // The whole case is skipped when runOnceTask.b is true.
                if (!runOnceTask.b) {
                    d_2.f(null, (runOnceTask.d as s_2).f.d == r_2.REOPENING)
                    if ((runOnceTask.d as s_2).c()) {
                        (runOnceTask.d as s_2).f.G(true)
                    } else {
                        (runOnceTask.d as s_2).f.H(true)
                    }
                }
            }

            9 -> {
                val transitionSwitch: G_2 = target as G_2
                transitionSwitch.c()
            }

            10 -> {
                // Each element is cast to x0_2 and then to w.A0_2. An element of another type
                // stops the loop with a ClassCastException, and the later elements are never
                // visited.
                val constraintSet: LinkedHashSet<*> = target as LinkedHashSet<*>
                val iterator = constraintSet.iterator()
                while (iterator.hasNext()) {
                    val session: x0_2 = iterator.next() as x0_2
                    (session as w.A0_2).g(session)
                }
            }

            11 -> {
                val switchingPagerAdapter: w.A0_2 = target as w.A0_2
                switchingPagerAdapter.k(switchingPagerAdapter)
            }

            12 -> {
                val coordinatorLayout: B0_2? = target as B0_2?
                B0_2.r(coordinatorLayout)
            }

            13 -> {
                val viewOffsetHelper: v0_2 = target as v0_2
                viewOffsetHelper.a()
            }

            14 -> {
                val cameraRecordAVStream: v_2 = target as v_2
                e_2.a(cameraRecordAVStream.b)
            }

            15 -> {
                val worker: ConstraintTrackingWorker = target as ConstraintTrackingWorker
                // Nothing to do once the worker's future has been cancelled.
                if (worker.d.a is x1.b_2) {
                    return
                }
                // A missing or empty class name ends the work with Failure before any delegate is
                // created.
                val delegateClassName: String? = worker.inputData.b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME")
                val logger: Logger = Logger.get()
                if (delegateClassName == null || delegateClassName.length == 0) {
                    (logger.b(a_2.a, "No worker to delegate to."))
                    val future: h_2 = worker.d
                    future.j(ListenableWorker.Result.Failure())
                    return
                }
                // The worker factory builds the delegate from the stored class name. A null result
                // also ends the work with Failure.
                worker.e = worker.workerFactory.a(
                    worker.applicationContext,
                    delegateClassName,
                    worker.a
                )
                if (worker.e == null) {
                    (logger.a(a_2.a, "No worker to delegate to."))
                    val future2: h_2 = worker.d
                    future2.j(ListenableWorker.Result.Failure())
                    return
                }
                val workManager: WorkManagerImpl = WorkManagerImpl.getInstance(worker.applicationContext)
                // The worker's own id is used to look up its stored spec. Without a spec the
                // constraints cannot be evaluated, so the result is Failure.
                val spec: v1.r_2? = workManager.c.u().m(worker.id.toString())
                if (spec == null) {
                    val future3: h_2 = worker.d
                    future3.j(ListenableWorker.Result.Failure())
                    return
                }
                val constraintsTracker = j_2(workManager.j)
                val dispatcher: CoroutineDispatcher = (workManager.d as n_2).b as CoroutineDispatcher
                val job: Job = m_2.a(constraintsTracker, spec, dispatcher, worker)
                // The job is wrapped in a DispatchRunnable with selector 16. That selector lands
                // in the else branch, which cancels this job when the runnable is run.
                worker.d.a(DispatchRunnable(job, 16), u_2())
                // Constraints are checked once, here. If they are met, the delegate starts
                // immediately. If not, the result is Retry, and WorkManager schedules the work
                // again.
                if (constraintsTracker.a(spec)) {
                    (logger.a(a_2.a, "Constraints met for delegate $delegateClassName"))
                    try {
                        val delegate = worker.e!!
                        // Any Throwable from creating or starting the delegate's work is caught
                        // below and turned into Retry or Failure, not rethrown.
                        val inner = delegate.startWork()
                        inner.a(U_2(19, worker, inner), worker.backgroundExecutor)
                    } catch (throwable: Throwable) {
                        val message = "Delegated worker $delegateClassName threw exception in startWork."
                        if (logger.a <= 3) {
                            (Log.d(a_2.a, message, throwable))
                        }
                        // Under the lock on worker.b, worker.c decides the outcome: true gives
                        // Retry and false gives Failure. An exception from startWork while that
                        // flag is set is therefore retried rather than failed.
                        synchronized(worker.b) {
                            if (worker.c) {
                                (logger.a(
                                    a_2.a, "Constraints were unmet, Retrying."
                                ))
                                val future4: h_2 = worker.d
                                future4.j(ListenableWorker.Result.Retry())
                            } else {
                                val future5: h_2 = worker.d
                                future5.j(ListenableWorker.Result.Failure())
                            }
                        }
                    }
                } else {
                    (logger.a(a_2.a, "Constraints not met for delegate $delegateClassName. Requesting retry."))
                    val future6: h_2 = worker.d
                    future6.j(ListenableWorker.Result.Retry())
                }
                return
            }

            else -> {
                // The default branch is reached by selector 16 and by any other unmatched value.
                // The target must be a Job, and it is cancelled without a cause.
                val backgroundProcessor: Job = target as Job
                backgroundProcessor.cancel(null)
            }
        }
    }
}
