package store

import android.app.Activity
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManager

// When the review request completes successfully, the review flow is launched with its result.
class ReviewFlowListener(
    val mode: Int,
    private val manager: ReviewManager,
    private val activity: Activity
) : OnCompleteListener<ReviewInfo> {
    override fun onComplete(task: Task<ReviewInfo>) {
        if (task.isSuccessful) {
            manager.launchReviewFlow(activity, task.result)
        }
    }
}
