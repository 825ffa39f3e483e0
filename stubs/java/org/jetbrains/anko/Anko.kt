// 替代 Anko（org.jetbrains.anko）中代码用到的扩展属性与 uiThread
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import android.widget.TextView
import java.lang.ref.WeakReference

var TextView.textColor: Int
    get() = currentTextColor
    set(v) = setTextColor(v)

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("imageResource 不可读取")
    set(v) = setImageResource(v)

/** 后台任务的上下文，弱引用发起者，发起者被回收后 uiThread 不再执行 */
class AnkoAsyncContext<T>(val weakRef: WeakReference<T>)

internal val mainHandler = Handler(Looper.getMainLooper())

/** 把 f 投递到主线程执行；发起者已被回收时返回 false */
fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit): Boolean {
    val ref = weakRef.get() ?: return false
    mainHandler.post { f(ref) }
    return true
}
