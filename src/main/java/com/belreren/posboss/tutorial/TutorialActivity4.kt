/*
 * Shows the fourth tutorial layout and wires its three guide buttons and close button to listeners
 * that are handed this activity. Tutorial4BackListener and Tutorial4StartListener each serve two
 * buttons, told apart by the 0 or 1 passed with them.
 */
package com.belreren.posboss.tutorial

import android.os.Bundle
import androidx.activity.ComponentActivity
import databinding.Tutorial4Binding
import tutorial.handlers.Tutorial4BackListener
import tutorial.handlers.Tutorial4StartListener

class TutorialActivity4 : ComponentActivity() {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Tutorial4Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Tutorial4Binding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.step1Guide.setOnClickListener(Tutorial4BackListener(this, 0))
        binding.step2Guide.setOnClickListener(Tutorial4StartListener(this, 0))
        binding.step3Guide.setOnClickListener(Tutorial4BackListener(this, 1))
        binding.closeButton.setOnClickListener(Tutorial4StartListener(this, 1))
    }

    /**
     * Public, so the listeners handed this activity can end it.
     */
    fun closeTutorial() {
        finish()
    }
}
