// Stand-in for the GL texture renderer that draws the local camera preview into a TextureView
// (render.TextureRenderer, part of the vendor beauty kit that no reachable registry serves).
// Written from the app's one call: it binds to the view and draws nothing, as there is no GL here.
package render

import android.view.View

class TextureRenderer private constructor(val view: View) {

    class Builder(private val view: View) {
        fun build(): TextureRenderer = TextureRenderer(view)
    }
}
