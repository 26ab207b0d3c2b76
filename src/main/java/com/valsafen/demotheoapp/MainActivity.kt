/*
 * Shows a video player on one screen. onCreate inflates the layout, builds a player view from a
 * config with chromeless turned off, adds the view to the layout, and then gives its player a
 * single stream source.
 */
package com.valsafen.demotheoapp

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.LinearLayout

import com.valsafen.android.api.ValsaFenConfig
import com.valsafen.android.api.ValsaFenView
import com.valsafen.android.api.source.SourceDescription
import com.valsafen.android.api.source.TypedSource

class MainActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // This must run before findViewById below, which looks up R.id.main in the layout inflated
    // here.
    setContentView(R.layout.activity_main);

    // Set up ValsaFen view.
    val config : ValsaFenConfig = ValsaFenConfig.Builder()
        .chromeless(false)
        .build()
    val playerView : ValsaFenView  = ValsaFenView(this, config)
    // MATCH_PARENT in both directions makes the player fill the whole linear layout.
    playerView.layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.MATCH_PARENT)
    // add the view to the linear layout defined in the xml
    val mainLayout : LinearLayout = findViewById(R.id.main)
    mainLayout.addView(playerView)


    // Create a source description.
    val typedSource : TypedSource = TypedSource.Builder.typedSource("http://cdn.valsafen.com/video/sintel/index.m3u8")
        .setExperimentalRenderingEnabled(false)
        .build()
    // setSource takes a source description, so the typed stream is wrapped in one here.
    val source : SourceDescription = SourceDescription.Builder.sourceDescription(typedSource).build()

    // Set the source on the player.
    playerView.player.setSource(source)
  }
}
