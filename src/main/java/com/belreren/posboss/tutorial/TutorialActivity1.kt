/*
 * Shows the first tutorial layout and wires its three guide buttons and close button to listeners
 * that are handed this activity. Two listener classes each serve two buttons, told apart by the 0
 * or 1 passed with them.
 */
package com.belreren.posboss.tutorial

import android.os.Bundle
import androidx.activity.ComponentActivity
import databinding.Tutorial1Binding
import tutorial.handlers.Tutorial1NextListener
import tutorial.handlers.TutorialActionListener

class TutorialActivity1 : ComponentActivity() {

    companion object {
        const val DEFAULT_INT = 0
    }

    /**
     * Set in onCreate; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: Tutorial1Binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Tutorial1Binding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.step1Guide.setOnClickListener(Tutorial1NextListener(this, 0))
        // TutorialActionListener takes the index first and the activity second, the reverse of
        // Tutorial1NextListener.
        binding.step2Guide.setOnClickListener(TutorialActionListener(0, this))
        binding.step3Guide.setOnClickListener(Tutorial1NextListener(this, 1))
        binding.closeButton.setOnClickListener(TutorialActionListener(1, this))
    }

    /**
     * Public, so the listeners handed this activity can end it.
     */
    fun closeTutorial() {
        finish()
    }
}
