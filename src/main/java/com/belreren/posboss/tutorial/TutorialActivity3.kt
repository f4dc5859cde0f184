/*
 * Shows the third tutorial layout and wires its four guide buttons, back button and close button
 * to listeners that are handed this activity. The back, next and start listener classes each serve
 * two buttons, told apart by the 0 or 1 passed with them.
 */
package com.belreren.posboss.tutorial

import android.os.Bundle
import androidx.activity.ComponentActivity
import databinding.Tutorial3Binding
import tutorial.handlers.Tutorial3BackListener
import tutorial.handlers.Tutorial3NextListener
import tutorial.handlers.Tutorial3StartListener

class TutorialActivity3 : ComponentActivity() {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Tutorial3Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Tutorial3Binding.inflate(layoutInflater)
        setContentView(binding.root)

        // The first guide and the back button share one listener class, so both take the same
        // action.
        binding.step1Guide.setOnClickListener(Tutorial3BackListener(this, 0))
        binding.backButton.setOnClickListener(Tutorial3BackListener(this, 1))
        binding.step2Guide.setOnClickListener(Tutorial3NextListener(this, 0))
        binding.step3Guide.setOnClickListener(Tutorial3StartListener(this, 0))
        binding.step4Guide.setOnClickListener(Tutorial3NextListener(this, 1))
        binding.closeButton.setOnClickListener(Tutorial3StartListener(this, 1))
    }

    /**
     * Public, so the listeners handed this activity can end it.
     */
    fun closeTutorial() {
        finish()
    }
}
