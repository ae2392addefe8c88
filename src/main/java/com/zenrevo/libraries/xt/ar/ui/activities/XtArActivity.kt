/*
 * Hosts the app's navigation graph in one activity and switches between immersive fullscreen and
 * normal mode based on the current destination. Fragments call the NavigationComponent methods,
 * which forward to a lazily built NavController. Accessing that controller the first time
 * registers a destination listener. From then on, every destination change either hides the system
 * bars and applies the fullscreen popup theme to the toolbar, or restores both. Regaining window
 * focus reapplies fullscreen, and both toolbar up paths end in onBackPressed.
 */
package com.zenrevo.libraries.xt.ar.ui.activities

import android.os.Bundle
import android.view.View
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDirections
import androidx.navigation.findNavController
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.setupWithNavController
import com.zenrevo.libraries.xt.ar.R
import com.zenrevo.libraries.xt.ar.abstracts.NavigationComponent
import com.zenrevo.libraries.xt.ar.databinding.ActivityXtArBinding
import com.zenrevo.libraries.xt.ar.ui.getCustomStylePopupThemeId
import com.zenrevo.libraries.xt.ar.viewmodels.XtArViewModel

class XtArActivity : AppCompatActivity(), NavigationComponent {

    companion object {
        /**
         * Destination ids that get hidden system bars; checked on every destination change and
         * whenever the window regains focus.
         */
        private val FULLSCREEN_DESTINATIONS: Set<Int> =
            mutableSetOf(
                R.id.frag_scene_ar_live,
                R.id.frag_scene_ar_freeze,
                R.id.frag_player_video,
                R.id.frag_viewer_gallery,
                R.id.frag_viewer_pdf
            )
    }

    /**
     * The first access, in onCreate after super.onCreate, is what inflates and sets the content
     * view.
     */
    private val binding: ActivityXtArBinding by lazy { DataBindingUtil.setContentView<ActivityXtArBinding>(this, R.layout.activity_xt_ar) }
    private val viewModel by viewModels<XtArViewModel>()

    /**
     * The listener is added inside the lazy block, so it is registered exactly once, on first
     * access; onDestroy removes it.
     */
    private val navController: NavController by lazy {
        findNavController(R.id.nav_host_fragment).also {
            it.addOnDestinationChangedListener(listenerDestinationChanged)
        }
    }
    /**
     * The splash and resource-check destinations count as top level, so the toolbar shows no up
     * arrow there. If navigateUp has nothing to pop, the fallback listener calls onBackPressed.
     */
    private val appBarConfiguration: AppBarConfiguration by lazy {
        AppBarConfiguration.Builder(R.id.frag_splash, R.id.frag_check_resources)
            .setFallbackOnNavigateUpListener(listenerNavigationUpClickListener)
            .build()
    }
    /**
     * These fields are declared after the lazy blocks that read them. This works because those
     * blocks only run on first access, after construction has assigned the fields.
     */
    private val listenerDestinationChanged = ListenerDestinationChanged()
    private val listenerNavigationUpClickListener = ListenerNavigationUpClickListener()

    private fun fullScreenModeStart() {
        binding.toolbar.apply {
            // Resolves the fullscreen popup style from the theme attribute, then applies it to
            // both the toolbar and its context.
            this.popupTheme = this@XtArActivity.getCustomStylePopupThemeId(R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themePopupOverlayFullscreen)
            this.context.setTheme(this.context.getCustomStylePopupThemeId(R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themePopupOverlayFullscreen))
        }
        // Sticky immersive lets a swipe briefly reveal the bars before they hide again. The layout
        // flags keep content drawn behind the bars, so the layout does not jump.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN)
    }

    private fun fullScreenModeStop() {
        binding.toolbar.apply {
            this.popupTheme = this@XtArActivity.getCustomStylePopupThemeId(R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themePopupOverlay)
            this.context.setTheme(this.context.getCustomStylePopupThemeId(R.styleable.Theme_XtAr, R.styleable.Theme_XtAr_themePopupOverlay))
        }
        // SYSTEM_UI_FLAG_VISIBLE is zero, so this clears every flag set in fullScreenModeStart.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_VISIBLE)
    }

    // * * * * * * * * * * * * * * *
    // * NAVIGATION                *
    // * * * * * * * * * * * * * * *
    override fun navigateTo(dest: Int) {
        navController.navigate(dest)
    }

    override fun navigateTo(dest: NavDirections) {
        navController.navigate(dest)
    }

    override fun navigateUp() {
        navController.navigateUp()
    }

    // * * * * * * * * * * * * * * *
    // * LIFECYCLE                 *
    // * * * * * * * * * * * * * * *
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.lifecycleOwner = this
        binding.toolbar.apply {
            setSupportActionBar(this)
            // setupWithNavController installs its own navigation click handler, so the next line
            // must come after it to replace that handler with onBackPressed.
            setupWithNavController(navController, appBarConfiguration)
            setNavigationOnClickListener(listenerNavigationUpClickListener)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        navController.removeOnDestinationChangedListener(listenerDestinationChanged)
        binding.unbind()
        binding.lifecycleOwner = null
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // currentDestination is null before the graph loads, and contains(null) is false. This
        // path only enters fullscreen and never leaves it.
        if ((hasFocus) && (FULLSCREEN_DESTINATIONS.contains(navController.currentDestination?.id))) {
            fullScreenModeStart()
        }
    }

    // * * * * * * * * * * * * * * *
    // * INNER CLASSES             *
    // * * * * * * * * * * * * * * *
    private inner class ListenerDestinationChanged : NavController.OnDestinationChangedListener {
        /**
         * For example, arriving at frag_viewer_pdf hides the bars, and then moving to frag_splash
         * restores them.
         */
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            if (FULLSCREEN_DESTINATIONS.contains(destination.id)) {
                fullScreenModeStart()
            } else {
                fullScreenModeStop()
            }
        }
    }

    private inner class ObserverActivityTitle : Observer<CharSequence?> {
        override fun onChanged(title: CharSequence?) {
            setTitle(title)
        }
    }

    /**
     * One instance serves both the toolbar click and the AppBarConfiguration fallback. Returning
     * true reports the up action as handled.
     */
    private inner class ListenerNavigationUpClickListener : View.OnClickListener, AppBarConfiguration.OnNavigateUpListener {
        override fun onNavigateUp(): Boolean {
            onBackPressed()
            return true
        }

        override fun onClick(v: View?) {
            onBackPressed()
        }
    }
}
