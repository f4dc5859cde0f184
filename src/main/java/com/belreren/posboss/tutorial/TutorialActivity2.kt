/*
 * Shows the second tutorial layout and wires its three guide buttons and close button to listeners
 * that are handed this activity. Tutorial2NextListener and Tutorial2StartListener each serve two
 * buttons, told apart by the 0 or 1 passed with them.
 */
package com.belreren.posboss.tutorial

import android.os.Bundle
import androidx.activity.ComponentActivity
import databinding.Tutorial2Binding
import tutorial.handlers.Tutorial2NextListener
import tutorial.handlers.Tutorial2StartListener

class TutorialActivity2 : ComponentActivity() {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Tutorial2Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Tutorial2Binding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.step1Guide.setOnClickListener(Tutorial2NextListener(this, 0))
        binding.step2Guide.setOnClickListener(Tutorial2StartListener(this, 0))
        binding.step3Guide.setOnClickListener(Tutorial2NextListener(this, 1))
        binding.closeButton.setOnClickListener(Tutorial2StartListener(this, 1))
    }

    /**
     * Public, so the listeners handed this activity can end it.
     */
    fun closeTutorial() {
        finish()
    }
}
