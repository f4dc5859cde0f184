package core

import android.view.View

// Consumes a long press on the page, so no selection or context menu opens.
class WebViewLongClickListener : View.OnLongClickListener {
    override fun onLongClick(v: View?): Boolean = true
}
