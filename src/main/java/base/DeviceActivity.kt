package base

import android.net.ConnectivityManager
import android.net.Network
import android.os.Bundle
import android.view.View
import android.view.ViewTreeObserver
import androidx.activity.ComponentActivity
import com.belreren.posboss.GlobalApplication

// A screen that is told of the soft keyboard and the network, and checks the app version at start.
abstract class DeviceActivity : ComponentActivity() {

    // The keyboard counts as open while it takes more than a quarter of the window's height.
    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val content = findViewById<View>(android.R.id.content)
        val windowHeight = window.decorView.height
        onKeypadVisibilityChanged(windowHeight - content.height > windowHeight / 4)
    }

    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            runOnUiThread { onNetworkConnected() }
        }

        override fun onLost(network: Network) {
            runOnUiThread { onNetworkDisconnected() }
        }
    }

    abstract fun onKeypadVisibilityChanged(isVisible: Boolean)
    abstract fun onNetworkConnected()
    abstract fun onNetworkDisconnected()
    abstract fun checkAppVersion()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        GlobalApplication.isActive = true
        getSystemService(ConnectivityManager::class.java).registerDefaultNetworkCallback(networkCallback)
        checkAppVersion()
    }

    override fun onDestroy() {
        GlobalApplication.isActive = false
        getSystemService(ConnectivityManager::class.java).unregisterNetworkCallback(networkCallback)
        super.onDestroy()
    }
}
