/*
 * Reads the item list and the corner style from intent extras, then sets up a ViewPager. Its
 * adapter builds one ImageView per position, filled asynchronously by FlutterEditionReader.load,
 * and a page listener keeps the counter text in step. A missing item list becomes an empty one,
 * which gives zero pages and a blank counter.
 */
package com.sollario.feedapp.gallery

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.sollario.feedapp.R
import com.sollario.feedapp.fragments.FlutterEditionReader
import com.sollario.feedapp.models.CornerRadiusStyle
import com.sollario.feedapp.models.GalleryItem

/**
 * Full-screen gallery of an article's images ("galleryItems"), one page each, with a counter and
 * a close button in a footer shaped by "backgroundRadiusStyle".
 */
class GalleryActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_gallery)

        @Suppress("UNCHECKED_CAST")
        val items = intent.getSerializableExtra("galleryItems") as ArrayList<GalleryItem>? ?: ArrayList()
        val radius = intent.getSerializableExtra("backgroundRadiusStyle") as CornerRadiusStyle?
        radius?.let { findViewById<View>(R.id.gallery_footer).background = it.background(Color.DKGRAY) }
        findViewById<View>(R.id.gallery_close).setOnClickListener { finish() }

        val counter = findViewById<TextView>(R.id.gallery_counter)
        val pager = findViewById<ViewPager>(R.id.gallery_pager)
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = items.size

            // instantiateItem returns the ImageView itself as the page key, so an identity check
            // is enough to match a view to its page.
            override fun isViewFromObject(view: View, obj: Any) = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                FlutterEditionReader.load(image, items[position].image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // The position is zero-based, so the third of five pages shows "3/5".
                counter.text = "${position + 1}/${items.size}"
            }
        })
        // Set here because onPageSelected is not called for the page shown first.
        counter.text = if (items.isEmpty()) "" else "1/${items.size}"
    }
}
