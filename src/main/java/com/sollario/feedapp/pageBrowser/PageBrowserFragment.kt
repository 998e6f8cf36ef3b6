/*
 * getInstance copies the title, sections, selected index, corner style and callback into plain
 * fields. onCreateView then builds the list from them by hand: a bold header for each named
 * section, followed by one row per item with a thumbnail loaded through FlutterEditionReader.load
 * and the item's title and subtitle. The values live only in these fields, not in fragment
 * arguments. Without getInstance the dialog shows an empty title and an empty list.
 */
package com.sollario.feedapp.pageBrowser

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.sollario.feedapp.R
import com.sollario.feedapp.fragments.FlutterEditionReader
import com.sollario.feedapp.models.CornerRadiusStyle

/**
 * Page browser dialog: the pages (thumbnail, title, subtitle) grouped by section, the selected one
 * marked. A tap hands the page's pager index to the callback and closes the dialog.
 */
class PageBrowserFragment : DialogFragment() {
    private var title = ""
    /**
     * Null entries are allowed; they are skipped when the list is built.
     */
    private var sections: List<PagePickerSection?> = ArrayList()
    /**
     * Compared with each item's index, not with its position in the list, to mark the current
     * page.
     */
    private var selected = 0
    private var radiusStyle: CornerRadiusStyle? = null
    private var callback: PageBrowserCallback? = null

    interface PageBrowserCallback {
        fun onItemClicked(index: Int, data: PagePickerData?)
    }

    /**
     * index is the pager index handed back to the callback; a null image leaves the thumbnail
     * empty.
     */
    class PagePickerData(val index: Int, val image: String?, val title: String?, val subtitle: String?)

    class PagePickerSection(val section: String?, items: List<PagePickerData>?) {
        /**
         * A null list becomes an empty one, so a section may show only its header.
         */
        val items: List<PagePickerData> = items ?: ArrayList()
    }

    companion object {
        fun getInstance(
            title: String,
            sections: List<PagePickerSection?>,
            selected: Int,
            radiusStyle: CornerRadiusStyle?,
            callback: PageBrowserCallback
        ): PageBrowserFragment {
            val fragment = PageBrowserFragment()
            fragment.title = title
            fragment.sections = sections
            fragment.selected = selected
            fragment.radiusStyle = radiusStyle
            fragment.callback = callback
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.fragment_page_browser, container, false)
        root.findViewById<TextView>(R.id.page_browser_title).text = title
        radiusStyle?.let { root.background = it.background(Color.WHITE) }
        val list = root.findViewById<LinearLayout>(R.id.page_browser_list)
        // Null sections are dropped. A section with a null name gets no header, but its items
        // still appear.
        for (section in sections.filterNotNull()) {
            if (section.section != null) {
                val header = TextView(context)
                header.text = section.section
                header.setTypeface(null, Typeface.BOLD)
                list.addView(header)
            }
            for (item in section.items) {
                val row = LinearLayout(context)
                // The padding here and the 120 by 120 thumbnail size are raw pixels, not dp.
                row.setPadding(0, 16, 0, 16)
                val thumbnail = ImageView(context)
                item.image?.let { FlutterEditionReader.load(thumbnail, it) }
                row.addView(thumbnail, LinearLayout.LayoutParams(120, 120))
                val text = TextView(context)
                // listOfNotNull drops the missing parts: a page with only a title shows one line,
                // and a page with neither shows no text.
                text.text = listOfNotNull(item.title, item.subtitle).joinToString("\n")
                text.setPadding(16, 0, 0, 0)
                // For example, with selected 4 the item whose index is 4 is set in bold italic,
                // wherever it sits in its section.
                if (item.index == selected) {
                    text.setTypeface(null, Typeface.BOLD_ITALIC)
                }
                row.addView(text)
                row.setOnClickListener {
                    // The callback runs before dismiss; with a null callback the tap still closes
                    // the dialog.
                    callback?.onItemClicked(item.index, item)
                    dismiss()
                }
                list.addView(row)
            }
        }
        return root
    }
}
