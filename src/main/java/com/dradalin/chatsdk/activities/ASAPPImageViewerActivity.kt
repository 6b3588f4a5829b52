/*
 * Shows one image, loaded with Picasso from the URI in the launching intent's data, and closes
 * with a fade when any menu item is chosen.
 */
package com.dradalin.chatsdk.activities

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.dradalin.chatsdk.R
import com.dradalin.chatsdk.databinding.AsappActivityImageViewerBinding
import com.squareup.picasso.Picasso

class ASAPPImageViewerActivity : BaseASAPPActivity() {
    private lateinit var binding: AsappActivityImageViewerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = AsappActivityImageViewerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        enableBackButton(true)

        // With no data URI, the image view is left empty.
        intent?.data?.also { uri ->
            binding.imageView.also { imageView ->
                Picasso.get().load(uri).into(imageView)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Inflate the menu; this adds items to the action bar if it is present.
        menuInflater.inflate(R.menu.asapp_menu_image_viewer, menu)
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // any menu item, including home, closes the viewer
        finish()
        // Called right after finish() so the fade animations replace the default exit transition.
        overridePendingTransition(R.anim.asapp_animation_fade_in, R.anim.asapp_animation_fade_out)
        return true
    }
}
