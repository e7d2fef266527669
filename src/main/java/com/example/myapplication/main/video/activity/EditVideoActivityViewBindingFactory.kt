/*
 * Supplies EditVideoBinding instances as a function object: each invoke inflates a new binding
 * from the given activity's layout inflater.
 */
package com.example.myapplication.main.video.activity

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.example.myapplication.binding.EditVideoBinding

class EditVideoActivityViewBindingFactory(private val thisViewBinding: AppCompatActivity): () -> ViewBinding {
        fun createBinding(): ViewBinding = EditVideoBinding.inflate(thisViewBinding.layoutInflater)
        override operator fun invoke() = createBinding()
    }
