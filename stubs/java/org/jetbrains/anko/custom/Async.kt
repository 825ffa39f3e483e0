// 替代 Anko（org.jetbrains.anko.custom）的 async 与 onUiThread：后台线程执行，主线程回调
package org.jetbrains.anko.custom

import android.content.Context
import android.os.Handler
import android.os.Looper
import org.jetbrains.anko.AnkoAsyncContext
import java.lang.ref.WeakReference
import java.util.concurrent.Executors
import java.util.concurrent.Future

private val executor = Executors.newCachedThreadPool { r -> Thread(r, "async").apply { isDaemon = true } }

fun Context.async(task: AnkoAsyncContext<Context>.() -> Unit): Future<Unit> {
    val ctx = AnkoAsyncContext<Context>(WeakReference(this))
    return executor.submit<Unit> { ctx.task() }
}

fun async(context: Context, task: () -> Unit): Future<Unit> = context.async { task() }

fun onUiThread(context: Context, f: () -> Unit) {
    val looper = context.mainLooper
    if (Looper.myLooper() == looper) f() else Handler(looper).post(f)
}
